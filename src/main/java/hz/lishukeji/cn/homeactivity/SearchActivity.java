/*
 * Search entry page: shows up to ten past search terms from preferences and a grid of hot terms
 * fetched from the server, and opens SearchDetialActivity with the chosen term under "title". A
 * typed search is put in front of the stored history, saved, read back into lvs and shown before
 * the detail page opens. The clear action empties both preference files and reloads the history.
 * Both adapters read the lvs and gvs arrays directly, so those must be reassigned before
 * notifyDataSetChanged or setAdapter.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.ui.GirdViewForScrollView;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;

/**
 * 搜索联想页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private GirdViewForScrollView gv_search_hot;
    private ListViewForScrollView lv_search_history;
    private EditText et_search_content;
    private TextView tv_search_clear;
    private TextView tv_search_go;
    private SharedPreferences sp;
    private MyLvAdapter myLvAdapter;
    /**
     * Search history, newest first, as read back by FjjSPUtil from the "search" and "search_max"
     * preferences.
     */
    private String[] lvs;
    /**
     * Hot terms; null until the hotSearch response arrives, which is why the grid adapter is only
     * set in that callback.
     */
    private String[] gvs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search);

        // Loaded before initData because the history adapter created there reads lvs.
        lvs = FjjSPUtil.getApkEnableArray(this, "search", "search_max");//拿到存在 xml 中的搜索历史

        initData();
    }

    @Override
    public void initData() {
        gv_search_hot = (GirdViewForScrollView) findViewById(R.id.gv_search_hot);
        lv_search_history = (ListViewForScrollView) findViewById(R.id.lv_search_history);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        tv_search_clear = (TextView) findViewById(R.id.tv_search_clear);
        tv_search_clear.setOnClickListener(this);
        tv_search_go = (TextView) findViewById(R.id.tv_search_go);
        tv_search_go.setOnClickListener(this);

        myLvAdapter = new MyLvAdapter();
        lv_search_history.setAdapter(myLvAdapter);

        //热门搜索
        TaskApi.hotSearch("hotSearch", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Drops the first and last characters and all double quotes, then splits on
                // commas: ["a","b"] becomes a and b. A response of [] gives one empty term, since
                // splitting an empty string yields one element.
                String s = result.substring(1, result.length() - 1).replace("\"", "");
                gvs = s.split(",");
                gv_search_hot.setAdapter(new MyGvAdapter());
            }
        });



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search_go:
                //点击搜索跳转  并将值存入集合中
                if(et_search_content.getText().toString().trim().length() != 0){
                    // The new term goes in front: with history {x, y} and query q the array
                    // becomes {q, x, y}. This method makes no duplicate check, so repeating a
                    // query adds it again.
                    String[] search = new String[lvs.length + 1];

                    System.arraycopy(lvs,0,search,1,lvs.length);

                    search[0] = et_search_content.getText().toString().trim();

                    FjjSPUtil.saveApkEnalbleArray(this, search, "search", "search_max");
                    // Read back after saving so lvs holds what was actually stored before the list
                    // is refreshed.
                    lvs = FjjSPUtil.getApkEnableArray(this, "search", "search_max");
                    myLvAdapter.notifyDataSetChanged();

                    //跳转到搜索详情页面
                    Intent intent = new Intent(this, SearchDetialActivity.class);
                    intent.putExtra("title", et_search_content.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.tv_search_clear:
                //清除缓存中的数据
                sp = getSharedPreferences("search", MODE_PRIVATE);
                sp.edit().clear().apply();

                sp = getSharedPreferences("search_max", MODE_PRIVATE);
                sp.edit().clear().apply();
                lvs = FjjSPUtil.getApkEnableArray(this, "search", "search_max");
                myLvAdapter.notifyDataSetChanged();
                break;
        }
    }

    private class MyLvAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Caps the visible history at ten rows; e.g. with 14 stored terms only the first ten,
            // the newest, are shown.
            return lvs.length <= 10 ? lvs.length : 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if(convertView ==null){
                view = View.inflate(SearchActivity.this, R.layout.item_searchlv_layout, null);
            }else{
                view = convertView;
            }
            TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
            tv_search.setText(lvs[position]);

            // Set again on each getView call, replacing the previous listener; it uses its own
            // position argument and reads lvs at click time, so it follows the current array.
            lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(SearchActivity.this, SearchDetialActivity.class);
                    intent.putExtra("title", lvs[position]);
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    private class MyGvAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return gvs.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if(convertView ==null){
                view = View.inflate(SearchActivity.this, R.layout.item_searchlv_layout, null);
            }else{
                view = convertView;
            }
            // Grid cells reuse the history row layout with its R.id.view child hidden.
            view.findViewById(R.id.view).setVisibility(View.GONE);
            TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
            tv_search.setText(gvs[position]);

            gv_search_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(SearchActivity.this, SearchDetialActivity.class);
                    intent.putExtra("title", gvs[position]);
                    startActivity(intent);
                }
            });

            return view;
        }
    }
}
