/*
 * Shows a paged list of questions that reloads on pull-down and appends pages on pull-up. initView
 * resets the paging state, injects the views and builds the page-1 callback. It then registers the
 * refresh listener and the adapter, and finally sends the first page-1 request. Every reply
 * rebuilds or extends the shared mQustionList, which MyAdapter reads on each call. Each pull posts
 * mLoadTimeOutRun so the refresh indicator stops after 3000 ms even when no reply comes; a pull-up
 * reply is dropped if a pull-down happened after it was sent.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.QustionBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class EntirePager extends BasePager {
    @ViewInject(R.id.lv_entire)
    private PullToRefreshListView lv_entire;
    private List<QustionBean> mQustionList;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private MyAdapter adapter;
    /**
     * Number of the last page requested; pull-down resets it to 1 and each pull-up advances it
     * before sending.
     */
    private int page;
    private final int pageSize = 15;
    /**
     * Cleared when a pull-up page comes back shorter than pageSize; pull-up then only shows a
     * toast instead of requesting.
     */
    private boolean hasMoreData;
    /** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
    private int refreshCount;
    public EntirePager(Context context) {
        super(context);
    }
    @Override
    public View initView() {
        page=1;
        hasMoreData = true;
        mQustionList = new ArrayList<>();
        View view = View.inflate(context, R.layout.home_entire,null);
    ViewUtils.inject(this,view);
        initFjjCallBack();
        lv_entire.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//这是下拉刷新
                // Removing the pending timeout first keeps at most one of them queued, so the
                // indicator is always completed 3000 ms after the latest pull.
                lv_entire.removeCallbacks(mLoadTimeOutRun);
                lv_entire.postDelayed(mLoadTimeOutRun,3000);
                // Invalidates any pull-up still in flight, so its page cannot be appended to the
                // list this reload replaces.
                refreshCount++;
                page=1;
                hasMoreData = true;
                // Page 1 goes through mFjjCallBack, whose result replaces the list instead of
                // appending to it.
                TaskApi.startTask("getAllQuestion",mFjjCallBack,1,pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//这是加载更多
                lv_entire.removeCallbacks(mLoadTimeOutRun);
                lv_entire.postDelayed(mLoadTimeOutRun,3000);
                if (hasMoreData){
                // Snapshot of refreshCount; the callback compares it with the current value to
                // spot a pull-down sent in between.
                final int requestCount = refreshCount;
                TaskApi.startTask("getAllQuestion",new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        if (requestCount != refreshCount) {
                            return;
                        }
                       List<QustionBean> qustionBeans = new ArrayList<QustionBean>();
                        // "[]" is not parsed. qustionBeans then stays empty, and the size check
                        // below marks the end of the data.
                        if (!result.equals("[]")) {
                            qustionBeans = MsicUtil.parseJsonToArray(result,QustionBean.class);
                            mQustionList.addAll(qustionBeans);
                            adapter.notifyDataSetChanged();
                        }
                        // With pageSize 15, a reply of 9 items or "[]" (0 items) clears
                        // hasMoreData, while a full 15 keeps paging on.
                        if(qustionBeans.size()<pageSize){
                            hasMoreData = false;
                        }
                        lv_entire.onRefreshComplete();
                    }
                },++page,pageSize);
                }else {
                    FjjUtil.showSafeToast("没有更多数据了");
                     // The indicator is completed 500 ms later instead of right away; the Handler
                     // posts to the thread this listener runs on.
                     new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             lv_entire.onRefreshComplete();
                         }
                     },500);

                }
            }
        });
        // The adapter must exist before the first request below, because both callbacks call
        // adapter.notifyDataSetChanged().
        adapter = new MyAdapter();
        lv_entire.setAdapter(adapter);
        lv_entire.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into mQustionList. The detail screen
                // gets the id as a string extra.
                QustionBean qustionBean = mQustionList.get(position);
                Intent intent = new Intent(context,QustionDetailsActivity.class);
                intent.putExtra("id",""+qustionBean.getId());
                context.startActivity(intent);
            }
        });
        // First load of page 1, sent once the listeners and the adapter are in place.
        TaskApi.startTask("getAllQuestion", mFjjCallBack, 1,pageSize);
        return view;
    }


    @Override
    public void initData() {

    }


    /**
     * Callback for page-1 loads. Its result replaces mQustionList, dropping any pages appended by
     * load-more. A "[]" body empties the list, and the indicator is always completed.
     */
    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override

            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "getAllQuestion":
                        if (!result.equals("[]")) {
                            mQustionList = MsicUtil.parseJsonToArray(result,QustionBean.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            mQustionList = new ArrayList<>();
                            adapter.notifyDataSetChanged();
                        }
                        lv_entire.onRefreshComplete();
                        break;
                }
            }
        };
    }
