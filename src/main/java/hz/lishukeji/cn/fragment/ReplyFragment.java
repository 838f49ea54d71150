/*
 * Shows a paged list of reply entries from TaskApi.tips, 15 per page, in a pull-to-refresh list
 * whose rows open an article or question screen. onCreateView calls initData, which builds the
 * shared callback and the adapter and then requests page 1. The first load and each pull-down go
 * through mFjjCallBack, which replaces trackBeans and toggles the empty view. A pull-up requests
 * the next page with its own callback and appends to trackBeans. page, hasMoreData and
 * refreshCount are shared by these paths, and mLoadTimeOutRun closes the indicator if no answer
 * comes within 3 seconds.
 */
package hz.lishukeji.cn.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.ReplyFBean;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.shequactivity.NewPostDetailActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyFragment extends Fragment {

    private PullToRefreshListView lv;

    private MyAdapter adapter;
    private List<ReplyFBean> trackBeans;
    private View include;
    private TextView tv_null;
    private LinearLayout ll;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Last page number requested; a pull-down resets it to 1 and a pull-up increments it before
     * sending the request.
     */
    private int page;
    /**
     * A page with fewer rows than this is taken as the last one: a full page of 15 keeps paging, a
     * page of 7 ends it.
     */
    private final int pageSize = 15;
    /**
     * Set false once a short page arrives, after which a pull-up shows a toast instead of sending
     * a request.
     */
    private boolean hasMoreData;
    /** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
    private int refreshCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_assisted, container, false);
        ViewUtils.inject(this, view);

        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        include = view.findViewById(R.id.include);
        include.setVisibility(View.GONE);
        initData();
        return view;
    }

    private void initData() {
        page = 1;
        hasMoreData = true;
        // The callback and adapter are built before the request is sent, because the result
        // handler writes trackBeans and notifies adapter.
        initFjjCallBack();
        initListView();
        //获取数据
        TaskApi.tips("tips", mFjjCallBack,1,pageSize);
    }

    private void initListView() {
        trackBeans = new ArrayList<ReplyFBean>();
        adapter = new MyAdapter();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Type 1 or 3 opens the post detail screen and type 2 opens the question detail
                // screen, each passing the associate id as a string; any other type does nothing.
                if (trackBeans.get(i).getType() == 1 || trackBeans.get(i).getType() == 3) {
                    //跳转文章
                    startActivity(new Intent(getActivity(), NewPostDetailActivity.class).putExtra("id", "" + trackBeans.get(i).getAssociateId()));
                } else if (trackBeans.get(i).getType() == 2) {
                    //跳转问题
                    startActivity(new Intent(getActivity(), QustionDetailsActivity.class).putExtra("id", "" + trackBeans.get(i).getAssociateId()));
                }
            }
        });

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // This closes the refresh indicator after 3 s even if no response arrives. A new
                // pull replaces the earlier one.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Raising the counter makes any pull-up still in flight drop its page, so it is
                // not appended after this reload replaces the list.
                refreshCount++;
                page = 1 ;
                hasMoreData = true;
                //获取数据
                TaskApi.tips("tips", mFjjCallBack,page,pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新时关闭刷新
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if(hasMoreData){
                    // Snapshot of the pull-down counter, compared when the result arrives.
                    final int requestCount = refreshCount;
                    TaskApi.tips("tips", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                // A dropped result does not close the indicator itself; the
                                // pending mLoadTimeOutRun does that.
                                return;
                            }
                            List<ReplyFBean> trackBeanList = new ArrayList<>();
                            // An empty JSON array leaves trackBeanList empty, so the size check
                            // below ends paging.
                            if(result.equals("[]")){
                            }else{
                                trackBeanList = MsicUtil.parseJsonToArray(result, ReplyFBean.class);
                                trackBeans.addAll(trackBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // If 15 rows come back, paging continues; if 7 come back, no further
                            // pages are requested until the next pull-down.
                            if(trackBeanList.size()<pageSize) {
                                hasMoreData = false;
                            }
                            lv.onRefreshComplete();
                        }
                    }, ++page,pageSize);
                }else{
                    FjjUtil.showSafeToast("没有更多数据了");
                    // When there is nothing more to load, the indicator is closed 500 ms after the
                    // toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                        }
                    },500);
                }
            }
        });
    }
  /**
   * Both pull directions use this runnable, and each pull removes the pending copy before posting
   * a new one, so only the latest pull's 3 s timer runs.
   */
  public Runnable  mLoadTimeOutRun = new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        };


    private void initFjjCallBack() {
            mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "tips":
                        if (!result.equals("[]")) {
                            // Replaces the list object instead of appending; the adapter reads the
                            // field on every call, so it shows the new list after notify.
                            trackBeans = MsicUtil.parseJsonToArray(result, ReplyFBean.class);
                            tv_null.setVisibility(View.GONE);
                            ll.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty result clears the rows and shows ll as the empty state,
                            // while tv_null stays hidden.
                            trackBeans = new ArrayList<ReplyFBean>();
                            tv_null.setVisibility(View.GONE);
                            ll.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv.onRefreshComplete();
                        break;
                }
            }
        };
    }

    /**
     * Binds rows from trackBeans; getCount returns 0 while the list is null.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // Inflates the row and caches its three views in a ViewHolder only when no recycled
            // view is given; otherwise it takes the holder from the view's tag.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.item_me_article, null);
                vh = new ViewHolder();
                TextView tv_collect_tit = (TextView) view.findViewById(R.id.tv_collect_tit);
                TextView tv_article_type = (TextView) view.findViewById(R.id.tv_article_type);
                ImageView iv_read = (ImageView) view.findViewById (R.id.iv_read);
                vh.tv_collect_tit = tv_collect_tit;
                vh.tv_article_type = tv_article_type;
                vh.iv_read = iv_read;
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            // The content goes into the title view and the add time into the type view.
            vh.tv_collect_tit.setText(trackBeans.get(i).getContent());
            vh.tv_article_type.setText(trackBeans.get(i).getAddTime());
            // An isRead of 0 shows the unread marker and any other value hides it; both branches
            // set visibility because rows are recycled.
            if (trackBeans.get(i).getIsRead() == 0) {
                vh.iv_read.setVisibility(View.VISIBLE);
            } else {
               vh.iv_read.setVisibility(View.GONE);
            }
            return view;
        }
    }
    /**
     * Holds the three row views, looked up once for each inflated row.
     */
    public class ViewHolder {
        private TextView tv_collect_tit;
        private TextView tv_article_type;
        private ImageView iv_read;
    }

}
