/*
 * Shows a web page in a WebView under the title bar and keeps link navigation inside that view.
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class CartoonWeb extends BaseActivity {

    private WebView web_cartoon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_web);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("漫画天下");
        web_cartoon = (WebView) findViewById(R.id.web_cartoon);
        web_cartoon.loadUrl("http://baidu.com");
        web_cartoon.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. When there is no page left to go back
        // to, System.exit(0) ends the whole process instead of just closing this screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (web_cartoon.canGoBack()) {
                web_cartoon.goBack();
                return true;
            }
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
