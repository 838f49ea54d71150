/*
 * Runs one HTTP request and wraps the response body, decoded as UTF-8, in a TaskResult along with
 * a tag the caller passes in. The method string chooses between POST with the stored parameter map
 * and a plain GET.
 */
package hz.lishukeji.cn.Task;

import hz.lishukeji.cn.utils.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CommonTask extends BaseTask {


    //get or post
    private Map<String, Object> paramMap;
    private String method;
    public  CommonTask(TaskCallBack callBack,String method) {
        super(callBack);
        this.method = method;
    }

    public CommonTask(TaskCallBack callBack, Map<String, Object> paramMap,String method) {
        super(callBack);
        this.paramMap = paramMap;
        this.method = method;
    }


    @Override
    protected TaskResult doInBackground(String... params) {
        isRunning = true;
        TaskResult result = null;
        if (params != null) {
            byte[] data;
            // Only the exact lowercase "post" sends paramMap; any other value, including "POST",
            // makes a GET.
            if(method.equals("post"))
                data = HttpUtil.doPost(params[0], paramMap);
            else
                data = HttpUtil.doGet(params[0]);
            if (data != null) {
                try {
                    String str = new String(data, "utf-8");
                    result = new TaskResult();
                    result.msg = params[1];
                    result.data = str;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when params is null, no bytes came back, or UTF-8 decoding failed.
        return result;
    }

}
