/*
 * Lets the user pick one of two status labels and saves the choice as a boolean "status" in the
 * private "status" preferences file. On start, the stored value decides which label is drawn in
 * #313131, the selected one, and which in #A4A4A4. true selects tv_my_birth; false or no value
 * selects tv_my_fetation.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class SetMy extends BaseActivity implements View.OnClickListener {

    private TextView tv_my_birth;
    private TextView tv_my_fetation;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_my);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        sp = getSharedPreferences("status", Context.MODE_PRIVATE);
        tv_home_title.setText("我的状态");
        iv_home_share.setVisibility(View.GONE);
        tv_my_fetation = (TextView) findViewById(R.id.tv_my_fetation);
        tv_my_fetation.setOnClickListener(this);
        tv_my_birth = (TextView) findViewById(R.id.tv_my_birth);
        tv_my_birth.setOnClickListener(this);
        // An absent key reads as false, so a first visit shows tv_my_fetation selected.
        if (sp.getBoolean("status", false)) {
            tv_my_birth.setTextColor(Color.parseColor("#313131"));
            tv_my_fetation.setTextColor(Color.parseColor("#A4A4A4"));
        } else {
            tv_my_birth.setTextColor(Color.parseColor("#A4A4A4"));
            tv_my_fetation.setTextColor(Color.parseColor("#313131"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_fetation:
                tv_my_fetation.setTextColor(Color.parseColor("#313131"));
                tv_my_birth.setTextColor(Color.parseColor("#A4A4A4"));
                // apply() writes in the background; the colors change at once without waiting for
                // it.
                sp.edit().putBoolean("status", false).apply();
                break;
            case R.id.tv_my_birth:
                tv_my_birth.setTextColor(Color.parseColor("#313131"));
                tv_my_fetation.setTextColor(Color.parseColor("#A4A4A4"));
                sp.edit().putBoolean("status", true).apply();
                break;
        }
    }
}
