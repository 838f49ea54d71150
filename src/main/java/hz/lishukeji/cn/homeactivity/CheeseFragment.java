/*
 * Shows search results for the text passed in the "content" argument as a pull-to-refresh list,
 * and opens a tapped item in CheeseArticle. initData requests the first page from onCreateView,
 * and pull-down asks for page 1 again. Both replies go to the shared mFjjCallBack, which replaces
 * trackBeans wholesale. Pull-up asks for the next page with its own callback, which appends to
 * trackBeans; refreshGeneration makes a pull-up reply be dropped once a pull-down has started
 * after it. A posted timeout ends the refresh spinner after 3000 ms, and MyAdapter reads
 * trackBeans on every call, so each change to it is followed by notifyDataSetChanged.
 */
package hz.lishukeji.cn.homeactivity;

import android.app.Fragment;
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

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.TrackBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class CheeseFragment extends Fragment {
    private  PullToRefreshListView lv;
    private Intent intent;

    /**
     * Rows shown by MyAdapter. Page-1 replies replace this list, pull-up replies extend it, and
     * clicks read it by position.
     */
    private List<TrackBean>trackBeans;
    private MyAdapter adapter;
    private TextView tv_null;
    private String content,type;
    private View include;

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private int page;
    /**
     * Cleared once a page comes back shorter than pageSize and set again by pull-down; while it is
     * false, pull-up sends no request.
     */
    private boolean hasMoreData;
    private final int pageSize = 15;
    private Handler mTimeoutHandler;
    /**
     * Bumped on each pull-down; a pull-up reply is kept only if this still equals the value
     * captured when that request was sent.
     */
    private int refreshGeneration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.setting_assisted,null);
        ViewUtils.inject(this,view);

        // The search text used by every aSearch call; the creator of this fragment must supply
        // arguments, because a null Bundle makes this line throw.
        content = getArguments().getString("content");
        lv=(PullToRefreshListView)view.findViewById(R.id.lv);
        tv_null=(TextView)view.findViewById(R.id.tv_null);
        include = view.findViewById(R.id.include);
        include.setVisibility(View.GONE);
        initData();
        return view;
    }

    public void initData() {
        page = 1;
        intent= getActivity().getIntent();
        type="4";
        hasMoreData = true;

        initFjjCallBack();
        initListView();
        // Page 1 goes through mFjjCallBack, the same path as pull-down, so its reply replaces the
        // list rather than appending to it. initListView must run first so that trackBeans,
        // adapter and the list listeners exist.
        TaskApi.aSearch("aSearch", mFjjCallBack, 1, pageSize, content);
    }

    private void initListView() {
        trackBeans = new ArrayList<TrackBean>();
        mTimeoutHandler = new Handler();
        adapter = new MyAdapter();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CheeseArticle.class);
                // The item's type picks the detail path passed to CheeseArticle along with the id
                // and title; types other than 1, 2, 3 and 7 open nothing.
                if (trackBeans.get(position).getType() == 1) {
                    intent.putExtra("id", trackBeans.get(position).getId());
                    intent.putExtra("title", trackBeans.get(position).getTitle());
                    intent.putExtra("url", "/Mobile/Article/Detail?id=");
                    startActivity(intent);
                } else if (trackBeans.get(position).getType() == 2) {
                    intent.putExtra("id", trackBeans.get(position).getId());
                    intent.putExtra("title", trackBeans.get(position).getTitle());
                    intent.putExtra("url", "/Mobile/Truth/Detail?id=");
                    startActivity(intent);
                } else if (trackBeans.get(position).getType() == 3) {
                    intent.putExtra("id", trackBeans.get(position).getId());
                    intent.putExtra("title", trackBeans.get(position).getTitle());
                    intent.putExtra("url", "/mobile/food/detail?id=");
                    startActivity(intent);
                } else if (trackBeans.get(position).getType() == 7) {
                    intent.putExtra("id", trackBeans.get(position).getId());
                    intent.putExtra("title", trackBeans.get(position).getTitle());
                    intent.putExtra("url", "/Mobile/DoctorForum/Details?id=");
                    startActivity(intent);
                }
            }
        });

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing before posting keeps a single pending timeout, so the spinner ends 3000
                // ms after the latest pull rather than an earlier one.
                mTimeoutHandler.removeCallbacks(mLoadTimeOutRun);
                mTimeoutHandler.postDelayed(mLoadTimeOutRun, 3000);
                page = 1;
                hasMoreData = true;
                // Invalidates any pull-up still in flight, so its page cannot be appended onto the
                // fresh page-1 list.
                refreshGeneration++;
                TaskApi.aSearch("aSearch", mFjjCallBack, 1, pageSize, content);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTimeoutHandler.removeCallbacks(mLoadTimeOutRun);
                mTimeoutHandler.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Captured now and compared in the reply. Note that ++page below advances page
                    // when the request is sent, not when the reply arrives.
                    final int requestGeneration = refreshGeneration;
                    TaskApi.aSearch("aSearch", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestGeneration != refreshGeneration) {
                                return;
                            }
                            List<TrackBean> cheeseDetailsBeans = new ArrayList<TrackBean>();
                            // A "[]" body skips parsing and leaves the list as it is, but it still
                            // counts as zero items for the check below.
                            if (!result.equals("[]")) {
                                cheeseDetailsBeans = MsicUtil.parseJsonToArray(result, TrackBean.class);
                                trackBeans.addAll(cheeseDetailsBeans);
                                adapter.notifyDataSetChanged();
                            }
                            // A short page means the end was reached: with pageSize 15, a reply of
                            // 9 items, or of "[]" (0 items), stops further pull-up requests.
                            if (cheeseDetailsBeans.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv.onRefreshComplete();
                        }
                    }, ++page, pageSize, content);
                } else {
                    // No request is sent here, so no reply will end the spinner; it is closed
                    // after 500 ms instead.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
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
            // Closes the spinner when the 3000 ms pass, whether or not a reply has come; a reply
            // arriving later still updates the list.
            lv.onRefreshComplete();
        }
    };

    private void initFjjCallBack(){
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action){
                    case "aSearch":
                        if (!result.equals("[]")) {
                            // Replaces the whole list with page 1 and hides the empty-state text;
                            // both the first load and pull-down take this path.
                            trackBeans = MsicUtil.parseJsonToArray(result, TrackBean.class);
                            tv_null.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            trackBeans =new ArrayList<TrackBean>();
                            // An empty first page shows tv_null above an empty list.
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv.onRefreshComplete();
                        break;
                }
            }
        };
    }
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list is shown as zero rows, so getView is never asked for a position in it.
            return trackBeans == null?0:trackBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; the click listener reads trackBeans
            // directly by position instead.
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
            // Rows are recycled: a view is inflated and tagged with a new ViewHolder only when
            // none is passed in; otherwise the holder stored in its tag is reused.
            if (convertView == null) {

                view=View.inflate(getActivity(), R.layout.item_me_article,null);

                vh =  new ViewHolder();
                TextView tv_collect_tit=(TextView)view.findViewById(R.id.tv_collect_tit);
                TextView tv_article_type =(TextView)view.findViewById(R.id.tv_article_type);
                vh.tv_collect_tit=tv_collect_tit;
                vh.tv_article_type=tv_article_type;
                view.setTag(vh);
            } else{
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            vh.tv_collect_tit.setText(trackBeans.get(position).getTitle());
            // The label goes through the fragment's type field. Types outside 1, 2, 3 and 7 get
            // an empty label.
            switch (trackBeans.get(position).getType() ){
                case 1:
                    type="知识库";
                    break;
                case 2:
                    type="是真是假";
                    break;
                case 3:
                    type="能不能吃";
                    break;
                case 7:
                    type="医生小讲堂";
                    break;
                default:
                    type="";
                    break;
            }
            vh.tv_article_type.setText(type);
            return view;
        }
    }

    public class ViewHolder {
        private TextView tv_collect_tit;
        private TextView tv_article_type;
    }
    }
