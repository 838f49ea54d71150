package hz.lishukeji.cn.Task;

/**
 * Receives the TaskResult of a finished task.
 */
public interface TaskCallBack {

	/**
	 * Task完成后回调函数
	 * 
	 * @param result
	 */
	void onTaskFinished(TaskResult result);

}
