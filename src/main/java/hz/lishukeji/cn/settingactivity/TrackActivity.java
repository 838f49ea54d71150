/*
 * Lists the user's browsing history ("browsingRecord") in a pull-to-refresh list, 15 items per
 * page. The first load and pull-down both fetch page 1 through mFjjCallBack, which replaces the
 * whole list. Pull-up fetches the next page through a one-off callback that appends to the list.
 * refreshCount tags each pull-up request so that a reply arriving after a pull-down is thrown
 * away. mLoadTimeOutRun closes the refresh spinner after 3 seconds if no reply has arrived.
 * Tapping a row opens CheeseArticle with a detail path chosen by the item's type.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.TrackBean;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹实现
 */
public class TrackActivity extends BaseActivity {

    /**
     * 布局文件相关内容
     */
    private PullToRefreshListView lv_track;
    /**
     * Shared by both callbacks and read directly by MyAdapter: page-1 replies replace it and later
     * pages are appended to it.
     */
    private List<TrackBean> trackBeans;
    private MyAdapter adapter;
    private TextView tv_null;
    /**
     * 数据相关内容
     */
    private int page;
    /**
     * Goes up by one on each pull-down, so pull-up replies started before the pull-down can tell
     * they are out of date.
     */
    private int refreshCount;
    /**
     * A reply with fewer items than this is taken as the last page.
     */
    private final int pageSize = 15;
    /**
     * Set back to true by each pull-down and set to false when a short page arrives; while false,
     * pull-up only shows a toast.
     */
    private boolean hasMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_track);
        initData();
    }

    @Override
    public void initData() {
        // 显示标题栏
        this.initTitleBar();
        this.tv_home_title.setText("我的足迹");
        this.iv_home_share.setVisibility(View.GONE);
        //找ID
        this.lv_track = (PullToRefreshListView) this.findViewById(R.id.lv_track);
        this.tv_null = (TextView) findViewById(R.id.tv_null);
        //实例化数据
        adapter = new MyAdapter();
        //初始化数据
        page = 1;
        hasMoreData = true;
        //发送接口
        initFjjCallBack();
        // mFjjCallBack has to be assigned before the request below, because its current value is
        // passed when startTask is called; calling it later would pass null.
        initListView();
        TaskApi.startTask("moduleClick", null, "05003");
        TaskApi.startTask("browsingRecord", mFjjCallBack, 1, pageSize);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        trackBeans = new ArrayList<TrackBean>();
        adapter = new MyAdapter();
        //设置适配器
        lv_track.setAdapter(adapter);
        //设置监听器
        lv_track.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TrackActivity.this, CheeseArticle.class);
                // Item types 1, 2 and 3 each pass a different detail path; a row of any other type
                // does nothing when tapped.
                if (trackBeans.get(position).getType() == 1) {
                    intent.putExtra("id", trackBeans.get(position).getId());
                    intent.putExtra("title", trackBeans.get(position).getTitle());
                    intent.putExtra("url","/Mobile/Article/Detail?id=");
                    startActivity(intent);
                } else if (trackBeans.get(position).getType() == 2) {
                    intent.putExtra("id", trackBeans.get(position).getId());
                    intent.putExtra("title", trackBeans.get(position).getTitle());
                    intent.putExtra("url","/Mobile/Truth/Detail?id=");
                    startActivity(intent);
                }else if (trackBeans.get(position).getType()==3){
                    intent.putExtra("id", trackBeans.get(position).getId());
                    intent.putExtra("title", trackBeans.get(position).getTitle());
                    intent.putExtra("url","/mobile/food/detail?id=");
                    startActivity(intent);
                }
            }
        });
        //设置刷新监听器
        lv_track.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 处理下拉刷新
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing the pending timeout first keeps just one on the queue, and it ends the
                // refresh 3 seconds later even if no reply comes.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Going back to page 1 and raising refreshCount makes any pull-up still in flight
                // drop its reply, since page 1 replaces the list.
                page = 1;
                refreshCount++;
                hasMoreData = true;
                TaskApi.startTask("browsingRecord", mFjjCallBack, page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Records the generation at the time of the request. Example: a pull-up for
                    // page 2 is sent with requestCount 0, then a pull-down raises refreshCount to
                    // 1; when page 2 arrives, 0 != 1, so it is not appended to the new page-1
                    // list.
                    final int requestCount = refreshCount;
                    TaskApi.startTask("browsingRecord", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<TrackBean> trackBeanList = new ArrayList<TrackBean>();
                            // A reply of exactly "[]" adds nothing and leaves trackBeanList empty,
                            // so the size check below ends paging.
                            if (!result.equals("[]")) {
                                trackBeanList = MsicUtil.parseJsonToArray(result, TrackBean.class);
                                trackBeans.addAll(trackBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // E.g. with pageSize 15, a reply of 7 items, or an empty one, sets
                            // hasMoreData to false.
                            if (trackBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_track.onRefreshComplete();
                        }
                    }, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // Closes the refresh after 500 ms; the 3-second timeout posted above also
                    // stays pending.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_track.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * 网络请求结果回调接口
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

    /**
     * 初始化网络请求回调接口
     */
    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    //足迹
                    case "browsingRecord":
                        // A non-empty reply replaces the whole list, which is why a pull-down
                        // drops pages added earlier. "[]" shows the tv_null placeholder over an
                        // empty list.
                        if (!result.equals("[]")) {
                            trackBeans = MsicUtil.parseJsonToArray(result, TrackBean.class);
                            tv_null.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            trackBeans = new ArrayList<TrackBean>();
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv_track.onRefreshComplete();
                        break;
                }
            }
        };
    }

    /**
     * Builds one row per entry in trackBeans. getItem and getItemId return fixed values, so items
     * are looked up in trackBeans by position, as the click listener does.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return trackBeans == null ? 0 : trackBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // A row layout is inflated only when there is no recycled view; its title view is
            // cached in a ViewHolder in the tag so it is not looked up again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_collect_layout, null);
                holder = new ViewHolder();
                TextView tv_collect_tit = (TextView) view.findViewById(R.id.tv_collect_tit);
                holder.tv_collect_tit = tv_collect_tit;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_collect_tit.setText(trackBeans.get(position).getTitle());
            return view;
        }
    }

    public class ViewHolder {
        public TextView tv_collect_tit;
    }

    /**
     * Public so that both refresh handlers can post it and remove it; it only closes the refresh
     * spinner.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_track.onRefreshComplete();
        }
    };
}
