/*
 * Lets the user send a written question to the doctor whose id and name arrive in the launching
 * intent. The title bar's next button submits. The trimmed text must be at least six characters,
 * and then sendQustionToDoctor is called and MsicUtil.startCountDownText is run on the button with
 * 10. The response goes to mFjjCallBack, which shows the message from isVisitSuccess when it is
 * non-null and otherwise reports success and closes the screen.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

public class ConsultActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private EditText et_problem;
    private String uname;
    private String id, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_consult);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        iv_home_share.setVisibility(View.GONE);
        tv_home_next.setText("提交");
        tv_home_next.setVisibility(View.VISIBLE);
        tv_home_next.setOnClickListener(this);

        // The nickname read through FjjSPUtil appears in the title as "name - uname", after the
        // doctor's name.
        uname = FjjSPUtil.getString(UserConstant.Key_NickName);

        intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        tv_home_title.setText(name + " - " + uname);

        et_problem = (EditText) findViewById(R.id.et_problem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_home_next:

                String content = et_problem.getText().toString().trim();

                // Example: "hello" (5 characters after trim) is rejected, while "hello!" (6) is
                // sent.
                if (content.length() < 6) {
                    FjjUtil.showSafeToast("内容不够丰富");
                    return;
                }

                TaskApi.sendQustionToDoctor("sendQustionToDoctor", mFjjCallBack, content, id);
                // The countdown starts right after the request is issued, before any response
                // arrives.
                MsicUtil.startCountDownText((TextView) v, 10);
                break;
        }
    }

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            switch (action) {
                case "sendQustionToDoctor":
                    // A non-null return is treated as an error message; null means the question
                    // was accepted.
                    String visitSuccess = MsicUtil.isVisitSuccess(result);
                    if (visitSuccess != null) {
                        MsicUtil.log(visitSuccess);
                        FjjUtil.showSafeToast(visitSuccess);
                    } else {
                        FjjUtil.showSafeToast("提问成功");
                        finish();
                    }
                    break;
            }
        }
    };

}
