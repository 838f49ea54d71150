/*
 * Lets only a logged-in user ask a question, then sends it in two steps when the title bar's next
 * button is tapped. PicUpLoader first uploads every picked image in order. Only in its completion
 * callback is TaskApi.question called, with the trimmed text, the comma-joined image URLs and the
 * user id. Picking goes through startActivityForResult, so onActivityResult must pass results to
 * the same PicUpLoader that initData created.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.phutil.PicUpLoader;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

/**
 * 提问：文字和图片，用 TaskApi.question 发出，成功后关闭；没登录先去登录。
 */
public class AskActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_ask_content;
    private PicUpLoader picUpLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish stops setContentView and initData from running, so
        // picUpLoader stays null on a screen that is already closing.
        if (!MsicUtil.isLogined()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_ask);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_next.setOnClickListener(this);
        et_ask_content = (EditText) findViewById(R.id.et_ask_content);
        picUpLoader = new PicUpLoader(this, (LinearLayout) findViewById(R.id.ll_ask_pics));
        findViewById(R.id.tv_ask_add_pic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ask_add_pic:
                picUpLoader.pick();
                break;
            case R.id.tv_home_next:
                // The text is trimmed, so input made only of spaces counts as empty and nothing is
                // uploaded.
                final String content = et_ask_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    FjjUtil.showSafeToast("请输入问题内容");
                    return;
                }
                // With no picked images the uploader calls back at once with an empty string, so a
                // text-only question still goes through.
                picUpLoader.upLoad(new PicUpLoader.OnUpLoaded() {
                    @Override
                    public void onUpLoaded(String pics) {
                        TaskApi.question("question", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                // Any reply whose text contains "Msg" counts as a failure and the
                                // screen stays open for another try; every other reply counts as
                                // success.
                                if (!result.contains("Msg")) {
                                    FjjUtil.showSafeToast("提问成功");
                                    finish();
                                } else {
                                    FjjUtil.showSafeToast("提问失败");
                                }
                            }
                        }, content, pics, MyApplication.getUserId_2());
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PicUpLoader checks the request code and RESULT_OK itself, so every result can be passed
        // on here.
        picUpLoader.onActivityResult(requestCode, resultCode, data);
    }
}
