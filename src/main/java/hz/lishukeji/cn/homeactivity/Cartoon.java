/*
 * Shows a list of ten identical cartoon rows, and tapping any row opens CartoonWeb. The adapter
 * has no data source: getCount fixes the size at 10, and getView only inflates item_cartoon_layout
 * and caches its views without setting any text or image, so each row shows the layout's own
 * content. The position is not passed on, so every row leads to the same page.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class Cartoon extends BaseActivity {

    private ListView lv_cartoon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon);
        initData();
    }

    @Override
    public void initData() {

        initTitleBar();
        iv_home_share.setVisibility(View.GONE);
        lv_cartoon = (ListView) findViewById(R.id.lv_cartoon);
        lv_cartoon.setAdapter(new MyAdapter());
        tv_home_title.setText("漫画连载");
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed row count. Nothing backs the rows, so getItem returns null and getItemId
            // returns 0 for every position.
            return 10;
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
            ViewHolder viewHolder;
            // A fresh row is inflated only when the ListView has no recycled view to give. The
            // holder stored with setTag saves the findViewById lookups when that view is reused.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View itemView = inflater.inflate(R.layout.item_cartoon_layout, null);

                viewHolder = new ViewHolder();

                ImageView iv_cartoon_head = (ImageView) itemView.findViewById(R.id.iv_cartoon_head);
                TextView tv_cartoon_title = (TextView) itemView.findViewById(R.id.tv_cartoon_title);
                TextView tv_cartoon_content = (TextView) itemView.findViewById(R.id.tv_cartoon_content);

                viewHolder.iv_cartoon_head = iv_cartoon_head;
                viewHolder.tv_cartoon_title = tv_cartoon_title;
                viewHolder.tv_cartoon_content = tv_cartoon_content;

                itemView.setTag(viewHolder);
                convertView = itemView;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each getView call installs a new listener on the whole ListView, replacing the
            // previous one. All of them do the same thing, so which one is current does not
            // matter.
            lv_cartoon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(Cartoon.this, CartoonWeb.class));
                }
            });
            return convertView;
        }
    }

    public class ViewHolder {
        private ImageView iv_cartoon_head;
        private TextView tv_cartoon_title;
        private TextView tv_cartoon_content;
    }
}
