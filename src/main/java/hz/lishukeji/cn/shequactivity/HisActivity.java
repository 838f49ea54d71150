/*
 * Shows another user's profile, whose id arrives as the int extra "id", and lets the logged-in
 * user follow, blacklist, chat with and browse that user's lists. onCreate reconnects chat if
 * needed; without a login it opens the login screen and finishes before initData binds anything.
 * initData binds the views, then TaskApi.getUserInfo fills userInfoBean and the views and sets the
 * black flag from the response. onClick reads that state: the follow and blacklist buttons flip
 * their labels locally and send a request, chat needs the loaded user, and the list rows pass
 * userInfoBean's id to other screens.
 */
package hz.lishukeji.cn.shequactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.UserInfoBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.settingactivity.CutebabyActivity;
import hz.lishukeji.cn.settingactivity.GambitsActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.HttpManager;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class HisActivity extends BaseActivity implements View.OnClickListener {
    private ImageView cover_his_head;
    private TextView tv_his_name,tv_his_fetation,tv_his_signature,tv_his_concern,tv_his_black,tv_his_fs,tv_his_gz;
    private RelativeLayout rl_his_attention,rl_his_fans,rl_his_post,rl_his_reply,rl_his_baby,rl_his_circle,rl_his_praise;
    private ImageView iv_his_close;
    private Intent intent;
    private String id;
    private String uid;
    /**
     * Mirrors whether the viewed user is blacklisted; it is set from IsBlack on load and flipped
     * by the blacklist button.
     */
    private boolean black;
    /**
     * Label shown while not following; onClick compares the follow button's text with it to decide
     * which label to switch to.
     */
    private static String tag = "+ 关 注";
    /**
     * Created blank in initData and replaced by the parsed response; the click handlers read its
     * id and User fields.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shequ_his);
        // Reconnects the chat client when it is not connected, before the login check.
        if (!EMChatManager.getInstance().isConnected()){
            MsicUtil.loginHX(this);
        }
        // Without a login the activity finishes and initData never runs, so no views or listeners
        // are bound.
        if (!MsicUtil.isLogined()){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }else {
            initData();
        }
    }

    @Override
    public void initData() {
        cover_his_head = (ImageView) findViewById(R.id.cover_his_head);
        tv_his_name = (TextView) findViewById(R.id.tv_his_name);
        tv_his_fetation = (TextView) findViewById(R.id.tv_his_fetation);
        tv_his_signature = (TextView) findViewById(R.id.tv_his_signature);
        tv_his_concern = (TextView) findViewById(R.id.tv_his_concern);
        tv_his_concern.setOnClickListener(this);
        tv_his_black = (TextView) findViewById(R.id.tv_his_black);
        tv_his_black.setOnClickListener(this);

        tv_his_fs = (TextView) findViewById(R.id.tv_his_fs);
        tv_his_gz = (TextView) findViewById(R.id.tv_his_gz);

        rl_his_attention = (RelativeLayout) findViewById(R.id.rl_his_attention);
        rl_his_attention.setOnClickListener(this);
        rl_his_fans = (RelativeLayout) findViewById(R.id.rl_his_fans);
        rl_his_fans.setOnClickListener(this);
        rl_his_post = (RelativeLayout) findViewById(R.id.rl_his_post);
        rl_his_post.setOnClickListener(this);
        rl_his_reply = (RelativeLayout) findViewById(R.id.rl_his_reply);
        rl_his_reply.setOnClickListener(this);
        rl_his_baby = (RelativeLayout) findViewById(R.id.rl_his_baby);
        rl_his_baby.setOnClickListener(this);
        rl_his_circle = (RelativeLayout) findViewById(R.id.rl_his_circle);
        rl_his_circle.setOnClickListener(this);
        rl_his_praise = (RelativeLayout) findViewById(R.id.rl_his_praise);
        rl_his_praise.setOnClickListener(this);

        iv_his_close = (ImageView) findViewById(R.id.iv_his_close);

        TextView tv_sixin = (TextView) findViewById(R.id.tv_sixin);
        tv_sixin.setOnClickListener(this);
        iv_his_close.setOnClickListener(this);

        intent = getIntent();
        // A missing extra yields "0"; the id is kept as a string because it is sent as a request
        // parameter.
        id = intent.getIntExtra("id",0)+"";
        // Holds the logged-in user's id, which is sent with the viewed user's id.
        uid = MyApplication.getUserId_2();
        userInfoBean = new UserInfoBean();

        TaskApi.getUserInfo("getUserInfo", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // A body of "[]" leaves the views as they are. Otherwise the whole fill runs in
                // one try block, so an exception partway through is only logged and the views
                // after that point keep their previous text.
                boolean equals = result.equals("[]");
                try {
                    if (!equals){
                        Gson gson = new Gson();
                        userInfoBean = gson.fromJson(result,UserInfoBean.class);
                        String s = userInfoBean.getHeadPic();
                        // Runs the head picture path through HttpConstant.formatUrl before Glide
                        // loads it into the cover image.
                        s = HttpConstant.formatUrl(s);
                        GlideManager.setFillImage(HisActivity.this,s,cover_his_head);
                        tv_his_name.setText(userInfoBean.getName());
                        tv_his_fetation.setText(userInfoBean.User.Time);
                        tv_his_fs.setText(userInfoBean.getFansCount()+"粉丝");
                        tv_his_gz.setText(userInfoBean.getAttentionCount()+"关注");
                        if (TextUtils.isEmpty(userInfoBean.getAutograph())){
                            tv_his_signature.setText("自定义签名是个啥? 宝宝不知道嘞~");
                        }else {
                            tv_his_signature.setText(userInfoBean.getAutograph());
                        }

                        // IsAttention 0 means not following, and any other value shows 已关注.
                        // IsBlack is read the same way to set black and the blacklist label.
                        if (userInfoBean.getIsAttention() == 0){
                            tv_his_concern.setText("+ 关 注");
                        }else {
                            tv_his_concern.setText("已关注");
                        }

                        if (userInfoBean.IsBlack == 0){
                            black = false;
                            tv_his_black.setText("任性拉黑");
                        }else {
                            black = true;
                            tv_his_black.setText("取消拉黑");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },uid,id);
    }

    /**
     * Loads the profile with HttpManager directly, sending the two ids plus a timestamp parameter
     * that changes on each call. It fills the views the way initData's callback does, catches only
     * JSON syntax errors and shows a toast when the request fails.
     */
    private void getUserInfo() {
        Map<String,String> params = new LinkedHashMap<>();
        params.put("loginUserId",uid);
        params.put("userId",id);
        params.put("&RandomTime=",new Date().getTime()+"");
        HttpManager httpManager = new HttpManager(this, HttpConstant.GETUSERINFO, params, new HttpManager.OnRequestResonseListener() {
            @Override
            public void onSucesss(String json) {
                try {
                    Gson gson = new Gson();
                    userInfoBean = gson.fromJson(json,UserInfoBean.class);
                    String s = userInfoBean.getHeadPic();
                    // Prefixes the head picture path with a fixed host string instead of passing
                    // it through formatUrl.
                    s = "http://api.example" + s;
                    GlideManager.setFillImage(HisActivity.this,s,cover_his_head);
                    tv_his_name.setText(userInfoBean.getName());
                    tv_his_fetation.setText(userInfoBean.User.Time);
                    tv_his_fs.setText(userInfoBean.getFansCount()+"粉丝");
                    tv_his_gz.setText(userInfoBean.getAttentionCount()+"关注");
                    if (TextUtils.isEmpty(userInfoBean.getAutograph())){
                        tv_his_signature.setText("自定义签名是个啥? 宝宝不知道嘞~");
                    }else {
                        tv_his_signature.setText(userInfoBean.getAutograph());
                    }

                    if (userInfoBean.getIsAttention() == 0){
                        tv_his_concern.setText("+ 关 注");
                    }else {
                        tv_his_concern.setText("已关注");
                    }

                    if (userInfoBean.IsBlack == 0){
                        black = false;
                        tv_his_black.setText("任性拉黑");
                    }else {
                        black = true;
                        tv_his_black.setText("取消拉黑");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(HisActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
            }
        });
        httpManager.get();
    }

    /**
     * Sends the follow request for the viewed id on behalf of uid; the callback is empty, so the
     * label set in onClick is never checked against the server.
     */
    private void fllow(){
        TaskApi.fllow("fllow", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
            }
        },id,uid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_his_close:
                finish();

                break;
            case R.id.tv_his_black:
                // The label and the flag flip at once. Both directions send the same defriend call
                // with no callback, so the server's state is not read back.
                if (black){
                    tv_his_black.setText("任性拉黑");
                    black = false;
                    TaskApi.defriend("defriend", null,id);
                }else {
                    tv_his_black.setText("取消拉黑");
                    black = true;
                    TaskApi.defriend("defriend", null,id);
                }
                break;
            case R.id.tv_sixin:
                String nickName = tv_his_name.getText().toString();
                // Chat starts only after the profile has loaded, that is, when the name is no
                // longer the loading text and User is present. The chat screen gets the user's IM
                // account and is told not to fetch user data itself.
                if (!nickName.equals("正在加载") && userInfoBean.User != null){
                    String headPic = userInfoBean.getHeadPic();
                    intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("needGetUserData",false);
                    intent.putExtra("userId",userInfoBean.User.IMAccount);
                    intent.putExtra("nickName",nickName);
                    intent.putExtra("headPic",headPic);
                    startActivity(intent);
                }

                break;
            case R.id.tv_his_concern:
                if (!MsicUtil.isLogined()){
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    // Compares the shown label with tag to choose the new label; both branches
                    // send the same fllow() request.
                    if(tv_his_concern.getText().toString().equals(tag)){
                        tv_his_concern.setText("已关注");
                        fllow();
                    }else {
                        tv_his_concern.setText(tag);
                        fllow();
                    }
                }

                break;
            // The attention, fans and circle rows open without a login check, while the post,
            // reply, baby and praise rows require one. Before the profile loads, getId() reads the
            // blank bean.
            case R.id.rl_his_attention:
                //进入关注页面
                intent = new Intent(this,TAttentionActivity.class);
                intent.putExtra("id",userInfoBean.getId());
                startActivity(intent);
                break;
            case R.id.rl_his_fans:
                //进入粉丝页面
                intent = new Intent(this,TFansActivity.class);
                intent.putExtra("id",userInfoBean.getId());
                startActivity(intent);
                break;
            case R.id.rl_his_post:
                //进入他的发表
                if (!MsicUtil.isLogined()){
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    intent = new Intent(this, GambitsActivity.class);
                    intent.putExtra("uid",userInfoBean.getId()+"");
                    intent.putExtra("title","TA的发表");
                    intent.putExtra("urls", HttpConstant.GETUSERIDTOPIC);
                    startActivity(intent);
                }
                break;
            case R.id.rl_his_reply:
                //评论
                if (!MsicUtil.isLogined()){
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    intent = new Intent(this, GambitsActivity.class);
                    intent.putExtra("uid",userInfoBean.getId()+"");
                    intent.putExtra("title","TA的评论");
                    intent.putExtra("urls",HttpConstant.GETCOMMENTTOPIC);
                    startActivity(intent);
                }
                break;
            case R.id.rl_his_baby:
                //进入宝宝页面
                if (!MsicUtil.isLogined()){
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    // The baby page receives the viewed user's id as a string under "uid".
                    intent = new Intent(this,CutebabyActivity.class);
                    intent.putExtra("uid",userInfoBean.getId()+"");
                    startActivity(intent);
                }
                break;
            case R.id.rl_his_circle:
                //他的圈子
                intent = new Intent(this, MyCircleActivity.class);
                intent.putExtra("userId",userInfoBean.getId()+"");
                startActivity(intent);
                break;
            case R.id.rl_his_praise:
                if (!MsicUtil.isLogined()){
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    intent = new Intent(this,GambitsActivity.class);
                    intent.putExtra("uid",userInfoBean.getId()+"");
                    intent.putExtra("title","TA的赞");
                    intent.putExtra("urls",HttpConstant.GETUSERLIKE);
                    startActivity(intent);
                }
                break;
        }
    }


}
