/*
 * Lists the image URLs passed in the launching intent's "list" extra, one image per row. initData
 * sets the title bar, reads the extra into arrayList and attaches MyAdapter. getView reuses rows
 * through ViewHolder and loads each URL into the row's ImageView with GlideManager.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.glide.GlideManager;

import java.util.ArrayList;

/**
 * 精选频道的信息列表
 *
 **/
public class HotChoicenessActivity extends BaseActivity {

    private MyAdapter adapter;
    private ListView lv_hot_choiceness;
    private ArrayList<String> arrayList;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_choiceness);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("精选频道");
        iv_home_share.setVisibility(View.GONE);

        intent = getIntent();

        arrayList = new ArrayList<String>();
        arrayList.clear();
        // The empty list built just above is replaced by the extra, so the rows come only from the
        // intent. getStringArrayListExtra returns null if the extra is absent.
        arrayList = intent.getStringArrayListExtra("list");
        adapter = new MyAdapter();
        lv_hot_choiceness = (ListView) findViewById(R.id.lv_hot_choiceness);
        lv_hot_choiceness.setAdapter(adapter);

    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row stores its ImageView in a ViewHolder set as the tag, so a recycled row
            // skips findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_hotc_layout, null);
                vh = new ViewHolder();
                ImageView iv_hot_list = (ImageView) convertView.findViewById(R.id.iv_hot_list);
                vh.iv_hot_list = iv_hot_list;
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            String url = arrayList.get(position);
            // 相对路径补全为完整地址
            if (!url.startsWith("http")) {
                // A path such as "/img/a.jpg" gets the fixed host put in front of it. Values that
                // start with "http", which includes "https", are kept as they are.
                url = "http://api.example" + url;
            }
            GlideManager.setFillImage(HotChoicenessActivity.this,
                    url, vh.iv_hot_list);
            return convertView;
        }

    }

    /**
     * Holds a row's ImageView while the row is recycled.
     */
    public class ViewHolder {
        private ImageView iv_hot_list;
    }

}
