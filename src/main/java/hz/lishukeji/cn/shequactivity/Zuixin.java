/*
 * Shows a fixed list of seven rows in the pager's list view, each row inflated from the circle
 * item layout. initView inflates the page and lets xUtils fill the annotated list field, so it
 * must run before initData, which attaches the adapter to that field. The adapter builds or
 * recycles rows through a holder that caches each row's child views, and it writes no data into
 * them.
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

public class Zuixin extends BasePager {
    /**
     * ViewUtils.inject in initView fills this from the view with this id, so it is null until
     * then.
     */
    @ViewInject(R.id.lv_circle)
    private ListView lv_circle;

    public Zuixin(Context context) {
        super(context);

    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.circle_quanbu,null);
        // Injection looks up the annotated ids inside this inflated view, and initData depends on
        // the list field it sets.
        ViewUtils.inject(this,view);

        return view;
    }

    @Override
    public void initData() {
        lv_circle.setAdapter(new MyAdapter());

    }
      private class MyAdapter extends BaseAdapter{
          @Override
          public int getCount() {
              // The row count is fixed, and no data is bound, so all seven rows show the layout as
              // designed.
              return 7;
          }

          @Override
          public Object getItem(int position) {
              // There are no item objects or stable ids, so every position gives null here and 0
              // as its id.
              return null;
          }

          @Override
          public long getItemId(int position) {
              return 0;
          }

          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
              View view = null;
              ViewHolder vh = null;
              // A new row is inflated and its child views are looked up once, then stored on the
              // row as its tag so that recycled rows skip findViewById.
              if (convertView == null) {
                  view = View.inflate(context,R.layout.item_circle_layout,null);
                  vh = new ViewHolder();
                  ImageView iv_circle_head = (ImageView) view.findViewById(R.id.iv_circle_head);
                  ImageView iv_circle_iv0 = (ImageView) view.findViewById(R.id.iv_circle_iv0);
                  ImageView iv_circle_iv1 = (ImageView) view.findViewById(R.id.iv_circle_iv1);
                  ImageView iv_circle_iv2 = (ImageView) view.findViewById(R.id.iv_circle_iv2);
                  TextView iv_circle_tu = (TextView) view.findViewById(R.id.iv_circle_tu);
                  TextView iv_circle_piao = (TextView) view.findViewById(R.id.iv_circle_piao);
                  TextView tv_circle_name = (TextView) view.findViewById(R.id.tv_circle_name);
                  TextView tv_circle_time = (TextView) view.findViewById(R.id.tv_circle_time);
                  TextView tv_circle_title = (TextView) view.findViewById(R.id.tv_circle_title);
                  TextView tv_circle_content = (TextView) view.findViewById(R.id.tv_circle_content);
                  TextView tv_circle_num = (TextView) view.findViewById(R.id.tv_circle_num);

                  vh.iv_circle_head = iv_circle_head;
                  vh.iv_circle_iv0 = iv_circle_iv0;
                  vh.iv_circle_iv1 = iv_circle_iv1;
                  vh.iv_circle_iv2 = iv_circle_iv2;
                  vh.iv_circle_tu = iv_circle_tu;
                  vh.iv_circle_piao = iv_circle_piao;
                  vh.tv_circle_name = tv_circle_name;
                  vh.tv_circle_time = tv_circle_time;
                  vh.tv_circle_title = tv_circle_title;
                  vh.tv_circle_content = tv_circle_content;
                  vh.tv_circle_num = tv_circle_num;

                  view.setTag(vh);
              }else {
                  // For a recycled row, the holder comes from the tag set when the row was first
                  // inflated, so any row passed back here must have been built by this adapter.
                  view = convertView;
                  vh = (ViewHolder)view.getTag();
              }


              return view;
          }
      }
    /**
     * Holds one row's child views, with one instance per inflated row, reached through the row's
     * tag.
     */
    public class ViewHolder{
        public ImageView iv_circle_head;
        public ImageView iv_circle_iv0;
        public ImageView iv_circle_iv1;
        public ImageView iv_circle_iv2;
        public TextView iv_circle_tu;
        public TextView iv_circle_piao;
        public TextView tv_circle_name;
        public TextView tv_circle_time;
        public TextView tv_circle_title;
        public TextView tv_circle_content;
        public TextView tv_circle_num;
    }
}
