/*
 * Shows the feedback screen: inflates its layout and sets up the shared title bar, with no state
 * of its own and no requests.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

/** 意见反馈 */
public class OpinionActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_yijian);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
    }
}
