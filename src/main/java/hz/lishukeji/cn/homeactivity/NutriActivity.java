/*
 * Shows the nutrition class screen: sets the title, shows the collect icon and registers this
 * activity as the click listener for the ll_nutri_more row, whose clicks are routed to onClick().
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class NutriActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_nutri_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_nutri);
        initData();
    }

    @Override
    public void initData() {
        // initTitleBar() is called before the inherited tv_home_title and iv_home_collect are
        // used.
        initTitleBar();
        tv_home_title.setText("营养课堂");
        iv_home_collect.setVisibility(View.VISIBLE);
        ll_nutri_more = (LinearLayout) findViewById(R.id.ll_nutri_more);
        ll_nutri_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_nutri_more:

                break;
        }
    }
}
