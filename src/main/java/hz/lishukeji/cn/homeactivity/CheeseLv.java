/*
 * Lists the articles of one category as a pull-to-refresh list whose rows show an image and a
 * title and open CheeseArticle on tap. The category comes from the "id" extra of the launching
 * Intent, and the "title" extra heads the screen. The first load and each pull-down request page 1
 * through the shared mFjjCallBack, which replaces cbs; pull-up requests the next page with its own
 * callback, which appends to cbs. loadGeneration makes a pull-up reply be discarded once a
 * pull-down has started after it, and a timeout posted on the list ends the spinner after 3000 ms.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.CheeseDetailsBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class CheeseLv extends BaseActivity {
    private PullToRefreshListView lv_cheese;
    private Intent intent;

    private MyAdapter adapter;
    private List<CheeseDetailsBean> cbs;

    private int id;
    private int page;
    private boolean hasMoreData;
    /**
     * Incremented on every pull-down; each pull-up reply is applied only if this value is
     * unchanged since its request was sent.
     */
    private int loadGeneration;
    private final int pageSize = 15;

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beiyun);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();

        adapter = new MyAdapter();
        // Pull-up replies append to this list, so it must not be null even before page 1 arrives.
        cbs = new ArrayList<CheeseDetailsBean>();
        page = 1;
        hasMoreData = true;

        initFjjCallBack();
        Intent intents=getIntent();
        String title =intents.getStringExtra("title");
        // The category id, sent as a string with every request; it is 0 when the extra is absent.
        id=intents.getIntExtra("id",0);
        // Requests page 1 of pageSize items; the reply reaches mFjjCallBack under the action
        // "uxCheese".
        TaskApi.startTask("uxCheese",mFjjCallBack,id+""
        ,1,pageSize);
        tv_home_title.setText(title);
        iv_home_share.setVisibility(View.GONE);
        lv_cheese=(PullToRefreshListView)findViewById(R.id.lv_cheese);
        lv_cheese.setAdapter(adapter);




        lv_cheese.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posted on the list view itself; removing first keeps one pending timeout,
                // counted from the latest pull.
                lv_cheese.removeCallbacks(mLoadTimeOutRun);
                lv_cheese.postDelayed(mLoadTimeOutRun, 3000);
                // Invalidates any pull-up reply still outstanding before restarting at page 1.
                loadGeneration++;
                page = 1;
                hasMoreData = true;
                TaskApi.startTask("uxCheese",mFjjCallBack,id+""
                        ,1,pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_cheese.removeCallbacks(mLoadTimeOutRun);
                lv_cheese.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Captured at send time; ++page below advances page when the request is made,
                    // before any reply.
                    final int generation = loadGeneration;
                    TaskApi.startTask("uxCheese", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (generation != loadGeneration) {
                                return;
                            }
                            List<CheeseDetailsBean> cheeseDetailsBeans = new ArrayList<CheeseDetailsBean>();
                            // Parsed rows are appended; a "[]" body leaves cbs untouched and
                            // counts as 0 items in the check below.
                            if (!result.equals("[]")) {
                                cheeseDetailsBeans = MsicUtil.parseJsonToArray(result, CheeseDetailsBean.class);
                                cbs.addAll(cheeseDetailsBeans);
                                adapter.notifyDataSetChanged();
                            }
                            // Fewer than pageSize rows ends paging. With 15 requested, 15 back
                            // keeps pull-up live, while 14 or "[]" turns it off until the next
                            // pull-down.
                            if (cheeseDetailsBeans.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_cheese.onRefreshComplete();
                        }
                    }, id + "", ++page, pageSize);
                } else {
                // No request is made here, so no reply will end the spinner; it is closed after
                // 500 ms instead.
                FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_cheese.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });

    }
    /**
     * 超时后结束刷新状态
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            // Closes the spinner when the 3000 ms pass, whether or not a reply has come.
            lv_cheese.onRefreshComplete();
        }
    };

    private void initFjjCallBack(){
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action){
                    case "uxCheese":
                        // An empty "[]" reply empties cbs, so a pull-down that returns nothing
                        // shows no rows.
                        if (!result.equals("[]")) {
                            // Replaces cbs with page 1, dropping any rows that earlier pull-ups
                            // appended.
                            cbs = MsicUtil.parseJsonToArray(result, CheeseDetailsBean.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            cbs = new ArrayList<CheeseDetailsBean>();
                            adapter.notifyDataSetChanged();
                        }
                        lv_cheese.onRefreshComplete();
                        break;
                }
            }
        };
    }
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null cbs counts as zero rows.
            return cbs==null?0:cbs.size();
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
            View view = null;
            ViewHolder vh = null;
            // Only a fresh row is inflated and given a ViewHolder tag; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {

                view=((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_beiyun_layout, null);

                vh =  new ViewHolder();
                ImageView iv_beiyun_head=(ImageView)view.findViewById(R.id.iv_beiyun_head);
                TextView tv_beiyun_title=(TextView) view.findViewById(R.id.tv_beiyun_title);

                vh.iv_beiyun_head=iv_beiyun_head;
                vh.tv_beiyun_title=tv_beiyun_title;
                view.setTag(vh);
            } else{
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
                // The stored picture path goes through HttpConstant.formatUrl before Glide loads
                // it into the row image.
                String s=cbs.get(position).getPicUrl();
                s=HttpConstant.formatUrl(s);
            GlideManager.setFillImage(CheeseLv.this,s,vh.iv_beiyun_head);
            vh.tv_beiyun_title.setText(cbs.get(position).getTitle());
            // Each getView call sets a new click listener on the whole list, replacing the
            // previous one. The listener reads cbs at click time, and every row opens the article
            // detail path.
            lv_cheese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent =new Intent(CheeseLv.this,CheeseArticle.class);
                    intent.putExtra("id",cbs.get(position).getId());
                    intent.putExtra("url","/Mobile/Article/Detail?id=");
                    intent.putExtra("title",cbs.get(position).getTitle());
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    public class ViewHolder {
        private ImageView iv_beiyun_head;
        private TextView tv_beiyun_title;
    }
}
