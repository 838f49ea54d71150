/*
 * Builds the personal profile page: it inflates page_me, sends taps on its rows and labels to one
 * click handler, and refreshes the profile, check-in and unread-message views each time the page
 * resumes. The avatar, nickname and signature come from values read with FjjSPUtil.getString.
 * Check-in state and the points-mall link are fetched asynchronously through TaskApi callbacks.
 * The static HttpConstant.NEWMESSAGE flag is shared with other code: opening messages clears it
 * here, and the next resume hides the red dot.
 */
package hz.lishukeji.cn.pager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.settingactivity.MeCollectActivity;
import hz.lishukeji.cn.settingactivity.EditActivity;
import hz.lishukeji.cn.settingactivity.SetActivity;
import hz.lishukeji.cn.settingactivity.MeSignRecordActivity;
import hz.lishukeji.cn.settingactivity.NewAttentionActivity;
import hz.lishukeji.cn.settingactivity.NewFansActivity;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.settingactivity.PersonagePostActivity;
import hz.lishukeji.cn.settingactivity.PersonageQandAActivity;
import hz.lishukeji.cn.settingactivity.PregnancyActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import org.json.JSONException;
import org.json.JSONObject;

public class MePager extends BasePager implements View.OnClickListener {
    /**
     * 个人信息
     */
    @ViewInject(R.id.ll_me_information)
    private LinearLayout ll_me_information;
    //头像
    @ViewInject(R.id.cover_me_head)
    private CircularImage cover_me_head;
    //姓名
    @ViewInject(R.id.tv_me_name)
    private TextView tv_me_name;
    //个性签名
    @ViewInject(R.id.tv_me_signature)
    private TextView tv_me_signature;

    //粉丝和关注数据
    @ViewInject(R.id.tv_me_fans)
    private TextView tv_me_fans;
    @ViewInject(R.id.tv_me_attention)
    private TextView tv_me_attention;

    /**
     * 孕期(预产期)
     */
    @ViewInject(R.id.rl_status)
    private RelativeLayout rl_status;


    /**
     * 商城
     */
    @ViewInject(R.id.rl_shopping)
    private RelativeLayout rl_shopping;

    /**
     * 消息
     */
    @ViewInject(R.id.ll_message)
    private LinearLayout ll_message;

    /**
     * 我的动态
     */
    @ViewInject(R.id.rl_post)
    private RelativeLayout rl_post;

    /**
     * 我的签到
     */
    @ViewInject(R.id.ll_sign)
    private LinearLayout ll_sign;
    /**
     * tv_sign and iv_sign show the check-in state that sign() sets from the server reply.
     */
    @ViewInject(R.id.tv_sign)
    private TextView tv_sign;
    @ViewInject(R.id.iv_sign)
    private ImageView iv_sign;

    /**
     * 我的问答
     */
    @ViewInject(R.id.rl_qanda)
    private RelativeLayout rl_qanda;

    /**
     * 设置
     */
    @ViewInject(R.id.ll_set)
    private LinearLayout ll_set;

    /**
     * 我的收藏
     */
    @ViewInject(R.id.rl_collect)
    private RelativeLayout rl_collect;

    //消息右上角红点
    @ViewInject(R.id.iv_new)
    private ImageView iv_new;

