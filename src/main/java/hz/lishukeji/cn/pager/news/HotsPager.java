/*
 * Shows a ListView of news-style rows inflated from item_news_layout, with the adapter set in
 * initData. The adapter reports a fixed ten rows, returns null items and id 0, and keeps each
 * row's child views in a ViewHolder stored as the row's tag.
 */
package hz.lishukeji.cn.pager.news;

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

public class HotsPager extends BasePager {
    @ViewInject(R.id.lv)
    private ListView lv;

    public HotsPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view=View.inflate(context,R.layout.redian_news,null);
        ViewUtils.inject(this,view);
        return view;
    }

    @Override
    public void initData() {
        lv.setAdapter(new MyAdapter());
    }
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is a constant, so the list always shows ten rows whatever data exists.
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
            ViewHolder vh=null;
            // Only a fresh row is inflated and searched with findViewById. A recycled convertView
            // gets its holder back from the tag, so the lookups happen once per row view.
            if (convertView==null){
                convertView=View.inflate(context,R.layout.item_news_layout,null);
                vh=new ViewHolder();
                ImageView iv_news_icon= (ImageView) convertView.findViewById(R.id.iv_news_icon);
                TextView tv_news_title= (TextView) convertView.findViewById(R.id.tv_news_title);
                TextView tv_news_intro= (TextView) convertView.findViewById(R.id.tv_news_intro);
                TextView tv_news_sort= (TextView) convertView.findViewById(R.id.tv_news_sort);
                TextView tv_news_time= (TextView) convertView.findViewById(R.id.tv_news_time);
                TextView tv_news_reply= (TextView) convertView.findViewById(R.id.tv_news_reply);
                TextView tv_news_collect= (TextView) convertView.findViewById(R.id.tv_news_collect);
                vh.iv_news_icon=iv_news_icon;
                vh.tv_news_title=tv_news_title;
                vh.tv_news_intro=tv_news_intro;
                vh.tv_news_sort=tv_news_sort;
                vh.tv_news_time=tv_news_time;
                vh.tv_news_reply=tv_news_reply;
                vh.tv_news_collect=tv_news_collect;
                convertView.setTag(vh);

            }else {
                vh= (ViewHolder) convertView.getTag();

            }
            // Returns the inflated or recycled row; its views show the content defined in
            // item_news_layout.
            return convertView;
        }
    }

    /**
     * Holds one row's icon, title, intro, sort, time, reply and collect views; getView fills it
     * once per inflated row.
     */
    public class ViewHolder{
        public ImageView iv_news_icon;
        public TextView tv_news_title;
        public TextView tv_news_intro;
        public TextView tv_news_sort;
        public TextView tv_news_time;
        public TextView tv_news_reply;
        public TextView tv_news_collect;
    }
}
