/*
 * Shows a list of posts under a header with three sorting tabs, loading more pages as the user
 * pulls from the end. onCreate finds the list, and initData builds the header and adapters and
 * requests the recommended circles and the first post page; the refresh listener then asks for the
 * next page while hasMoreData holds. Each post request wraps the shared mFjjCallBack so a reply is
 * forwarded only if refreshCount is unchanged, and tab clicks bump it through initCircleData,
 * clear the posts and reload. mFjjCallBack dispatches by action to fill circles, append posts or
 * undo a failed follow toggle. Helper methods find the clickable view at a screen point.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.AllGroupActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.adapter.CircleAdapter;
import hz.lishukeji.cn.adapter.PostListAdapter;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.CircleListBean;
import hz.lishukeji.cn.bean.PostListBean;
import hz.lishukeji.cn.activity.CircleSendPostActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class MariaDoctorActivitys extends BaseActivity implements View.OnClickListener{
    // 帖子列表
    private PullToRefreshListView lv_post;
    /**
     * Posts fetched so far; cleared on a tab change and appended by each non-empty page.
     */
    private List<PostListBean> postListData = null;
    private PostListAdapter circleListAdapter = null;

    /**
     * Last requested page; starts at 0 so the first request sends "1", and is stepped back when a
     * reply fails or is blank.
     */
    private int page;
    /**
     * Generation counter bumped by every initCircleData call; a post reply whose snapshot differs
     * is dropped.
     */
    private int refreshCount;
    private final int pageSize =8;
    /**
     * Set false when a page returns no posts; pulls then only show a toast until a tab click
     * resets it.
     */
    private boolean hasMoreData;
    /**
     * Sort type sent with each post request: "1" for the first load and the tv_new tab, "2" for
     * tv_all, "3" for tv_essence.
     */
    private String type = null;

    private CircleAdapter circleAdapter; // 圈子和关注数据

    // listview 头部 部分
    private View headView = null;
    private TextView allCircle = null; //全部咨询
    private TextView newCircle = null; //最新追问
    private TextView essenceCircle = null; //热门追问
    private ImageView iv_circle_header_doctor;

    private List<CircleListBean> circleListData = null; // 圈子列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        lv_post = (PullToRefreshListView) findViewById(R.id.lv_post);
        initData();
        // With the mode set to PULL_FROM_END in initData, this single listener only fires for
        // pulls at the end, so it always means the next page.
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_post.removeCallbacks(mLoadTimeOutRun);
                lv_post.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    urlPostListRequest();
                }else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // No request when paging is closed; the indicator ends after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_post.onRefreshComplete();
                        }
                    },500);
                }
            }
        });
    }

    @Override
    public void initData() {
        //headView: 第二次启动,保存数据,不需要重新加载
        if (headView == null) {
            // Page 0, type "1", paging open and a new generation, all set before the first request
            // below.
            initCircleData(0, "1", true);
            circleListData = new ArrayList<CircleListBean>();
            circleListAdapter = new PostListAdapter(this);
            headView = LayoutInflater.from(this).inflate(R.layout.circle_list_header, null);
            allCircle = (TextView)headView.findViewById(R.id.tv_all);
            newCircle = (TextView)headView.findViewById(R.id.tv_new);
            iv_circle_header_doctor = (ImageView) headView.findViewById(R.id.iv_circle_header_doctor);
            iv_circle_header_doctor.setOnClickListener(this);
            essenceCircle = (TextView)headView.findViewById(R.id.tv_essence);
            allCircle.setOnClickListener(clickListener);
            newCircle.setOnClickListener(clickListener);
            essenceCircle.setOnClickListener(clickListener);
            // The circle adapter gets mFjjCallBack, so its follow requests report back through the
            // "collect" case.
            circleAdapter = new CircleAdapter(this, mFjjCallBack);
            lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // The header is added as non-selectable, and before setAdapter.
            lv_post.getRefreshableView().addHeaderView(headView, null, false);
            lv_post.setAdapter(circleListAdapter);
            postListData = new ArrayList<PostListBean>();
            urlCircleListRequest();
            urlPostListRequest();
        }
    }

    /*
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each tab restarts at page 0 with its own type and a new generation, and logs a
            // module click code; tv_new uses the same type "1" as the first load.
            switch (view.getId()) {
                case R.id.tv_all:

                    initCircleData(0, "2", true);
                    TaskApi.startTask("moduleClick", null, "04003");
                    break;
                case R.id.tv_essence:
                    initCircleData(0, "3", true);
                    TaskApi.startTask("moduleClick", null, "04004");
                    break;
                case R.id.tv_new:
                    initCircleData(0, "1", true);
                    TaskApi.startTask("moduleClick", null, "04005");
                    break;
            }
            // Cleared before the request so the new tab's first page is not appended to the old
            // posts.
            postListData.clear();
            urlPostListRequest();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_circle_header_doctor:
                // Both entries send a user who is not logged in to LoginActivity first.
                if (!MsicUtil.isLogined()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, AllGroupActivity.class);
                    intent.putExtra("title", "医生聊");
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
            case R.id.iv_circle_write:
                if (!MsicUtil.isLogined()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CircleSendPostActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /*
     * 来自点击事件,赋予初始值
     */
    private void initCircleData(int number, String type, boolean status) {
        // Incrementing refreshCount here makes every post request sent before this call obsolete.
        refreshCount++;
        page = number;
        this.type = type;
        hasMoreData = status;
    }

    /*
     * 推荐圈子api请求
     */
    private void urlCircleListRequest() {
        // Asks for page "1" with size "8" of circles, passing the shared callback directly without
        // the generation check.
        TaskApi.getCircleListData("queryCircleList", mFjjCallBack, "1", "8");
    }

    /*
     * 帖子列表api请求
     */
    private void urlPostListRequest() {
        // Pre-increment: page 0 becomes "1", and every call advances the page. A failed or blank
        // result steps it back in the callback.
        final int requestCount = refreshCount;
        // The wrapper forwards the reply to mFjjCallBack only while refreshCount still equals the
        // snapshot taken above.
        TaskApi.getPostListData("queryPostList", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (requestCount == refreshCount) {
                    mFjjCallBack.onHttpResult(action, result, extras);
                }
            }
        }, "" + ++page, "8", type);
    }

    /* 刷新超时 */
    public Runnable mLoadTimeOutRun = new Runnable() {

        @Override
        public void run() {
            // Ends the indicator if no reply has done so within 3 s; failed post replies rely on
            // it, since they do not call onRefreshComplete.
            lv_post.onRefreshComplete();
        }

    };

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            switch (action) {
                case "queryCircleList":
                    // extras[0] carries the outcome; only "onSuccess" with a non-blank body
                    // updates the data.
                    if (extras[0].equals("onSuccess")) {
                        if (!FjjStringUtil.isNull(result)) {
                            List<CircleListBean> data = MsicUtil.parseJsonToArray(result, CircleListBean.class);
                            // Circles are replaced, not appended.
                            circleListData.clear();
                            circleListData.addAll(data);
                            // 设置添加圈子和关注数据
                            setCircleList(circleListData);
                        }
                    }
                    break;
                case "queryPostList":
                    if (extras[0].equals("onSuccess")) {
                        if (!FjjStringUtil.isNull(result)) {
                            List<PostListBean> data = MsicUtil.parseJsonToArray(result, PostListBean.class);
                            // An empty page closes paging but keeps page advanced; for example, if
                            // page 3 returns nothing, page stays 3 and later pulls only toast.
                            if (data.size() == 0) {
                                hasMoreData = false;
                                setPostList(postListData);
                            } else {
                                postListData.addAll(data);
                                setPostList(postListData);
                            }
                            lv_post.onRefreshComplete();
                        } else {
                            // Blank body: undo the pre-increment so the next pull asks for the
                            // same page again.
                            page--;
                        }
                    } else {
                        page--;
                    }
                    break;
                case "collect":
                    // On a reply containing that error text, the follow checkbox is flipped back
                    // to its prior state, with a toast naming which action failed.
                    if (result.contains("内部错误")) {
                        CheckBox checkBox = circleAdapter.getCheckBox();
                        if (checkBox.isChecked()) {
                            FjjUtil.showSafeToast("关注失败");
                        } else {
                            FjjUtil.showSafeToast("取消关注失败");
                        }
                        checkBox.setChecked(checkBox.isChecked() ? false : true);
                    }
                    break;
            }
        }
    };

    /**
     * 设置添加圈子和关注数据
     */
    private void setCircleList(List<CircleListBean> list) {
        circleAdapter.addData(list);
    }

    /**
     * 设置帖子列表
     */
    private void setPostList(List<PostListBean> list) {
        circleListAdapter.addData(list);
    }

    /**
     * Returns the clickable leaf view under screen point x, y, searching from the window's decor
     * view.
     */
    public View getViewAtActivity(int x, int y) {
        //获取Activity的根布局view
        View root = getWindow().getDecorView();
        //寻找触摸点的view
        return findViewByXY(root, x, y);
    }

    /**
     * Depth-first: children are tried in index order and the first hit wins; only non-ViewGroup
     * views are tested, so an empty ViewGroup yields null and a group itself is never returned.
     */
    private View findViewByXY(View view, int x, int y) {
        View targetView = null;
        if (view instanceof ViewGroup) {//判断view是不是viewgroup的实例,
            //是则进行遍历,否则直接判断触摸点是否在该view上
            ViewGroup v = (ViewGroup) view;
            for (int i = 0; i < v.getChildCount(); i++) {//遍历每个viewgroup的下级
                targetView = findViewByXY(v.getChildAt(i), x, y);//get the sub view according to
                //the coordinate value
                if (targetView != null) {//若找到目标view,则跳出循环

                    break;
                }
            }
        } else {//若根view即不是viewgroup的实例,则直接判断该view是不是触摸点处的view
            targetView = getTouchTarget(view, x, y);
        }
        return targetView;
    }

    private View getTouchTarget(View view, int x, int y) {//判断view中可触摸的view
        View targetView = null;
        // Of the views getTouchables reports for this leaf, the first that contains the point is
        // returned.
        ArrayList<View> TouchableViews = view.getTouchables();
        for (View child : TouchableViews) {
            if (isTouchPointInView(child, x, y)) {
                targetView = child;
                break;
            }
        }
        return targetView;
    }

    /**
     * Bounds come from getLocationOnScreen plus the measured size and are inclusive on all sides;
     * for example, a clickable view at (100, 200) measuring 50 by 30 matches x 100..150 and y
     * 200..230, while a non-clickable view never matches.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (view.isClickable() && y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }
}
