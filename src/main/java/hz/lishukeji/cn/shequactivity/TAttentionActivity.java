/*
 * Shows a paged, pull-to-refresh list of the accounts followed by the user whose int "id" extra
 * opened this screen, each row with an avatar, a name and a time. initData loads page 1 through
 * the shared mFjjCallBack, which swaps in a whole new list. A pull-down reloads page 1 the same
 * way, while a pull-up sends the next page with a one-off callback that appends rows. refreshCount
 * links the two: a pull-up reply is dropped if a pull-down happened after it was sent. hasMoreData
 * stops paging once a page comes back short, and mLoadTimeOutRun closes the refresh indicator if
 * no reply does.
 */
package hz.lishukeji.cn.shequactivity;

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

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.GetFllowBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: TA的关注
 * 
 * 
 */
public class TAttentionActivity extends BaseActivity {

    private PullToRefreshListView lv_tattention_fans;
    private MyAdapter adapter;
    private List<GetFllowBean> getFllowBeans;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private Intent intent;
    /**
     * Number of the last page requested, counting from 1. A pull-down sets it back to 1, and a
     * pull-up raises it before sending, so it has already moved on when that reply arrives.
     */
    private int page;
    private final int pageSize = 15;
    private String id;
    /**
     * Cleared when a pull-up page returns fewer than pageSize rows, and set again by initData and
     * by every pull-down. While it is false, a pull-up only shows a toast.
     */
    private boolean hasMoreData;
    /**
     * Bumped on each pull-down. Pull-up callbacks compare it with the value they captured, so an
     * older next page is never appended onto a list that has just been reloaded.
     */
    private int refreshCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_tattention);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("TA的关注");
        iv_home_share.setVisibility(View.GONE);
        lv_tattention_fans = (PullToRefreshListView) findViewById(R.id.lv_tattention_fans);
        intent = getIntent();
        // A missing extra gives 0, and the id is passed to TaskApi as its decimal string, so 42
        // becomes "42".
        id = intent.getIntExtra("id", 0) + "";
        page = 1;
        hasMoreData = true;
        // The callback and the adapter must exist before the first request below, because its
        // reply calls adapter.notifyDataSetChanged.
        initFjjCallBack();
        initListView();
        TaskApi.startTask("getFllow", mFjjCallBack, id, page, pageSize);
    }

    private void initListView() {
        getFllowBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv_tattention_fans.setAdapter(adapter);
        lv_tattention_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int tid = getFllowBeans.get(position).getId();
                // Tapping one's own entry does nothing; the row id is turned into a string so it
                // can be compared with MyApplication.getUserId_2().
                if (!("" + tid).equals(MyApplication.getUserId_2())) {
                    Intent intent = new Intent(TAttentionActivity.this, HisActivity.class);
                    intent.putExtra("id", tid);
                    startActivity(intent);
                }
            }
        });
        lv_tattention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A fallback that ends the refresh indicator after 3 seconds even if no response
                // arrives. Each pull replaces the earlier one.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Makes any pull-up still in flight discard its reply, then restarts paging from
                // page 1 with the shared callback, whose reply replaces the list.
                refreshCount++;
                page = 1;
                hasMoreData = true;
                TaskApi.startTask("getFllow", mFjjCallBack, id, page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Snapshot of the generation at send time, checked against refreshCount when
                    // the reply comes back.
                    final int requestCount = refreshCount;
                    // The page argument is pre-incremented: from page 1 this asks for page 2 and
                    // leaves page at 2.
                    TaskApi.startTask("getFllow", new FjjNetWorkUtil.FjjHttpCallBack() {

                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<GetFllowBean> getFllowBeanList = new ArrayList<GetFllowBean>();
                            // A reply of exactly "[]" counts as an empty page: the local list
                            // stays empty, its size 0 is below pageSize, and paging stops.
                            if (!result.equals("[]")) {
                                getFllowBeanList = MsicUtil.parseJsonToArray(result, GetFllowBean.class);
                                getFllowBeans.addAll(getFllowBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // With pageSize 15, a full page of 15 rows keeps paging on, while a
                            // page of 7 rows marks the end.
                            if (getFllowBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_tattention_fans.onRefreshComplete();
                        }
                    }, id, ++page, pageSize);
                } else {
                    // Nothing is left to load, so the indicator is closed after 500 ms instead of
                    // at once.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            lv_tattention_fans.onRefreshComplete();
                        }
                    }, 500);

                }

            }
        });

    }

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "getFllow":
                        if (!result.equals("[]")) {
                            // Replaces the list object instead of clearing it. The adapter reads
                            // getFllowBeans on every call, and later pull-ups append to this new
                            // list.
                            getFllowBeans = MsicUtil.parseJsonToArray(result, GetFllowBean.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            getFllowBeans = new ArrayList<>();
                            adapter.notifyDataSetChanged();
                        }
                        // Ends the indicator for both the first load and a pull-down. The 3-second
                        // fallback may still fire later, and it only calls onRefreshComplete
                        // again.
                        lv_tattention_fans.onRefreshComplete();

                        break;

                    default:
                        break;
                }

            }
        };

    }

    /**
     * Binds rows straight from getFllowBeans by position. getItem and getItemId return
     * placeholders, so the click handler reads the list itself.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getFllowBeans == null ? 0 : getFllowBeans.size();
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
            View view;
            // Only new rows are inflated and have their child views cached in a ViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_notice_layout, null);
                vh = new ViewHolder();
                // 解析布局
                ImageView iv_notice_head = (ImageView) view.findViewById(R.id.iv_notice_head);
                TextView tv_notice_name = (TextView) view.findViewById(R.id.tv_notice_name);
                TextView tv_notice_date = (TextView) view.findViewById(R.id.tv_notice_date);
                vh.iv_notice_head = iv_notice_head;
                vh.tv_notice_name = tv_notice_name;
                vh.tv_notice_date = tv_notice_date;
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // 给对象赋值
            String s = getFllowBeans.get(position).getHeadPic();
            // A null avatar shows the broken placeholder. A path without an http prefix gets the
            // fixed host put in front, so "/a.jpg" becomes that host followed by "/a.jpg". The URL
            // load below runs only when s is not null.
            if (s == null) {
                GlideManager.setFillImage(TAttentionActivity.this, R.drawable.broken, vh.iv_notice_head);
            } else if (!s.startsWith("http")) {
                s = "http://api.app.example" + s;
            }
            if (s != null) {
                GlideManager.setFillImage(TAttentionActivity.this, s, vh.iv_notice_head);
            }
            vh.tv_notice_name.setText(getFllowBeans.get(position).getName());
            // The time shown comes from the nested User.Time field of the bean.
            vh.tv_notice_date.setText(getFllowBeans.get(position).User.Time);
            return view;
        }
    }

    private class ViewHolder {
        private ImageView iv_notice_head;
        private TextView tv_notice_name;
        private TextView tv_notice_date;
    }

    /**
     * Posted on the refresh view itself, so removeCallbacks on that view cancels it. It only ends
     * the indicator and never touches the list or the paging state.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_tattention_fans.onRefreshComplete();
        }
    };

}
