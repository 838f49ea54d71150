/*
 * Shows the chanjian layout under a title bar set to the prenatal check reminder title, with the
 * share icon hidden; it has no behaviour beyond that setup.
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;
import android.view.View;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class Chanjian extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanjian);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        iv_home_share.setVisibility(View.GONE);
        tv_home_title.setText("产检提醒");
    }
}
