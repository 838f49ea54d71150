/*
 * Shows a paged list of notices fetched with TaskApi.notices, 15 per page. The first load and
 * every pull-down request page 1 through the shared mFjjCallBack, which replaces trackBeans and
 * shows tv_null when the reply is the literal "[]". Each pull-up requests the next page through
 * its own callback, which appends to trackBeans. refreshCount is bumped on every pull-down so that
 * a pull-up reply started before it is dropped, and mLoadTimeOutRun ends the refresh indicator
 * after 3000 ms if no reply arrives. Tapping a row opens one of two screens, chosen by the row's
 * type.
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
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.InformFBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.settingactivity.InformListActivity;
import hz.lishukeji.cn.settingactivity.SignIntegralActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class NewInformFragment extends Fragment {

    /**
     * Backing list for MyAdapter, which reads it through this field. Page-1 replies replace it
     * wholesale and pull-up replies append to it.
     */
    private List<InformFBean> trackBeans;
    private MyAdapter adapter;
    private PullToRefreshListView lv;

    /**
     * Page size sent with every request; a pull-up reply shorter than this marks the end of the
     * data.
     */
    private final int pageSize = 15;
    /**
     * Number of the last page requested. Pull-up sends ++page, so after the first load (page 1)
     * the first pull-up asks for page 2.
     */
    private int page;
    /**
     * Cleared when a pull-up reply holds fewer than pageSize items; a pull-down sets it back to
     * true.
     */
    private boolean hasMoreData;
    /**
     * Generation counter bumped by each pull-down; pull-up callbacks capture it and ignore their
     * reply if it has changed since.
     */
    private int refreshCount;
    private TextView tv_null;
    private View include;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_assisted, container, false);
        ViewUtils.inject(this, view);
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        // The included layout is kept hidden; this screen shows only the list and tv_null.
        include = view.findViewById(R.id.include);
        include.setVisibility(View.GONE);

        // initData uses lv and tv_null, so it runs only after the lookups above.
        initData();
        return view;
    }

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

    private void initData() {
        page = 1;
        hasMoreData = true;
        // The callback must exist before the first request is sent and before the refresh listener
        // can send one.
        initFjjCallBack();

        // Creates trackBeans and the adapter before the first request, so the reply has a list and
        // an adapter to update.
        initListView();
        TaskApi.notices("notices", mFjjCallBack, 1, pageSize);
    }

    private void initListView() {
        trackBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 opens InformListActivity with just the title; every other type opens
                // SignIntegralActivity with both title and content.
                if (trackBeans.get(position).getType() == 1) {
                    startActivity(new Intent(getActivity(), InformListActivity.class)
                            .putExtra("title", trackBeans.get(position).getTitle()));
                } else {
                    startActivity(new Intent(getActivity(), SignIntegralActivity.class)
                            .putExtra("title", trackBeans.get(position).getTitle())
                            .putExtra("content", trackBeans.get(position).getContent()));
                }

            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing the timeout before posting keeps a single one pending, so repeated
                // pulls restart the 3000 ms window instead of stacking timers.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Bumping the counter invalidates any pull-up still in flight. Without this, its
                // reply would append rows of the old list to the fresh page 1.
                refreshCount++;
                page = 1;
                hasMoreData = true;

                TaskApi.notices("notices", mFjjCallBack, 1, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Generation this request belongs to; the reply compares it against
                    // refreshCount.
                    final int requestCount = refreshCount;
                    // page is incremented while the request is built, before any reply, so it
                    // holds the requested number even if that reply is later dropped.
                    TaskApi.notices("notices", new FjjNetWorkUtil.FjjHttpCallBack() {

                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<InformFBean> trackBeanList = new ArrayList<InformFBean>();
                            // The literal "[]" means an empty page: trackBeanList stays empty, and
                            // its size 0 ends paging below.
                            if (!result.equals("[]")) {
                                trackBeanList = MsicUtil.parseJsonToArray(result, InformFBean.class);
                                trackBeans.addAll(trackBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // Example: with pageSize 15, a reply of 9 items sets hasMoreData to
                            // false, so the next pull-up only shows the toast.
                            if (trackBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv.onRefreshComplete();
                        }
                    }, ++page, pageSize);
                } else {
                    // No request is sent; the indicator is closed after 500 ms through a Handler
                    // on the thread that ran this listener.
                    FjjUtil.showSafeToast("没有更多数据了");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            lv.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Ends the refresh indicator. Every pull posts it with a 3000 ms delay, so the indicator stops
     * even when no reply arrives.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        public void run() {
            lv.onRefreshComplete();
        }
    };

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Only the "notices" action is handled; any other action leaves the list and the
                // indicator untouched.
                switch (action) {
                    case "notices":
                        if (!result.equals("[]")) {
                            // Replaces the list rather than appending, so both the first load and
                            // a pull-down start again from page 1.
                            trackBeans = MsicUtil.parseJsonToArray(result, InformFBean.class);
                            tv_null.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            trackBeans = new ArrayList<InformFBean>();
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv.onRefreshComplete();
                        break;
                }
            }
        };
    }

    /**
     * Holds one row's views, so getView looks them up only when it inflates a new row.
     */
    public class ViewHolder {
        private ImageView ci_head;
        private TextView tv_date;
        private TextView tv_num;
        private TextView tv_content;
        private TextView tv_name;
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns zero until initListView has created the list.
            return trackBeans == null ? 0 : trackBeans.size();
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
            // A null convertView means no recycled row is available; otherwise the holder stored
            // in the row's tag is reused.
            if (null == convertView) {
                convertView = View.inflate(getActivity(), R.layout.item_inform_new, null);
                viewHolder = new ViewHolder();

                ImageView ci_head = (ImageView) convertView.findViewById(R.id.ci_head);
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);

                viewHolder.ci_head = ci_head;
                viewHolder.tv_name = tv_name;
                viewHolder.tv_date = tv_date;
                viewHolder.tv_content = tv_content;
                viewHolder.tv_num = tv_num;

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every bound value is set again for this position, because a recycled row still shows
            // its previous item.
            GlideManager.setRoundImage(getActivity(), HttpConstant.formatUrl(trackBeans.get(position).getIcon()), viewHolder.ci_head);
            viewHolder.tv_name.setText(trackBeans.get(position).getTitle());
            viewHolder.tv_date.setText(trackBeans.get(position).getTime());
            viewHolder.tv_content.setText(trackBeans.get(position).getContent());
            // Concatenating with "" passes a String to setText; a bare int would be taken as a
            // string resource id.
            viewHolder.tv_num.setText(trackBeans.get(position).getCount() + "");
            return convertView;
        }
    }
}
