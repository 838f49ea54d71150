/*
 * Renders a fixed placeholder list of seven post rows for the essence-post page. initView inflates
 * the page layout and injects the @ViewInject field lv_circle from it. initData then attaches
 * MyAdapter to that list, so initView must run first or lv_circle is still null. The adapter
 * carries no data: each row is inflated from the item layout, its views are cached in a
 * ViewHolder, and only the button is touched.
 */
package hz.lishukeji.cn.shequactivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BasePager;

/**
 * 精华帖
 */
public class Jinghua extends BasePager {
    /**
     * Filled only by ViewUtils.inject in initView.
     */
    @ViewInject(R.id.lv_circle)
    private ListView lv_circle;
    public Jinghua(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.circle_quanbu, null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initData() {

        lv_circle.setAdapter(new MyAdapter());
    }

    /**
     * Caches the twelve child views of one row so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView iv_circle_head;
        public ImageView iv_circle_iv0;
        public ImageView iv_circle_iv1;
        public ImageView iv_circle_iv2;
        public ImageView tv_circle_button;
        public TextView iv_circle_tu;
        public TextView iv_circle_piao;
        public TextView tv_circle_name;
        public TextView tv_circle_time;
        public TextView tv_circle_title;
        public TextView tv_circle_content;
        public TextView tv_circle_num;
    }

    /**
     * Adapter with a fixed row count and no backing data; getItem returns null and every id is 0.
     */
    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Always seven rows, independent of any loaded posts.
            return 7;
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
            // A new row is inflated and its views stored as the view's tag; a recycled row reuses
            // the ViewHolder from its tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_circle_layout, null);
                vh = new ViewHolder();

                ImageView iv_circle_head = (ImageView) convertView.findViewById(R.id.iv_circle_head);
                ImageView iv_circle_iv0 = (ImageView)convertView.findViewById(R.id.iv_circle_iv0);
                ImageView iv_circle_iv1 = (ImageView) convertView.findViewById(R.id.iv_circle_iv1);
                ImageView iv_circle_iv2 = (ImageView) convertView.findViewById(R.id.iv_circle_iv2);
                ImageView tv_circle_button = (ImageView) convertView.findViewById(R.id.tv_circle_button);
                TextView iv_circle_tu = (TextView) convertView.findViewById(R.id.iv_circle_tu);
                TextView iv_circle_piao = (TextView)convertView.findViewById(R.id.iv_circle_piao);
                TextView tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
                TextView tv_circle_time = (TextView) convertView.findViewById(R.id.tv_circle_time);
                TextView tv_circle_title = (TextView)convertView.findViewById(R.id.tv_circle_title);
                TextView tv_circle_content = (TextView) convertView.findViewById(R.id.tv_circle_content);
                TextView tv_circle_num =(TextView) convertView.findViewById(R.id.tv_circle_num);

                vh.iv_circle_head = iv_circle_head;
                vh.iv_circle_iv0 = iv_circle_iv0;
                vh.iv_circle_iv1 = iv_circle_iv1;
                vh.iv_circle_iv2 = iv_circle_iv2;
                vh.tv_circle_button = tv_circle_button;
                vh.iv_circle_tu = iv_circle_tu;
                vh.iv_circle_piao = iv_circle_piao;
                vh.tv_circle_name = tv_circle_name;
                vh.tv_circle_time = tv_circle_time;
                vh.tv_circle_title = tv_circle_title;
                vh.tv_circle_content = tv_circle_content;
                vh.tv_circle_num = tv_circle_num;
                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Rows get no text or images; the button's visibility is the one view state set on
            // each bind.
            vh.tv_circle_button.setVisibility(View.VISIBLE);

            return convertView;
        }
    }

}
