/*
 * Shows one lecture article in a WebView, reports a view through TaskApi.browse, and keeps a
 * per-article flag that drives the collect icon. The article id comes from the launching intent
 * and is appended to the base url string to form the page address. The flag is kept in the
 * "collect6" preferences under "collect6" plus the id. A value of "0" goes with the enshrines
 * icon, and "1" or no entry goes with the enshrine icon. getCollectsList sets the flag from the
 * server's id list, and taps on the icon flip it.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.CustomProgress;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorClassroomArticle extends BaseActivity implements View.OnClickListener {

    private CustomProgress dialog;
    private int id;
    private WebView wv_doctor;
    private String uid;
    private SharedPreferences sp;
    private Intent intent;
    /**
     * Base string; the page loaded is this string followed directly by the numeric id, with no
     * separator.
     */
    String url="http://api.host.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_article);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        iv_home_share.setVisibility(View.INVISIBLE);
        tv_home_title.setText("文章详情");
        // An empty user id yields "-1" in uid.
        if (MyApplication.getUserId_2().length() == 0) {
            uid = "-1";
        } else {
            uid = MyApplication.getUserId_2();
        }
        intent=getIntent();
        // A missing "id" extra gives 0.
        id =intent.getIntExtra("id", 0);
        sp = getSharedPreferences("collect6", Context.MODE_PRIVATE);
        iv_home_share.setVisibility(View.GONE);
        iv_home_share.setOnClickListener(this);
        iv_home_collect.setOnClickListener(this);

        wv_doctor= (WebView) findViewById(R.id.wv_doctor);
        wv_doctor.setHorizontalScrollBarEnabled(false);
        wv_doctor.setVerticalScrollBarEnabled(false);
        wv_doctor.loadUrl(url+id);
        wv_doctor.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //显示进度条
                if (dialog != null) {
                    // Closes any progress dialog still showing before a new one is made, so
                    // successive page starts do not stack dialogs.
                    dialog.dismiss();
                }
                dialog = CustomProgress.show(DoctorClassroomArticle.this, "正在骗流量中...", true, null);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //隐藏进度条
                dialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        // Reports the view with type "6" and the CHEESE_BROWSE path; the empty callback ignores
        // the reply.
        TaskApi.browse("browse", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {}

        }, id + "", "6", HttpConstant.CHEESE_BROWSE);

        getCollectsList();
    }



    private void getCollectsList() {
        TaskApi.getCollectsList("getCollectsList", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

                // An "[]" reply is skipped; any other reply is read as an object holding an "Ids"
                // array.
                if (!result.equals("[]")) {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        for (int i = 0 ; i < jsonObject.getJSONArray("Ids").length() ; i++)
                        {
                            int ids = (Integer) jsonObject.getJSONArray("Ids").get(i);

                            // On the first matching id, the icon and the stored flag are set to
                            // "0" and the loop stops; if no id matches, both stay as they were.
                            if (ids == id)
                            {
                                iv_home_collect.setImageResource(R.drawable.enshrines);
                                sp.edit().putString("collect6" + id, "0").apply();
                                break;
                            }

                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed, and the icon keeps its current state.
                        e.printStackTrace();
                    }
                }
            }
        }, "6");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_collect:
                // Without a login, only a toast is shown and no request is sent.
                if (MsicUtil.isLogined()) {
                    //去收藏
                    TaskApi.browse("browse", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // The new state comes from the stored flag: "1" or no entry switches
                            // to the enshrines icon and stores "0"; "0" switches back to the
                            // enshrine icon and stores "1".
                            if (sp.getString("collect6" + id, "1").equals("1")) {
                                iv_home_collect.setImageResource(R.drawable.enshrines);
                                sp.edit().putString("collect6" + id, "0").apply();
                            } else {
                                iv_home_collect.setImageResource(R.drawable.enshrine);
                                sp.edit().putString("collect6" + id, "1").apply();
                            }
                        }
                    }, id + "", "6", HttpConstant.CHEESE_UNCOLLECT);

                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
