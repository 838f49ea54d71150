/*
 * Shows the home_toast layout only, since initData has an empty body and sets up no data or
 * listeners.
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

/**
 *  @Description 吐槽
 */
public class ToastActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_toast);
        initData();
    }

    @Override
    public void initData() {

    }
}
