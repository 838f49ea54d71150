/*
 * Shows a diary detail screen. onCreate sets the layout, and initData then titles the bar, hides
 * the share icon and shows the next button labelled as save; no click handler is attached to that
 * button here.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.view.View;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

/**
 * 日记详情
 */
public class DiaryDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_diary_det);
        initData();
    }

    @Override
    public void initData() {
        /**初始化*/
        initTitleBar();
        tv_home_title.setText("日记");
        iv_home_share.setVisibility(View.GONE);
        tv_home_next.setText("保存");
        tv_home_next.setVisibility(View.VISIBLE);

    }
}
