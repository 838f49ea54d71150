/*
 * Shows the message settings layout and sets up the shared title bar, with no logic of its own.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class SetMesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_message);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
    }
}
