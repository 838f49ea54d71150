/*
 * Shows one circle, chosen by the circleId extra: a header with picture, today's topic count, fan
 * count, name, synopsis and follow state, above a topics list in a pull-to-refresh scroll view.
 * Each onResume requests the header and reloads all topics loaded so far through mFjjCallBack,
 * which handles both actions. Each pull requests the next page through mLoadMoreCallBack, which
 * appends it to topicsBeans. refreshCount ties each page request to the reload that was current
 * when it was sent. Tapping the follow label sends a request and updates the label and fan count
 * locally.
 */
package hz.lishukeji.cn.shequactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshScrollView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.activity.CircleSendPostActivity;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.PostAdapter;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.NewCircleDetailBean;
import hz.lishukeji.cn.bean.TopicsBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class NewCircleDetailActivity extends BaseActivity implements View.OnClickListener {

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Header data from the last "circle" reply. It is null until that reply arrives, so post and
     * follow taps do nothing before then.
     */
    private NewCircleDetailBean newCDB;
    private CircularImage ci_head;
    private TextView tv_topic_num;
    private TextView tv_fans_num;
    private TextView tv_circle_name;
    private TextView tv_circle_signature;
    private TextView tv_attention;
    private ListViewForScrollView lv_circle;
    private PullToRefreshScrollView sv_circle;
    private String circleId;
    private List<TopicsBean> topicsBeans;
    private LinearLayout ll_close;
    private LinearLayout ll_send_post;
    /**
     * Local fan count. It is reset from the server on each "circle" reply and moved by one on each
     * follow tap.
     */
    private int funsNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);

        initData();
    }

    /**
     * Runs after onCreate, so circleId and mFjjCallBack are already set. The header and topics are
     * requested again on every return to this screen, for example after CircleSendPostActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TaskApi.circle("circle", mFjjCallBack, circleId);
        // Asks from page 1 for every page pulling has loaded, so the list comes back whole.
        refreshCount++;
        // Example: after two pulls page is 3, so this asks for one page of 45 topics.
        TaskApi.topics("topics", mFjjCallBack, 1, page * pageSize, circleId, 1);
    }

    @Override
    public void initData() {
        circleId = getIntent().getStringExtra("circleId");
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_close.setOnClickListener(this);
        sv_circle = (PullToRefreshScrollView) findViewById(R.id.sv_circle);
        ll_send_post = (LinearLayout) findViewById(R.id.ll_send_post);
        ll_send_post.setOnClickListener(this);
        ci_head = (CircularImage) findViewById(R.id.ci_head);
        tv_topic_num = (TextView) findViewById(R.id.tv_topic_num);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
        tv_circle_signature = (TextView) findViewById(R.id.tv_circle_signature);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        tv_attention.setOnClickListener(this);
        lv_circle = (ListViewForScrollView) findViewById(R.id.lv_circle);
        circleListAdapter = new PostAdapter(this, true);
        lv_circle.setAdapter(circleListAdapter);
        initFjjCallBack();
        sv_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Ends the spinner after 3000 ms if no reply ends it sooner; a new pull cancels
                // the earlier timeout.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // page is raised before the request is sent, for example from 1 to 2 on the
                    // first pull. A page that the reload on return has overtaken is dropped.
                    final int requestCount = refreshCount;
                    TaskApi.topics("topics", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // When a page is dropped here, mLoadTimeOutRun is what ends the
                            // spinner.
                            if (requestCount == refreshCount) {
                                mLoadMoreCallBack.onHttpResult(action, result, extras);
                            }
                        }
                    }, ++page, pageSize, circleId, 1);
                } else {
                    FjjUtil.showSafeToast("没有更多帖子了");
                    sv_circle.onRefreshComplete();
                }
            }
        });
    }

    /**
     * These fields are declared after initData but are still initialised at construction, before
     * onCreate runs. So page is 1, hasMoreData is true and refreshCount is 0 when initData and the
     * first onResume use them.
     */
    private PostAdapter circleListAdapter = null;
    private final int pageSize = 15;
    private int page = 1;
    private boolean hasMoreData = true;
    private int refreshCount;
    private Runnable mLoadTimeOutRun = new Runnable() {

        @Override
        public void run() {
            sv_circle.onRefreshComplete();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                this.finish();
                break;
            case R.id.ll_send_post:
                // Taps before the first "circle" reply are ignored.
                if (newCDB == null) {
                    break;
                }
                // getIsFavortie of 0 is the state shown as "+  关注" below; that state blocks
                // posting.
                if (newCDB.getIsFavortie() == 0) {
                    FjjUtil.showSafeToast("关注后才能发帖");
                } else {
                    startActivity(new Intent(NewCircleDetailActivity.this, CircleSendPostActivity.class).putExtra("circleId",circleId));
                }
                break;
            case R.id.tv_attention:
                if (newCDB == null) {
                    break;
                }
                // The same request is sent for both follow and unfollow, with no callback, so the
                // label and count change here without waiting for a reply.
                TaskApi.cheeseUncollect("cheeseUncollect", null, newCDB.getId() + "");
                newCDB.setIsFavortie(newCDB.getIsFavortie() == 0 ? 1 : 0);
                tv_attention.setText(newCDB.getIsFavortie() == 0 ? "+  关注" : "已关注");
                // Example: with 10 fans shown while following, a tap sets the flag to 0 and shows
                // 9. A later "circle" reply replaces funsNum with the server's count.
                if (newCDB.getIsFavortie() == 0) {
                    funsNum--;
                    tv_fans_num.setText(funsNum + "");
                } else {
                    funsNum++;
                    tv_fans_num.setText(funsNum + "");
                }
                break;
        }
    }

    //加载更多回调
    private FjjNetWorkUtil.FjjHttpCallBack mLoadMoreCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            // A null parse result ends the spinner and leaves hasMoreData as it is, so the next
            // pull asks for the page after the one already counted.
            List<TopicsBean> topicsBeen = MsicUtil.parseJsonToArray(result, TopicsBean.class);
            if (topicsBeen == null) {
                sv_circle.onRefreshComplete();
                return;
            }
            if (topicsBeans == null) {
                topicsBeans = new ArrayList<TopicsBean>();
            }
            // The page is appended to topicsBeans, and the whole accumulated list, not just the
            // new page, is handed to the adapter.
            topicsBeans.addAll(topicsBeen);
            circleListAdapter.addData(topicsBeans);
            sv_circle.onRefreshComplete();
            // Example: a page of 7 items is under 15, so later pulls show the no-more-posts toast.
            // Nothing in this code sets hasMoreData back to true.
            if (topicsBeen.size() < pageSize) {
                hasMoreData = false;
            }
        }
    };

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "circle":
                        newCDB = (NewCircleDetailBean) GsonUtil.getInstance().fromJson(result, NewCircleDetailBean.class);
                        GlideManager.setRoundImage(NewCircleDetailActivity.this, HttpConstant.formatUrl(newCDB.getPicurl()), ci_head);
                        tv_topic_num.setText("" + newCDB.getTopicToday());
                        tv_fans_num.setText("" + newCDB.getFavortie());
                        // Follow taps count up or down from this server value.
                        funsNum = newCDB.getFavortie();
                        tv_circle_name.setText(newCDB.getName());
                        // The send-post entry is hidden for circleId "5" and for two circles
                        // matched by name. Nothing on this screen shows it again.
                        if (circleId.equals("5") || newCDB.getName().equals("满月妈妈") || newCDB.getName().equals("孕育专家")) {
                            ll_send_post.setVisibility(View.GONE);
                        }
                        tv_circle_signature.setText(newCDB.getSynopsis());
                        tv_attention.setText(newCDB.getIsFavortie() != 0 ? "已关注" : "+  关注");
                        break;

                    case "topics":
                        // An empty or unparsable reply changes nothing, and the spinner is not
                        // ended here. A non-empty reply replaces topicsBeans with a new list,
                        // which later pulls append to.
                        List<TopicsBean> topicsBeen = MsicUtil.parseJsonToArray(result, TopicsBean.class);
                        if (topicsBeen != null && topicsBeen.size() > 0) {
                            topicsBeans = new ArrayList<TopicsBean>();

                            topicsBeans.addAll(topicsBeen);
                            circleListAdapter.addData(topicsBeans);
                            sv_circle.onRefreshComplete();
                        }

                        break;
                }
            }
        };
    }


}
