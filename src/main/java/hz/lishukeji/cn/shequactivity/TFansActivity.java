/*
 * Lists, with pull-to-refresh paging, the fans of the user whose int "id" extra started this
 * screen, each row with an avatar, a name and a time. The first load and every pull-down go
 * through mFjjCallBack, which swaps in a fresh list for page 1. A pull-up asks for page + 1 with
 * its own callback, which appends rows. A pull-up reply is ignored when refreshCount has moved
 * since it was sent, and hasMoreData turns false once a page holds fewer than pageSize rows.
 * mLoadTimeOutRun closes the indicator 3 seconds after a pull if nothing else has.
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
import hz.lishukeji.cn.bean.GetFansBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class TFansActivity extends BaseActivity {

    private PullToRefreshListView lv_tattention_fans;
    private MyAdapter adapter;
    private List<GetFansBean> getFansBeans;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Last page requested, counting from 1. It is reset to 1 on pull-down and pre-incremented when
     * a pull-up is sent.
     */
    private int page;
    /**
     * Generation counter bumped by each pull-down. A pull-up reply whose captured value no longer
     * matches it is discarded.
     */
    private int refreshCount;
    /**
     * Turned false when a pull-up page is shorter than pageSize, and back to true by initData and
     * each pull-down.
     */
    private boolean hasMoreData;
    private final int pageSize = 15;
    private String id;
    /**
     * Holds the launching intent at first, then is overwritten by each row tap with the intent
     * that opens HisActivity.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_tattention);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("TA的粉丝");
        iv_home_share.setVisibility(View.GONE);
        lv_tattention_fans = (PullToRefreshListView) findViewById(R.id.lv_tattention_fans);
        intent = getIntent();
        // A missing extra gives 0, and the number is sent to TaskApi as its decimal string.
        id = intent.getIntExtra("id", 0) + "";
        page = 1;
        hasMoreData = true;
        // The callback and the adapter must be set up before the request below, since its reply
        // notifies the adapter.
        initFjjCallBack();
        initListView();
        TaskApi.startTask("getFans", mFjjCallBack, id, page, pageSize);
    }

    private void initListView() {
        getFansBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv_tattention_fans.setAdapter(adapter);
        lv_tattention_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fan rows are identified by getUserId, not getId, and taps on one's own entry are
                // ignored.
                int tid = getFansBeans.get(position).getUserId();
                if (!("" + tid).equals(MyApplication.getUserId_2())) {
                    intent = new Intent(TFansActivity.this, HisActivity.class);
                    intent.putExtra("id", tid);
                    startActivity(intent);
                }
            }
        });
        lv_tattention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If no reply closes the indicator, mLoadTimeOutRun does so 3 seconds later; any
                // earlier pending run is removed first.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Restarting at page 1 and bumping refreshCount makes any pull-up still in flight
                // discard its reply.
                page = 1;
                refreshCount++;
                hasMoreData = true;
                TaskApi.startTask("getFans", mFjjCallBack, id, page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Captured so the reply can tell whether a pull-down happened while it was in
                    // flight.
                    final int requestCount = refreshCount;
                    // The page argument is pre-incremented, so after page 1 this requests page 2.
                    TaskApi.startTask("getFans", new FjjNetWorkUtil.FjjHttpCallBack() {

                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<GetFansBean> getFansBeanList = new ArrayList<GetFansBean>();
                            // A reply of exactly "[]" adds nothing, and its size 0 falls below
                            // pageSize, ending paging.
                            if (!result.equals("[]")) {
                                getFansBeanList = MsicUtil.parseJsonToArray(result, GetFansBean.class);
                                getFansBeans.addAll(getFansBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // With pageSize 15, a full 15-row page keeps paging on, and a 9-row
                            // page marks the end.
                            if (getFansBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv_tattention_fans.onRefreshComplete();
                        }
                    }, id, ++page, pageSize);
                } else {
                    // With no more pages, the toast is shown and the indicator is closed after 500
                    // ms.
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
                    case "getFans":
                        if (!result.equals("[]")) {
                            // Swaps in a new list object. The adapter reads getFansBeans on each
                            // call, and later pull-ups append to it.
                            getFansBeans = MsicUtil.parseJsonToArray(result, GetFansBean.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            getFansBeans = new ArrayList<>();
                            adapter.notifyDataSetChanged();
                        }
                        lv_tattention_fans.onRefreshComplete();

                        break;

                    default:
                        break;
                }

            }
        };

    }

    /**
     * Reads rows from getFansBeans by position. getItem and getItemId return placeholders, so the
     * click handler indexes the list directly.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getFansBeans == null ? 0 : getFansBeans.size();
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
            String s = getFansBeans.get(position).getHeadPic();
            // Relative paths get the fixed host prefix. A null path is passed unchanged to
            // setRoundImage, with no placeholder chosen here.
            if (s != null && !s.startsWith("http")) {
                s = "http://api.app.example" + s;
            }
            GlideManager.setRoundImage(TFansActivity.this, s, vh.iv_notice_head);
            vh.tv_notice_name.setText(getFansBeans.get(position).getName());
            // The time shown comes from the nested User.Time field of the bean.
            vh.tv_notice_date.setText(getFansBeans.get(position).User.Time);
            return view;
        }
    }

    private class ViewHolder {
        private ImageView iv_notice_head;
        private TextView tv_notice_name;
        private TextView tv_notice_date;
    }

    /**
     * The 3-second fallback shared by both pull directions. It only ends the indicator and leaves
     * the list and paging untouched.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_tattention_fans.onRefreshComplete();
        }
    };

}
