// Stand-in for the SMS SDK's event callback: afterEvent(event, result, data), result
// SMSSDK.RESULT_COMPLETE on success, else 0 with the Throwable as data.
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
