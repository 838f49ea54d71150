/*
 * Shows a question passed in the launching Intent and lets the user post a text answer to it.
 * onCreate fills the header views from the QustionBean extra, click_replay checks the typed text
 * and starts the "AnswerQustion" task, and mFjjCallBack handles the reply. On success the callback
 * builds a comment from locally stored profile values and the typed text. It returns that comment
 * to the caller with result code 1 and closes the screen.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.QuestionDetailBean;
import hz.lishukeji.cn.bean.QustionBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.HashMap;

/**
 * 回复问题的类
 */
public class ReplyIssue extends BaseActivity{

    private TextView et_reply_zp;
    /**
     * Question being answered, taken from the "userInfo" extra; its id becomes PregnantQuestionId
     * in the request.
     */
    private QustionBean mUserInfo;
    private TextView tv_reply_name;
    private TextView tv_reply_yunz;
    private TextView tv_reply_content;
    private TextView tv_reply_time;
    private TextView tv_reply_number;
    private ImageView ci_entire_head;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replyissue);
        // initData only touches the title bar, so it can run before the views below are looked up.
        initData();

        et_reply_zp = (TextView) findViewById(R.id.et_reply_zp);
        tv_reply_name = (TextView) findViewById(R.id.tv_reply_name);
        tv_reply_yunz = (TextView) findViewById(R.id.tv_reply_yunz);
        tv_reply_content = (TextView) findViewById(R.id.tv_reply_content);
        tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
        tv_reply_number = (TextView) findViewById(R.id.tv_reply_number);
        ci_entire_head = (ImageView) findViewById(R.id.ci_entire_head);

        // The caller must put a QustionBean under "userInfo"; it and its user are dereferenced
        // with no check.
        mUserInfo = (QustionBean) getIntent().getSerializableExtra("userInfo");
        tv_reply_name.setText(mUserInfo.getUser().getName());
        tv_reply_yunz.setText(mUserInfo.getUser().getWeek()+"周");
        tv_reply_content.setText(mUserInfo.Content);
        tv_reply_time.setText(mUserInfo.CreateTime);
        tv_reply_number.setText(mUserInfo.CommentCount+"条回复");
        Glide.with(this).load(HttpConstant.formatUrl(HttpConstant.formatUrl(mUserInfo.getUser().getHeadPic()))).placeholder(R.drawable.broken).into(ci_entire_head);
    }


    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("回复问题");
        iv_home_share.setVisibility(View.GONE);
    }



    public void click_replay(View v){
        // Trimmed first, so a field holding only spaces counts as empty and surrounding spaces do
        // not count toward the length.
        String content = et_reply_zp.getText().toString().trim();
        if(FjjStringUtil.isNull(content)){
            FjjUtil.showSafeToast("并没有任何回答啊？");
        }else if(content.length() < 6){
            FjjUtil.showSafeToast("内容不够丰富");
        }else{
            HashMap<String, String> params = new HashMap<>();
            params.put("Content", content);  //回复内容
            params.put("PregnantQuestionId", mUserInfo.getId()+""); //问题id
            params.put("UserId", MyApplication.getUserId_2());   //用户id

            TaskApi.startTask("AnswerQustion", mFjjCallBack,params);
        }
    }

        /**
         * Created with the activity, so it already exists when click_replay passes it to TaskApi.
         */
        private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {


            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

                switch (action) {
                    case "AnswerQustion":
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        // An empty message from MsicUtil.isUserInfoSuccess is taken as success;
                        // any other text is shown to the user as the error.
                        if(FjjStringUtil.isNull(tr.msg)){
                            FjjUtil.showSafeToast("回复成功");
                            // Builds the new comment locally for the caller to show, rather than
                            // fetching it back from the server.
                            QuestionDetailBean.CommentBean cb = new QuestionDetailBean.CommentBean();
                            cb.User.HeadPic = HttpConstant.formatUrl(FjjSPUtil.getString(UserConstant.Key_HeadPic));
                            cb.User.Name = FjjSPUtil.getString(UserConstant.Key_NickName);
                            cb.User.Week = FjjSPUtil.getInt(UserConstant.Key_week);
                            // Read again here rather than kept from click_replay, so edits made
                            // while the request was running end up in the returned comment.
                            String  content = et_reply_zp.getText().toString().trim();
                            cb.Content = content;
                            cb.CreateTime = FjjDateUtil.getCurrentTimeToString();
                            Intent intent=new Intent();
                            intent.putExtra("data",cb);
                            // The caller receives code 1 and the comment under "data".
                            setResult(1,intent);
                            finish();
                        }else{
                            FjjUtil.showSafeToast(tr.msg);
                        }
                        break;
                }
            }
        };
}
