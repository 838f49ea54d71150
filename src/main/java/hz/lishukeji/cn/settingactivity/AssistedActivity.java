/*
 * Shows the static setting_assisted layout; onCreate only sets the content view, and initData is
 * left empty, so nothing is loaded.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class AssistedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.setting_assisted);



    }

    @Override
    public void initData() {


    }

}
