/*
 * Screen for writing a text reply to a topic, or to one of its comments when a parentId extra is
 * passed, and sending it through TaskApi.AddComment. initData reads the extras and wires the close
 * and save buttons. On save, blank text is rejected and the static isSend flag blocks repeat sends
 * while a request is pending. A successful reply sets RESULT_OK and closes the screen. handlePost
 * asks for confirmation before discarding typed text.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;

import java.util.HashMap;

public class ReplyTwoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_close;
    private TextView tv_reply_save;
    private EditText et_content;
    /**
     * Resets isSend on every reply and on failure, so the gate opens again whatever the outcome.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack=new FjjNetWorkUtil.FjjHttpCallBack(){

        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            switch(action) {
                case "AddComment":
                    // A response counts as success only when it lacks "Msg". Any reply lets the
                    // next tap on save send again.
                    isSend = true;
                    if(!result.contains("Msg")){
                        FjjUtil.showSafeToast("评论成功");
                        isSend = true;
                        // The result carries no extras; RESULT_OK alone tells the caller the
                        // comment was posted.
                        Intent intent=new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
            }
        }

        @Override
        public void onHttpFailed(String action, String result, Object[] extras) {
            // Without this reset, a failed request would leave isSend false and every later tap on
            // save would do nothing.
            super.onHttpFailed(action, result, extras);
            isSend = true;
        }
    };
    private String topicName;
    private String topicId;
    private String parentId;
    private GridView gv_post_pic;
    /**
     * Static, so it is shared by every instance of this screen. It blocks a second submission
     * until the response or the failure sets it back to true.
     */
    public static Boolean isSend = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_post);
        initData();
    }

    @Override
    public boolean handlePost() {
        boolean hasPost = false;
        if (!(TextUtils.isEmpty(et_content.getText().toString().trim())  )) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("编辑未发布,是否退出?");
            ab.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only dismisses the dialog and keeps the typed text.
                    return;
                }
            });
            ab.create();
            ab.show();
            hasPost = true;
        }
        return hasPost;
    }

    @Override
    public void initData() {
        topicName = getIntent().getStringExtra("topicName");
        topicId = getIntent().getStringExtra("topicId");
        // getStringExtra gives null when the extra is absent (a comment on the post itself).
        parentId = getIntent().getStringExtra("parentId");
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        tv_reply_save = (TextView) findViewById(R.id.tv_reply_save);
        et_content = (EditText) findViewById(R.id.et_content);
        gv_post_pic = (GridView) findViewById(R.id.gv_post_pic);
        // Replies here are text only, so the picture grid shared with the layout is hidden.
        gv_post_pic.setVisibility(View.GONE);
        ll_close.setOnClickListener(this);
        tv_reply_save.setOnClickListener(this);
        // With no topicName extra the layout's own hint stays.
        if (topicName != null) et_content.setHint("回复" + topicName);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.tv_reply_save:
                // Trimmed first, so content made only of spaces counts as empty.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())){
                    FjjUtil.showSafeToast("内容不能为空");
                    return;
                }
                // Cleared before sending and set back only by the callback, so repeated taps send
                // a single request.
                if(isSend){
                    isSend = false;
                    HashMap<String,String> map =new HashMap<>();
                    map.put("Content",et_content.getText().toString().trim());
                    map.put("TopicId",topicId);
                    map.put("UserId", MyApplication.getUserId_2());
                    // The ParentId key is left out entirely when no parentId extra was given,
                    // rather than sent as null.
                    if (parentId != null) map.put("ParentId", parentId);
                    TaskApi.AddComment("AddComment",mFjjCallBack,map);
                }
                break;
        }
    }
}
