/*
 * Shows one user's posts in a pull-to-refresh list, paged 15 at a time. The user id comes from the
 * "uId" intent extra, and initData loads page 1 through the shared callback, which replaces the
 * list and shows or hides the empty-state text. Pull-down resets page and hasMoreData and reloads
 * page 1 the same way. Pull-up asks for the next page with its own callback, which appends to
 * topicsBeen. Both gestures arm a 3-second timeout that ends the refresh animation if no reply
 * comes, and refreshCount lets a late pull-up reply be ignored once a pull-down has started.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.PostAdapter;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.TopicsBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonagePostActivity extends BaseActivity  {

    private PostAdapter adapter;
    private PullToRefreshListView lv;
    private List<TopicsBean> topicsBeen;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private String uId;
    private int page;
    /**
     * pageSize also serves as the end test: a page shorter than this means there are no more
     * pages.
     */
    private final int pageSize = 15;
    /**
     * Cleared when a pull-up page returns fewer than pageSize items; a pull-down sets it again.
     */
    private boolean hasMoreData;
    /** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
    private int refreshCount;
    private TextView tv_null;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage_post);
        initData();
    }


    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("帖子");
        iv_home_share.setVisibility(View.GONE);
        uId=getIntent().getStringExtra("uId");
        lv= (PullToRefreshListView) findViewById(R.id.lv);
        tv_null= (TextView) findViewById(R.id.tv_null);
        page=1;
        hasMoreData=true;
        initFjjCallBack();
        initListView();
        // Loads page 1; the reply arrives in mFjjCallBack under the "topics" action.
        TaskApi.topics("topics", mFjjCallBack,1, pageSize,uId,3);

    }
    private void initListView() {
        // topicsBeen must exist before any pull-up reply appends to it.
        topicsBeen=new ArrayList<>();
        adapter=new PostAdapter(this,false);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing any pending timeout before posting keeps a single 3-second timer per
                // gesture.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Incrementing before the request makes any pull-up callback still in flight,
                // which captured the old value, drop its result.
                refreshCount++;
                page = 1;
                hasMoreData = true;
                TaskApi.topics("topics", mFjjCallBack,1, pageSize,uId,3);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Captured so the callback can tell whether a pull-down started while this
                    // page was loading.
                    final int requestCount = refreshCount;
                    // page is increased while the argument list is built, so the first pull-up
                    // after start-up asks for page 2; the increment stays even if the reply is
                    // dropped.
                    TaskApi.topics("topics", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }

                            List<TopicsBean> getFansBeanList= new ArrayList<>();
                            // An empty JSON array leaves getFansBeanList empty, so the size check
                            // below ends paging.
                            if(result.equals("[]")){

                            }else{
                                getFansBeanList = MsicUtil.parseJsonToArray(result, TopicsBean.class);
                                topicsBeen.addAll(getFansBeanList);
                                adapter.addData(topicsBeen);

                            }
                            // With pageSize 15, a page of 9 items sets hasMoreData false, and the
                            // next pull-up only shows a toast.
                            if (getFansBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv.onRefreshComplete();
                        }
                    },++page, pageSize,uId,3);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // No request is sent here, so this Handler ends the refresh after 500 ms
                    // instead of a callback.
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
     * Ends the refresh animation; it is posted 3 seconds after each gesture so the list is not
     * left spinning when no reply comes.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv.onRefreshComplete();
        }
    };
    /**
     * Builds the callback for the start-up load and for pull-down; page 1 replaces topicsBeen
     * rather than appending to it, so pages loaded by pull-up are discarded.
     */
    private void initFjjCallBack() {
        mFjjCallBack=new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action){
                    case "topics":
                        if(!result.equals("[]")){
                            topicsBeen= MsicUtil.parseJsonToArray(result,TopicsBean.class);
                            adapter.addData(topicsBeen);
                        tv_null.setVisibility(View.GONE);
                        }else {
                            topicsBeen=new ArrayList<>();
                            adapter.addData(topicsBeen);
                            // An empty first page shows tv_null in place of the list.
                            tv_null.setVisibility(View.VISIBLE);
                        }
                        lv.onRefreshComplete();
                        break;

                }
            }
        };
    }

}
