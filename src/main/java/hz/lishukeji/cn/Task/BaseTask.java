/*
 * Base for background jobs run through AsyncTask: the subclass computes a TaskResult off the main
 * thread, and onPostExecute hands it to the callback given to the constructor.
 */
package hz.lishukeji.cn.Task;

import android.os.AsyncTask;

/**
 * 后台任务基类：子类在 doInBackground 里干活，结果交给 TaskCallBack。
 */
public abstract class BaseTask extends AsyncTask<String, Void, TaskResult> {

	private TaskCallBack callBack;
	/** 任务是否在执行 */
	protected boolean isRunning;

	public BaseTask(TaskCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		// Cleared before the callback, so the callback already sees the task as not running.
		isRunning = false;
		// callBack comes from the constructor and must not be null.
		callBack.onTaskFinished(result);
	}
}
