/*
 * Lists diary entries in a plain ListView and opens DiaryDetails when a row is tapped. The adapter
 * reports a fixed 13 rows and puts no text into them. initData sets up the title bar and attaches
 * the adapter, while getView assigns the item click listener, so the listener exists only once at
 * least one row has been built.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

/**
 * 孕育日记
 */
public class DiaryActivity extends BaseActivity {

    private ListView lv_diary;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_diary);
        initData();
    }

    /**加入数据*/
    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("孕育日记");
        iv_home_share.setVisibility(View.GONE);
        lv_diary = (ListView) findViewById(R.id.lv_diary);
        lv_diary.setAdapter(new MyAdapter());
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Fixed row count with no data source behind it, so each row shows only what its
            // layout holds.
            return 13;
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
            View view;
            ViewHolder vh;

            // A new row is inflated and its three text views are cached in a ViewHolder tag; a
            // recycled row reuses that tag.
            if (convertView == null) {
                view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_diary_layout, null);
                vh = new ViewHolder();
                TextView tv_diary_date = (TextView) view.findViewById(R.id.tv_diary_date);
                TextView tv_diary_time = (TextView) view.findViewById(R.id.tv_diary_time);
                TextView tv_diary_content = (TextView) view.findViewById(R.id.tv_diary_content);

                vh.tv_diary_date = tv_diary_date;
                vh.tv_diary_time = tv_diary_time;
                vh.tv_diary_content = tv_diary_content;

                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            /**点击进入孕育日记详情界面*/
            lv_diary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(DiaryActivity.this, DiaryDetails.class));
                }
            });
            return view;
        }
    }
    private class ViewHolder{
        private TextView tv_diary_date;
        private TextView tv_diary_time;
        private TextView tv_diary_content;
    }
}
