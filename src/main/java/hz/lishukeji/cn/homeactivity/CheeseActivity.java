/*
 * Builds a knowledge base screen with a ListView of categories and a GridView of entries for the
 * chosen category. onCreate requests the categories with the argument "0", shows them, and at once
 * calls gvUrl with the first category's id, so the grid matches the row that starts highlighted.
 * gvUrl fetches the entries for one category id and replaces the grid adapter. Tapping a category
 * moves the highlight and calls gvUrl again, and tapping a grid entry starts CheeseLv. Both
 * adapters read the activity's cheeseBeans and fragBeans lists directly.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.CheeseBean;
import hz.lishukeji.cn.bean.FragBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.List;

public class CheeseActivity extends BaseActivity {
    private ListView lv;
    private GridView gv;
    private MyLvAdapter myLvAdapter;
    private List<CheeseBean> cheeseBeans;
    private MyGvAdapter myGvAdapter;
    private List<FragBean> fragBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_cheese);
        // initData must run before the request is sent, because the callback uses lv and gv, which
        // initData looks up.
        initData();
        TaskApi.getCheese("getCheese", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // A result of exactly "[]" is skipped: no adapter is set, cheeseBeans stays unset
                // and no grid request is made. Any other result is parsed and its first element is
                // read, so the parsed list is expected to hold at least one item.
                if (!result.equals("[]")) {
                    cheeseBeans = MsicUtil.parseJsonToArray(result, CheeseBean.class);
                    myLvAdapter = new MyLvAdapter();
                    lv.setAdapter(myLvAdapter);
                    gvUrl(cheeseBeans.get(0).getId() + "");
                }
            }
        }, "0");
    }

    /**
     * Fetches the entries for one category id, then replaces fragBeans and the grid adapter. A
     * "[]" result leaves the previous category's entries in place.
     */
    private void gvUrl(String cid) {
        TaskApi.getCheese("getCheese", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (!result.equals("[]")) {
                    fragBeans = MsicUtil.parseJsonToArray(result, FragBean.class);
                    myGvAdapter = new MyGvAdapter();
                    gv.setAdapter(myGvAdapter);
                }
            }
        }, cid);
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("知识库");
        iv_home_share.setVisibility(View.GONE);
        lv = (ListView) findViewById(R.id.lv);
        gv = (GridView) findViewById(R.id.gv);
    }
   

    private class MyLvAdapter extends BaseAdapter {
        // position of the highlighted category
        private int color = 0;

        @Override
        public int getCount() {
            return cheeseBeans.size();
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
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View itemView = inflater.inflate(R.layout.item_cartoon_layout, null);

                viewHolder = new ViewHolder();
                RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                ImageView iv_cartoon_head = (ImageView) itemView.findViewById(R.id.iv_cartoon_head);
                ImageView iv_cheese_head = (ImageView) itemView.findViewById(R.id.iv_cheese_head);
                TextView tv_cartoon_title = (TextView) itemView.findViewById(R.id.tv_cartoon_title);
                TextView tv_cartoon_content = (TextView) itemView.findViewById(R.id.tv_cartoon_content);
                TextView tv_cheese_title = (TextView) itemView.findViewById(R.id.tv_cheese_title);

                viewHolder.rl = rl;
                viewHolder.iv_cartoon_head = iv_cartoon_head;
                viewHolder.iv_cheese_head = iv_cheese_head;
                viewHolder.tv_cartoon_title = tv_cartoon_title;
                viewHolder.tv_cartoon_content = tv_cartoon_content;
                viewHolder.tv_cheese_title = tv_cheese_title;

                itemView.setTag(viewHolder);
                convertView = itemView;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The icon URL goes through HttpConstant.formatUrl before GlideManager loads it as a
            // round image into the cached ImageView.
            String s = cheeseBeans.get(position).getIconUrl();
            s = HttpConstant.formatUrl(s);
            GlideManager.setRoundImage(CheeseActivity.this, s, viewHolder.iv_cheese_head);
            viewHolder.tv_cheese_title.setText(cheeseBeans.get(position).getName());
            // Both branches set colours because rows are recycled; without the else branch, a view
            // that once showed the highlight would keep it at another position. Example: after a
            // tap on row 2, color is 2, so row 2 gets #5ED2D3 text on #F8F8F8, while row 0 goes
            // back to #838383 on white.
            if (color == position) {
                viewHolder.tv_cheese_title.setTextColor(Color.parseColor("#5ED2D3"));
                viewHolder.rl.setBackgroundColor(Color.parseColor("#F8F8F8"));
            } else {
                viewHolder.tv_cheese_title.setTextColor(Color.parseColor("#838383"));
                viewHolder.rl.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // A new listener is installed on every getView call. Each one stores the tapped
            // position as the highlight index in myLvAdapter, requests that category's entries and
            // redraws the list so the colours move.
            lv.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    myLvAdapter.color = position;
                    gvUrl(cheeseBeans.get(position).getId() + "");
                    myLvAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    private class MyGvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fragBeans.size();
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
            // This adapter keeps no holder, so the name TextView is looked up on every call,
            // whether the view is recycled or not.
            if (convertView == null) {
                convertView = View.inflate(CheeseActivity.this, R.layout.item_frag1_layout, null);
            }
            TextView tv_frag_name1 = (TextView) convertView.findViewById(R.id.tv_frag_name1);
            tv_frag_name1.setText(fragBeans.get(position).getName());
            gv.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped entry's name and id go to CheeseLv as the "title" and "id"
                    // extras.
                    Intent intent = new Intent(CheeseActivity.this, CheeseLv.class);
                    intent.putExtra("title", fragBeans.get(position).getName());
                    intent.putExtra("id", fragBeans.get(position).getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the views of one category row, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        private RelativeLayout rl;
        private ImageView iv_cheese_head;
        private ImageView iv_cartoon_head;
        private TextView tv_cheese_title;
        private TextView tv_cartoon_title;
        private TextView tv_cartoon_content;
    }
}
