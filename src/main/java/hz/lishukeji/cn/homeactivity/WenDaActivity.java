/*
 * Offers a quick question-and-answer screen with six tappable rows, each opening a chat with one
 * fixed doctor account. onCreate reports the module click, starts the chat login through
 * MsicUtil.loginHX and wires the rows in initData. onClick checks app login first and the chat
 * connection second. Only when both pass does it build a ChatActivity intent from the tapped row's
 * view id.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.utils.MsicUtil;

public class WenDaActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_home_jingqi;
    private LinearLayout ll_home_beiyun;
    private LinearLayout ll_home_yunchan;
    private LinearLayout ll_home_baojian;
    private LinearLayout ll_home_pifu;
    private LinearLayout ll_home_yanzheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_wenda);
        // The module click is reported once each time this screen is created, before the chat
        // login is started.
        TaskApi.startTask("moduleClick",null,"02003");
        // The chat login is started on creation so a connection may already be up by the first
        // tap; onClick repeats this call whenever the connection is still down.
        MsicUtil.loginHX(this);
        initData();
    }

    @Override
    public void initData() {
        // The title bar is set up first; after that its share icon is hidden and its title is set
        // to the quick Q&A text.
        initTitleBar();
        iv_home_share.setVisibility(View.GONE);
        ll_home_jingqi = (LinearLayout) findViewById(R.id.ll_home_jingqi);
        ll_home_jingqi.setOnClickListener(this);
        ll_home_beiyun = (LinearLayout) findViewById(R.id.ll_home_beiyun);
        ll_home_beiyun.setOnClickListener(this);
        ll_home_yunchan = (LinearLayout) findViewById(R.id.ll_home_yunchan);
        ll_home_yunchan.setOnClickListener(this);
        ll_home_baojian = (LinearLayout) findViewById(R.id.ll_home_baojian);
        ll_home_baojian.setOnClickListener(this);
        ll_home_pifu = (LinearLayout) findViewById(R.id.ll_home_pifu);
        ll_home_pifu.setOnClickListener(this);
        ll_home_yanzheng = (LinearLayout) findViewById(R.id.ll_home_yanzheng);
        ll_home_yanzheng.setOnClickListener(this);
        tv_home_title.setText("快速问答");
    }

    @Override
    public void onClick(View v) {
        // Not logged in to the app: the login screen opens and this tap is dropped, so the user
        // has to tap the row again afterwards.
        if(!MsicUtil.isLogined()){//判断是否登录
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }else if (!EMChatManager.getInstance().isConnected()){
            MsicUtil.loginHX(this);
            return;
        }
        // Every case passes the same three extras: a fixed userId, a display nickName and
        // needGetUserData set to false. A view id not listed here matches no case, so nothing
        // opens.
        switch (v.getId()){
            case R.id.ll_home_jingqi:
                Intent intent1 = new Intent(this,ChatActivity.class);
                intent1.putExtra("userId","yuDoctor");
                intent1.putExtra("nickName","余医生");
                intent1.putExtra("needGetUserData",false);
                startActivity(intent1);
                break;
            case R.id.ll_home_beiyun:
                Intent intent = new Intent(this,ChatActivity.class);
                intent.putExtra("userId","zhangDoctor");
                intent.putExtra("needGetUserData",false);
                intent.putExtra("nickName","张医生");
                startActivity(intent);
                break;
            case R.id.ll_home_yunchan:
                Intent intent2 = new Intent(this,ChatActivity.class);
                intent2.putExtra("userId","zhouDoctor");
                intent2.putExtra("nickName","周医生");
                intent2.putExtra("needGetUserData",false);
                startActivity(intent2);
                break;
            case R.id.ll_home_baojian:
                Intent intent3 = new Intent(this,ChatActivity.class);
                intent3.putExtra("userId","weiDoctor");
                intent3.putExtra("needGetUserData",false);
                intent3.putExtra("nickName","魏医生");
                startActivity(intent3);
                break;
            case R.id.ll_home_pifu:
                Intent intent4 = new Intent(this,ChatActivity.class);
                intent4.putExtra("userId","wuDoctor");
                intent4.putExtra("nickName","吴医生");
                intent4.putExtra("needGetUserData",false);
                startActivity(intent4);
                break;
            case R.id.ll_home_yanzheng:
                Intent intent5 = new Intent(this,ChatActivity.class);
                intent5.putExtra("userId","liDoctor");
                intent5.putExtra("needGetUserData",false);
                intent5.putExtra("nickName","李医生");
                startActivity(intent5);
                break;
        }
    }
}
