/*
 * Shows a pull-to-refresh list of the user's collected topics, fetched page by page with
 * TaskApi.getCollectTopic at 15 items a page. initView inflates the layout and fills the injected
 * views, then initData resets paging and asks for page 1, whose reply mFjjCallBack uses to replace
 * the whole list and show or hide the empty text. Pulling up asks for the next page through a
 * one-off callback that appends, and refreshCount works as a generation number so an append that
 * arrives after a newer reload is dropped. A 3-second runnable ends the refresh indicator if no
 * reply has come, and tapping a row opens PostDetailActivity.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.GainBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class PostPager extends BasePager {
    private MyAdapter adapter;
    private List<GainBean> gainBeans;
    @ViewInject(R.id.lv_publish)
    private PullToRefreshListView lv_publish;
    /**
     * Number of the last page requested, 1-based; reset to 1 on every full reload and increased
     * before each pull-up request.
     */
    private int page;
    /**
     * Generation counter raised on every full reload; pull-up callbacks capture it and discard
     * their result if it has changed since.
     */
    private int refreshCount;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    @ViewInject(R.id.tv_null)
    private TextView tv_null;
    /**
     * Cleared once a page returns fewer than pageSize items; with pages of 15, 15 and 7, the
     * pull-up after the third page only shows a toast.
     */
    private boolean hasMoreData;
    private final int pageSize = 15;
    public PostPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.setting_publish, null);
        // Fills the @ViewInject fields lv_publish and tv_null from the inflated layout; initData
        // relies on both being set.
        ViewUtils.inject(this, view);
        adapter = new MyAdapter();
        return view;
    }

    @Override
    public void initData() {
        adapter = new MyAdapter();
        page = 1;
        // Raising the generation here makes any append still in flight from before this reload be
        // ignored.
        refreshCount++;
        hasMoreData = true;
        // The shared callback must exist before the first request below hands it to TaskApi.
        initFjjCallBack();
        initListView();
        TaskApi.getCollectTopic("getCollectTopic", mFjjCallBack, 1, pageSize);
    }

    private void initListView() {
        // A fresh empty list makes getCount return 0 until the first reply arrives.
        gainBeans = new ArrayList<GainBean>();
        adapter = new MyAdapter();
        lv_publish.setAdapter(adapter);
        lv_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GainBean gainBean = gainBeans.get(position);
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("id", gainBean.Id + "");
                intent.putExtra("manyueID", gainBean.User.Id);
                context.startActivity(intent);
            }
        });

        lv_publish.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing the pending timeout first keeps one timeout per gesture; after 3000 ms
                // the indicator is closed even without a reply.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                page = 1;
                refreshCount++;
                hasMoreData = true;
                // A pull-down reloads page 1 through mFjjCallBack, which replaces the list instead
                // of appending.
                TaskApi.getCollectTopic("getCollectTopic", mFjjCallBack, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Snapshot of the generation at the moment this page is requested.
                    final int requestCount = refreshCount;
                    // The page number is advanced before sending, so the first pull-up after a
                    // reload asks for page 2.
                    TaskApi.getCollectTopic("getCollectTopic", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // Example: page 2 is requested with requestCount 3, a pull-down then
                            // raises refreshCount to 4, and the late page-2 reply is dropped so it
                            // cannot join the reloaded list.
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<GainBean> qustionBeans = new ArrayList<GainBean>();
                            // A reply of "[]" appends nothing; the list stays empty, its size 0 is
                            // below 15, and hasMoreData is cleared.
                            if (!result.equals("[]")) {
                                qustionBeans = MsicUtil.parseJsonToArray(result, GainBean.class);
                                gainBeans.addAll(qustionBeans);
                                adapter.notifyDataSetChanged();
                            }
                            if (qustionBeans.size() < pageSize) {
                                hasMoreData = false;
                            }

                            lv_publish.onRefreshComplete();
                        }
                    }, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // With no more pages, the indicator is closed after 500 ms rather than at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_publish.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Shared by both pull directions, and re-posted on each pull so the indicator is always closed
     * within 3 seconds.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_publish.onRefreshComplete();
        }
    };

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Only the "getCollectTopic" action is handled; other actions leave the list
                // untouched.
                switch (action) {
                    case "getCollectTopic":
                        if (!result.equals("[]")) {
                            // Replaces the list rather than appending, which is what both the
                            // first load and a pull-down need.
                            gainBeans = MsicUtil.parseJsonToArray(result, GainBean.class);
                            tv_null.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            gainBeans = new ArrayList<GainBean>();
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv_publish.onRefreshComplete();
                        break;
                }
            }
        };
    }

    /**
     * Reads the gainBeans field on each call, so reassigning the list and calling
     * notifyDataSetChanged is enough to show new data; rows take their data from gainBeans by
     * position, not through getItem.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gainBeans == null ? 0 : gainBeans.size();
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
            View view;
            ViewHolder vh;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_hot_layout, null);
                vh = new ViewHolder();
                CircularImage cover_head = (CircularImage) view.findViewById(R.id.cover_head);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                TextView tv_piao = (TextView) view.findViewById(R.id.tv_piao);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_button = (TextView) view.findViewById(R.id.tv_button);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_num = (TextView) view.findViewById(R.id.tv_num);

                vh.cover_head = cover_head;
                vh.tv_time = tv_time;
                vh.tv_piao = tv_piao;
                vh.tv_name = tv_name;
                vh.tv_button = tv_button;
                vh.tv_title = tv_title;
                vh.tv_content = tv_content;
                vh.tv_num = tv_num;
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            String headPic = gainBeans.get(position).User.HeadPic;
            if (headPic == null) {
                GlideManager.setRoundImage(activity, R.drawable.broken, vh.cover_head);
            } else {
                // Paths that do not start with "http" are treated as relative and prefixed with
                // the API host; absolute URLs are used as they are.
                if (!headPic.startsWith("http")) {
                    headPic = "http://api.sample-host.example" + headPic;
                }
            }

            GlideManager.setRoundImage(activity, headPic, vh.cover_head);
            GainBean gainBean = gainBeans.get(position);
            vh.tv_name.setText(gainBean.User.Name);
            vh.tv_title.setText(gainBean.Title);
            // For the user whose id is 100224 the synopsis is shown in place of the full content.
            if (gainBean.User.Id != 100224) {
                vh.tv_content.setText(gainBean.Content);
            } else {
                vh.tv_content.setText(gainBean.Synopsis);
            }
            // Converted to a String so the CharSequence overload of setText is used, not the int
            // overload that looks up a string resource.
            vh.tv_num.setText(gainBean.Browse + "");
            vh.tv_time.setText(gainBean.AddTime);
            return view;
        }
    }

    /**
     * Holds one row's child views so getView does not repeat findViewById when a row is recycled.
     */
    public class ViewHolder {
        public CircularImage cover_head;
        public TextView tv_time;
        public TextView tv_piao;
        public TextView tv_name;
        public TextView tv_button;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_num;
        public TextView tv_tu;
    }
}
