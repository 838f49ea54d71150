/*
 * Shows a simple text page whose title-bar text and body come only from the launching intent's
 * "title" and "content" string extras.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class SignIntegralActivity extends BaseActivity {
    private String title;
    private String content;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_integral);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        // If an extra is absent, getStringExtra returns null, and the title or body is then shown
        // as empty text.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");

        iv_home_share.setVisibility(View.GONE);
        tv_home_title.setText(title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content);

    }
}
