/*
 * Shows the home_four layout and nothing else; initData is empty, so the screen loads no data.
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class FourColor extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_four);
    }

    @Override
    public void initData() {

    }
}
