/*
 * Plain holder pairing a task's message tag with its data.
 */
package hz.lishukeji.cn.Task;

public class TaskResult {

	/** 任务消息信息 */
	public String msg;

	/** 任务返回的数据 */
	public Object data;
}
