/*
 * Lets the user pick one of three visibility options, marks the chosen one with a tick image, and
 * on the title bar's save button stores the choice under "visible" in the "lable_visible"
 * preferences before closing. The option passed in the "visible" extra is preselected by
 * simulating a click on its row. That way the same onClick path sets both the tick and the visible
 * field.
 */
package hz.lishukeji.cn.shequactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class VisibleScopeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_visible_all, iv_visible_friend, iv_visible_oneself;
    private RelativeLayout rl_visible_all, rl_visible_friend, rl_visible_oneself;
    private SharedPreferences sp;
    /**
     * Label of the chosen option, which is also the value saved. It stays null until a row is
     * clicked.
     */
    private String visible;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_visible_scope);
        intent = getIntent();
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        sp = getSharedPreferences("lable_visible", MODE_PRIVATE);
        tv_home_title.setText("可见范围");
        iv_home_share.setVisibility(View.GONE);
        tv_home_next.setText("保存");
        tv_home_next.setVisibility(View.VISIBLE);
        tv_home_next.setOnClickListener(this);
        rl_visible_all = (RelativeLayout) findViewById(R.id.rl_visible_all);
        rl_visible_all.setOnClickListener(this);
        rl_visible_friend = (RelativeLayout) findViewById(R.id.rl_visible_friend);
        rl_visible_friend.setOnClickListener(this);
        rl_visible_oneself = (RelativeLayout) findViewById(R.id.rl_visible_oneself);
        rl_visible_oneself.setOnClickListener(this);
        iv_visible_all = (ImageView) findViewById(R.id.iv_visible_all);
        iv_visible_friend = (ImageView) findViewById(R.id.iv_visible_friend);
        iv_visible_oneself = (ImageView) findViewById(R.id.iv_visible_oneself);
        String s = intent.getStringExtra("visible");
        // The extra must hold one of the three labels for a row to be preselected. Any other
        // string leaves all three rows unticked and visible unset.
        switch (s) {
            case "所有人":
                rl_visible_all.performClick();
                break;
            case "好友可见":
                rl_visible_friend.performClick();
                break;
            case "仅自己":
                rl_visible_oneself.performClick();
                break;
        }
    }

    /**
     * Resets all three ticks to the unselected image, then marks only the given one, so exactly
     * one shows as chosen.
     */
    private void yes(ImageView yes) {
        iv_visible_all.setImageResource(R.drawable.setting_no);
        iv_visible_friend.setImageResource(R.drawable.setting_no);
        iv_visible_oneself.setImageResource(R.drawable.setting_no);
        yes.setImageResource(R.drawable.setting_yes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_next:
                // apply writes asynchronously, so finish does not wait for the disk write.
                sp.edit().putString("visible", visible).apply();
                finish();
                break;
            case R.id.rl_visible_all:
                yes(iv_visible_all);
                visible = "所有人";
                break;
            case R.id.rl_visible_friend:
                yes(iv_visible_friend);
                visible = "好友可见";
                break;
            case R.id.rl_visible_oneself:
                yes(iv_visible_oneself);
                visible = "仅自己";
                break;
        }
    }
}
