/*
 * Shows a two-button screen without a title bar, where either button only closes it.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class MariaSerActivity extends BaseActivity implements View.OnClickListener {
    private Button cancel;
    private Button call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_kefu);
        initDate();
    }

    /**
     * Left empty; the view wiring happens in initDate, which onCreate calls.
     */
    @Override
    public void initData() {

    }

    private void initDate() {

        //获取对象
        cancel = (Button) findViewById(R.id.btn_cancel);
        call = (Button) findViewById(R.id.btn_call);
        //监听
        cancel.setOnClickListener(this);
        call.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //管家取消(关闭页面)
            case R.id.btn_cancel:
                finish();
                break;
            //拨打电话按钮(关闭页面)
            case R.id.btn_call:
                finish();
                break;
        }
    }
}
