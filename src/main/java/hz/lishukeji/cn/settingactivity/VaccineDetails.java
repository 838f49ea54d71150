/*
 * Binds an ArrayAdapter to the vaccines list before the request is sent. It then fills that same
 * list from the reply and calls notifyDataSetChanged so the rows appear. The month extra goes into
 * the URL, followed by TaskApi.randomTime(). Each row shows a name and its content on two lines.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 疫苗详情：标题为 "title"，列出月龄 "month" 要打的疫苗（GETVACCINES，[{Name, Content}]）。
 */
public class VaccineDetails extends BaseActivity {
    /**
     * Shared with the adapter from initData on; only the response callback appends to it.
     */
    private List<String> vaccines = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_details);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText(getIntent().getStringExtra("title"));
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, vaccines);
        ((ListView) findViewById(R.id.lv_vaccine)).setAdapter(adapter);
        String url = HttpConstant.GETVACCINES + "&month=" + getIntent().getStringExtra("month") + TaskApi.randomTime();
        new FjjNetWorkUtil().doGet(url, "getVaccines", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject vaccine = array.getJSONObject(i);
                        // optString gives "" for a missing field, so an entry without Content
                        // still shows its name.
                        vaccines.add(vaccine.optString("Name") + "\n" + vaccine.optString("Content"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // On any parse error a failure toast is shown, and entries added before the
                    // error stay in vaccines.
                    e.printStackTrace();
                    Toast.makeText(VaccineDetails.this, "获取疫苗信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