    public MePager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.page_me, null);
        ViewUtils.inject(this, view);
        // init() must run after ViewUtils.inject, because the @ViewInject fields it registers
        // listeners on stay null until injection fills them from this view.
        init();
        return view;
    }

    private void init() {
        ll_set.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_sign.setOnClickListener(this);
        ll_me_information.setOnClickListener(this);
        tv_me_attention.setOnClickListener(this);
        tv_me_fans.setOnClickListener(this);
        rl_status.setOnClickListener(this);
        rl_shopping.setOnClickListener(this);
        rl_post.setOnClickListener(this);
        rl_qanda.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
    }

    /**
     * 获取签到
     */
    private void sign() {
        // IsReport answers asynchronously, and the callback's methodName argument carries the
        // reply text that picks the state. A reply of "[]" leaves the views unchanged. A reply of
        // "false" shows the sign row with "点击签到" and the me_sign icon. Any other text, for example
        // "true", switches to "已签到" with me_sign_ok.
        TaskApi.IsReport("IsReport", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String TAG, String methodName, Object[] argv) {
                if (!methodName.equals("[]")) {
                    if (methodName.equals("false")) {
                        ll_sign.setVisibility(View.VISIBLE);
                        tv_sign.setText("点击签到");
                        iv_sign.setImageResource(R.drawable.me_sign);
                    } else {
                        tv_sign.setText("已签到");
                        iv_sign.setImageResource(R.drawable.me_sign_ok);
                    }
                }
            }
        });
        // Runs at once without waiting for the request. The dot follows HttpConstant.NEWMESSAGE,
        // which onClick clears when messages are opened, so the dot is hidden on the resume after
        // returning from NewMessageActivity.
        iv_new.setVisibility(HttpConstant.NEWMESSAGE?View.VISIBLE:View.GONE);
    }


    /**
     * Left empty; the page's data is loaded in onResume through update() and sign().
     */
    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume rather than once in initData lets stored profile values and
        // check-in state changed while another screen was open appear when the user comes back.
        update();
        sign();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void update() {
        // Without a login the hosting activity is finished and the avatar is set to the no_login
        // image; the text views are not touched.
        if (!MsicUtil.isLogined()) {
            activity.finish();
            cover_me_head.setImageResource(R.drawable.no_login);
        } else {
            // The stored head picture path goes through HttpConstant.formatUrl before Glide loads
            // it, and the broken drawable is shown while the image loads.
            String headPic = HttpConstant.formatUrl(FjjSPUtil.getString(UserConstant.Key_HeadPic));
            Glide.with(context)
                    .load(headPic)
                    .placeholder(R.drawable.broken)
                    .into(cover_me_head);

            String nickName = FjjSPUtil.getString(UserConstant.Key_NickName);
            // A nickname or signature that FjjStringUtil.isNull reports as missing falls back to a
            // prompt inviting the user to set one.
            tv_me_name.setText(FjjStringUtil.isNull(nickName) ? "昵称还没有设置哦" : nickName);

            String signature = FjjSPUtil.getString(UserConstant.Key_Signatrue);
            tv_me_signature.setText(FjjStringUtil.isNull(signature) ? "自定义签名在等你" : signature);

            // These views get fixed labels, not counts; tapping them opens the fans and following
            // lists for the current user.
            tv_me_fans.setText("粉丝");
            tv_me_attention.setText("关注");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_qanda://我的问答
                // The Q&A, post, fans and following screens each receive the user id from
                // MyApplication.getUserId_2() under the key "uId".
                activity.startActivity(new Intent(activity, PersonageQandAActivity.class).putExtra("uId", MyApplication.getUserId_2()));
                break;
            case R.id.rl_post://我的动态
                activity.startActivity(new Intent(activity, PersonagePostActivity.class).putExtra("uId", MyApplication.getUserId_2()));
                break;
            case R.id.ll_set: //设置
                activity.startActivity(new Intent(activity, SetActivity.class));
                break;
            case R.id.ll_message: //消息
                // Records a Umeng analytics event, then clears the unread flag before opening
                // messages, so sign() hides the red dot on the next resume.
                MobclickAgent.onEvent(context,"user_message");
                HttpConstant.NEWMESSAGE=false;
                activity.startActivity(new Intent(activity, NewMessageActivity.class));
                break;
            case R.id.ll_me_information:
                activity.startActivity(new Intent(activity, EditActivity.class));
                break;
            case R.id.ll_sign: //签到
                // Tapping the check-in row only opens the record screen; no check-in request is
                // sent from here.
                MobclickAgent.onEvent(context,"home_checkin");
                activity.startActivity(new Intent(activity, MeSignRecordActivity.class));
                break;
            case R.id.tv_me_fans: //粉丝
                activity.startActivity(new Intent(activity, NewFansActivity.class).putExtra("uId", MyApplication.getUserId_2()));
                break;
            case R.id.tv_me_attention: //关注
                activity.startActivity(new Intent(activity, NewAttentionActivity.class).putExtra("uId", MyApplication.getUserId_2()));
                break;
            case R.id.rl_status: //阶段详情
                activity.startActivity(new Intent(activity, PregnancyActivity.class));
                break;
            case R.id.rl_shopping: //积分商城
                MobclickAgent.onEvent(context,"home_coin");
                // The mall address is not fixed. duiBaUrl is requested on each tap, and its reply
                // text, for example {"Url":"..."}, is parsed for the Url field. ChoicenessActivity
                // then opens that address titled 积分商城.
                TaskApi.duiBaUrl("duiBaUrl", new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String TAG, String methodName, Object[] argv) {
                        try {
                            JSONObject json = new JSONObject(methodName);
                            String urlSW = json.getString("Url");
                            activity.startActivity(new Intent(activity, ChoicenessActivity.class).putExtra("url", urlSW).putExtra("title", "积分商城"));
                        } catch (JSONException e) {
                            // A reply that is not a JSON object or has no Url field ends here; the
                            // stack trace is printed and no screen opens.
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.rl_collect: //我的收藏
                activity.startActivity(new Intent(activity, MeCollectActivity.class));
                break;
        }
    }
}
