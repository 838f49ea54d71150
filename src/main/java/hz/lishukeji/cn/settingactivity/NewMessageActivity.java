/*
 * Hosts three message tabs over one container, R.id.fl_message. Tapping a tab highlights it and
 * swaps a new fragment into the container, and tapping the close area finishes the screen. The
 * reply tab's fragment is placed on creation with the tag "post", while later swaps add no tag.
 */
package hz.lishukeji.cn.settingactivity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.fragment.NewInformFragment;
import hz.lishukeji.cn.fragment.SiXinFragment;
import hz.lishukeji.cn.fragment.ReplyFragment;

/** 新消息 */
public class NewMessageActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_close;
    private TextView tv_message_replay;
    private TextView tv_message_letter;
    private TextView tv_message_inform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        initData();
    }

    @Override
    public void initData() {
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_close.setOnClickListener(this);
        tv_message_replay = (TextView) findViewById(R.id.tv_message_replay);
        tv_message_replay.setOnClickListener(this);
        tv_message_letter = (TextView) findViewById(R.id.tv_message_letter);
        tv_message_letter.setOnClickListener(this);
        tv_message_inform = (TextView) findViewById(R.id.tv_message_inform);
        tv_message_inform.setOnClickListener(this);
        FragmentManager fm = getFragmentManager();  //创建fragment管理者对象
        FragmentTransaction ft = fm.beginTransaction();  //创建fragment事物对象
        // Uses replace so that the container holds only this fragment.
        ft.replace(R.id.fl_message, new ReplyFragment(),"post");
        ft.commit();
    }

    /**
     * Resets all three tabs to the unselected colors, then marks the given tab with white text on
     * the pink drawable, so exactly one tab looks selected.
     */
    private void changeColor(TextView tv) {
        tv_message_replay.setTextColor(Color.parseColor("#2D2D34"));
        tv_message_replay.setBackgroundColor(Color.parseColor("#00000000"));
        tv_message_letter.setTextColor(Color.parseColor("#2D2D34"));
        tv_message_letter.setBackgroundColor(Color.parseColor("#00000000"));
        tv_message_inform.setTextColor(Color.parseColor("#2D2D34"));
        tv_message_inform.setBackgroundColor(Color.parseColor("#00000000"));
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundResource(R.drawable.rect_message_pink);
    }

    /**
     * Each call replaces whatever fragment is shown, so leaving a tab drops its fragment. No
     * back-stack entry is added, so Back leaves the screen instead of returning to the previous
     * tab.
     */
    private void changeFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();  //创建fragment管理者对象
        FragmentTransaction ft = fm.beginTransaction();  //创建fragment事物对象
        ft.replace(R.id.fl_message, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.tv_message_replay:
                changeColor(tv_message_replay);
                // A fresh instance is created on every tap, even for the tab already shown, so its
                // content is rebuilt.
                changeFragment(new ReplyFragment());
                break;
            case R.id.tv_message_letter:
                changeColor(tv_message_letter);
                changeFragment(new SiXinFragment());
                break;
            case R.id.tv_message_inform:
                changeColor(tv_message_inform);
                changeFragment(new NewInformFragment());
                break;
        }
    }
}