/**
 * Shared timeout action posted by both pull handlers; it only ends the refresh indicator.
 */
public Runnable mLoadTimeOutRun = new Runnable() {
    public void run() {
        lv_entire.onRefreshComplete();
    }
};
    /**
     * Reads the mQustionList field on every call, so it sees the list that the page-1 callback
     * swapped in. Count is 0 while the list is null; getItem and getItemId are not used by this
     * screen, and the click handler reads the list itself.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mQustionList==null?0:mQustionList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder vh;
            // A new row inflates the layout and keeps its views in a ViewHolder tag; a recycled
            // row reuses the tag and skips the lookups.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_entire_layout, null);
                vh = new ViewHolder();
                CircularImage ci_entire_head = (CircularImage) view.findViewById(R.id.ci_entire_head);
                TextView tv_entire_answer = (TextView) view.findViewById(R.id.tv_entire_answer);
                TextView tv_entire_name = (TextView) view.findViewById(R.id.tv_entire_name);
                TextView tv_entire_yunz = (TextView) view.findViewById(R.id.tv_entire_yunz);
                TextView tv_entire_content = (TextView) view.findViewById(R.id.tv_entire_content);
                TextView tv_entire_time = (TextView) view.findViewById(R.id.tv_entire_time);
                TextView tv_entire_number = (TextView) view.findViewById(R.id.tv_entire_number);
                vh.ci_entire_head = ci_entire_head;
                vh.tv_entire_answer = tv_entire_answer;
                vh.tv_entire_name = tv_entire_name;
                vh.tv_entire_yunz = tv_entire_yunz;
                vh.tv_entire_content = tv_entire_content;
                vh.tv_entire_time = tv_entire_time;
                vh.tv_entire_number = tv_entire_number;

                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // Final so the reply button's listener below can capture the question for this row.
            final QustionBean qb = mQustionList.get(position);
            QustionBean.UserBean user = qb.getUser();
            // The avatar URL goes through HttpConstant.formatUrl, and the broken drawable shows
            // until Glide finishes loading.
            Glide.with(parent.getContext())
                    .load(HttpConstant.formatUrl(qb.getUser().getHeadPic()))
                    .placeholder(R.drawable.broken)
                    .into(vh.ci_entire_head);
            vh.tv_entire_name.setText(user.getName());
            vh.tv_entire_yunz.setText(user.Time);
            vh.tv_entire_content.setText(qb.Content);
            vh.tv_entire_time.setText(qb.CreateTime);
            vh.tv_entire_number.setText(qb.CommentCount + "条回复");
            // A new listener is set on each bind, replacing the one from the row's earlier use, so
            // a recycled view replies to its current question.
            vh.tv_entire_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in are sent to the login screen. Otherwise
                    // ReplyIssue opens with the whole question in the "userInfo" extra.
                    if (!MsicUtil.isLogined()){
                        context.startActivity(new Intent(context,LoginActivity.class));
                    }else {
                        Intent intent = new Intent(context, ReplyIssue.class);
                        intent.putExtra("userInfo", qb);
                        context.startActivity(intent);
                    }
                }
            });

            return view;
        }

    }

    /**
     * Holds the row's views so getView looks them up only once per inflated row.
     */
    public class ViewHolder {

        private ImageView ci_entire_head;
        private TextView tv_entire_answer;
        private TextView tv_entire_name;
        private TextView tv_entire_yunz;
        private TextView tv_entire_content;
        private TextView tv_entire_time;
        private TextView tv_entire_number;
    }



}
