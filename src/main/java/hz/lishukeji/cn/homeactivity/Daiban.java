/*
 * Shows a to-do screen whose list always has exactly two rows inflated from item_daiban_layout.
 * initData sets the title, hides the share icon and attaches MyAdapter, which recycles rows by
 * keeping a ViewHolder in each row's tag.
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

/**
 * 待办事项
 *
 */
public class Daiban extends BaseActivity {
    private ListView lv_daiban;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daiban);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("待办事项");
        iv_home_share.setVisibility(View.GONE);
        // initTitleBar runs before this point, because tv_home_title and iv_home_share are used
        // just above.
        lv_daiban= (ListView) findViewById(R.id.lv_daiban);
        lv_daiban.setAdapter(new MyAdapter());
    }
    private class MyAdapter extends BaseAdapter{
        
        @Override
        public int getCount() {
            // The row count is fixed at two, whatever data exists.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            // Lookups by position carry no data. Only getView matters to the ListView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=null;
            ViewHolder vh=null;
            // A new row is inflated, and its two text views are cached in a ViewHolder set as the
            // view's tag. A recycled row gets its holder back from that tag instead.
            if (convertView==null){
                view=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_daiban_layout,null);
                vh=new ViewHolder();
                TextView tv_daiban_time;
                TextView tv_daiban_content;
                tv_daiban_time= (TextView) view.findViewById(R.id.tv_daiban_time);
                tv_daiban_content= (TextView) view.findViewById(R.id.tv_daiban_content);
                vh.tv_daiban_time=tv_daiban_time;
                vh.tv_daiban_content=tv_daiban_content;
                view.setTag(vh);
            }else {
                view=convertView;
                vh= (ViewHolder) view.getTag();
            }
            return view;
        }


    }
    /**
     * Holds the time and content views of one row, so they are found once per inflated row.
     */
    public class ViewHolder{
        private TextView tv_daiban_time;
        private TextView tv_daiban_content;
    }
}
