/*
 * Shows an article detail screen: once its layout is set, it sets up the title bar, titles it
 * article details and makes the collect icon visible.
 */
package hz.lishukeji.cn.mariaactivity;

import android.os.Bundle;
import android.view.View;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class Article extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_article);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("文章详情");
        iv_home_collect.setVisibility(View.VISIBLE);
    }
}
