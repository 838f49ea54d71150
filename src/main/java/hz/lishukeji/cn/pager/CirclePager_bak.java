/*
 * Builds a community screen: a header with an auto-scrolling horizontal circle list, shortcut
 * buttons and a sort dropdown, above a pull-up-to-load list of posts. initView inflates the layout
 * and injects views, and initData then builds the header, starts the auto-scroll and sends the
 * first circle and post requests. Every server reply goes to mFjjCallBack, which tells replies
 * apart by their action string. Paging state is shared by the pull listener, the sort buttons and
 * the callback: the page counter, the type string, the hasMoreData flag, and refreshCount, which
 * lets late replies for an old filter be ignored.
 */
package hz.lishukeji.cn.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.AllGroupActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.adapter.CircleAdapter;
import hz.lishukeji.cn.adapter.PostListAdapter;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.CircleListBean;
import hz.lishukeji.cn.bean.PostListBean;
import hz.lishukeji.cn.shequactivity.MyCircleActivity;
import hz.lishukeji.cn.activity.CircleSendPostActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BasePager, whose inherited context and activity fields are used throughout; initView
 * must run before initData, because initData reads rootView and lv_post, which are only set there.
 */
public class CirclePager_bak extends BasePager implements View.OnClickListener{

    private ImageView iv_circle_write;
    private ImageView iv_circle_header_mom;
    private ImageView iv_circle_header_doctor;

    @ViewInject(R.id.pager)
    private ViewPager pager;
    @ViewInject(R.id.rg_garden_radio)
    private RadioGroup rg_garden_radio;

    private MyPagerAdapter adapter;
    private CircleAdapter circleAdapter;//适配器（圈子）
    /**
     * The page number of the most recent post request, or 0 when none has been made since the last
     * reset.
     */
    private int page;//当前请求页码
    /**
     * A counter that goes up on each filter change; each post request keeps the value it started
     * with and is ignored if the counter has moved on by the time the reply arrives.
     */
    private int refreshCount;

    @ViewInject(R.id.lv_post)
    private PullToRefreshListView lv_post;//帖子列表
    /**
     * Holds every post page loaded for the current filter, and the whole list is passed to the
     * adapter each time; it is cleared when the filter changes.
     */
    private List<PostListBean> postListData = null;

    private PostListAdapter circleListAdapter = null;//适配器（帖子）
    private View headView = null;//listView头部view
    private LinearLayout linearLayout = null;//新帖、全部、精华总布局
    private LinearLayout sortLayout = null;//新帖、全部、精华点击后展现
    private TextView allCircle = null;//全部
    private TextView newCircle = null;//最新
    private TextView essenceCircle = null;//精华
    private HListView hListView = null;//圈子列表
    private ImageView arrow = null;//点击后展示的小三角

    /**
     * True while the sort dropdown is hidden, and flipped by setLinearLayout. This is a different
     * flag from the status parameter of initCircleData, which sets hasMoreData instead.
     */
    private boolean status = true;//调整下拉菜单显示和隐藏状态
    /**
     * Sent as a string with both the circle request and the post request, so each page asks for 8
     * items.
     */
    private final int pageSize = 8;//每页展示条目数
    private int number = 0;//当前页数

    private boolean direction = true;
    /**
     * The filter string sent with every post request: "1" for the first load and tv_new, "2" for
     * tv_all, "3" for tv_essence.
     */
    private String type = null;
    private List<CircleListBean> circleListData = null;
    private View rootView;
    public CirclePager_bak(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // The inject call fills the @ViewInject fields such as lv_post, so nothing below it may
        // touch them before it runs.
        rootView = View.inflate(context, R.layout.garden_frame_bak, null);
        ViewUtils.inject(this, rootView);

        //设置上拉加载监听
        lv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Arms a 3-second fallback that closes the refresh indicator if no reply arrives;
                // removing the old callback first keeps only one fallback pending.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // hasMoreData becomes false only when a page comes back empty, and only
                // initCircleData sets it back to true.
                if (hasMoreData) {
                    urlPostListRequest();
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // With nothing left to load, the spinner is closed after 500 ms instead of at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_post.onRefreshComplete();
                        }
                    }, 500l);
                }
                //上拉加载点击统计
                TaskApi.startTask("moduleClick", null, "04006");
            }
        });

        return rootView;
    }

    @Override
    public void initData() {
        // Because of the headView check, the setup below runs once, and later calls do nothing.
        if (headView == null) {
            // Resets page to 0, type to "1" and hasMoreData to true, so the first post request
            // below asks for page 1 of type "1".
            initCircleData(0, "1", true);
            // 新建：头部数据
            circleListData = new ArrayList<CircleListBean>();
            circleListAdapter = new PostListAdapter(context);
            //初始化view
            headView = LayoutInflater.from(context).inflate(R.layout.circle_list_header_bak, null);

            sortLayout = (LinearLayout) headView.findViewById(R.id.ll_sort_content);

            allCircle = (TextView) headView.findViewById(R.id.tv_all);
            newCircle = (TextView) headView.findViewById(R.id.tv_new);
            iv_circle_header_doctor = (ImageView) headView.findViewById(R.id.iv_circle_header_doctor);
            iv_circle_header_doctor.setOnClickListener(this);
            iv_circle_header_mom = (ImageView) headView.findViewById(R.id.iv_circle_header_mom);
            iv_circle_header_mom.setOnClickListener(this);
            // The write button is looked up in rootView, not in the header, so it stays in place
            // while the posts scroll.
            iv_circle_write = (ImageView) rootView.findViewById(R.id.iv_circle_write);
            iv_circle_write.setOnClickListener(this);

            essenceCircle = (TextView) headView.findViewById(R.id.tv_essence);
            allCircle.setOnClickListener(clickListener);
            newCircle.setOnClickListener(clickListener);
            essenceCircle.setOnClickListener(clickListener);
            hListView = (HListView) headView.findViewById(R.id.hListView);
            // The adapter gets mFjjCallBack, so its "collect" replies come back to the same switch
            // as the list replies.
            circleAdapter = new CircleAdapter(context, mFjjCallBack);
            hListView.setAdapter(circleAdapter);

            // With pulling allowed only from the end, the refresh listener works as load-more.
            lv_post.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // The header is added as not selectable and scrolls together with the posts.
            lv_post.getRefreshableView().addHeaderView(headView, null, false);
            arrow = (ImageView) headView.findViewById(R.id.iv_not);
            linearLayout = (LinearLayout) headView.findViewById(R.id.ll_sort);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLinearLayout();
                }
            });

            RelativeLayout relativeLayout = (RelativeLayout) headView.findViewById(R.id.add_circle);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskApi.startTask("moduleClick", null, "04002");
                    if (!MsicUtil.isLogined()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(context, MyCircleActivity.class);
                        intent.putExtra("userId", MyApplication.getUserId_2());
                        context.startActivity(intent);
                    }
                }
            });
            lv_post.setAdapter(circleListAdapter);

            // Must be created before urlPostListRequest runs below, because a successful reply
            // adds to this list.
            postListData = new ArrayList<PostListBean>();
            /* 圈子列表自动轮播 */
            hListView.post(autoRoll);
            /* 触摸时停止轮播，松开后恢复轮播并转发点击 */
            hListView.setOnTouchListener(new View.OnTouchListener() {
                // isClick turns false once the finger moves more than 20 px on either axis, and it
                // is reset on every ACTION_UP.
                private boolean isClick = true;
                private float startX;
                private float startY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            // Stops the pending auto-scroll step so the list stays still under the
                            // finger.
                            hListView.removeCallbacks(autoRoll);
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float nowX = event.getX();
                            float nowY = event.getY();
                            float differenceX = Math.abs(startX - nowX);
                            float differenceY = Math.abs(startY - nowY);

                            if (differenceX > 20 || differenceY > 20) {
                                isClick = false;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isClick) {
                                // Raw screen coordinates are used because isTouchPointInView
                                // compares against getLocationOnScreen. For example, a tap at raw
                                // (120, 300) hits a clickable child placed at screen (100, 280).
                                View v_current = getViewAtActivity((int) event.getRawX(), (int) event.getRawY());
                                if (v_current != null) {
                                    v_current.performClick();
                                }
                            }
                            // Restarts auto-scrolling after every release, whether or not the
                            // touch counted as a tap.
                            hListView.post(autoRoll);
                            isClick = true;
                            startX = 0;
                            startY = 0;
                            break;
                    }
                    // Returning false leaves the event to HListView, so dragging still scrolls the
                    // list by hand.
                    return false;
                }
            });

            urlCircleListRequest();// 获取圈子列表数据

            urlPostListRequest();// 获取帖子列表数据

            lv_post.getLv().setSelection(0);//滚动到列表顶部
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_circle_header_doctor:
                if (!MsicUtil.isLogined()) {
                    Intent i3 = new Intent(context, LoginActivity.class);
                    context.startActivity(i3);
                } else {
                    Intent i2 = new Intent(context, AllGroupActivity.class);
                    i2.putExtra("title", "医生聊");
                    i2.putExtra("type", "1");
                    context.startActivity(i2);
                }
                break;
            case R.id.iv_circle_header_mom:
                if (!MsicUtil.isLogined()) {
                    Intent i3 = new Intent(context, LoginActivity.class);
                    context.startActivity(i3);
                } else {
                    Intent i2 = new Intent(context, AllGroupActivity.class);
                    i2.putExtra("title", "妈妈聊");
                    i2.putExtra("type", "2");
                    context.startActivity(i2);
                }
                break;
            case R.id.iv_circle_write:
                if (!MsicUtil.isLogined()) {
                    Intent i3 = new Intent(context, LoginActivity.class);
                    context.startActivity(i3);
                } else {
                    Intent i = new Intent(context, CircleSendPostActivity.class);
                    context.startActivity(i);
                }
                break;
        }

    }

    /**
     * 查取得对应的视图
     *
     * @param x
     * @param y
     * @return mView
     */
    public View getViewAtActivity(int x, int y) {
        // This local rootView hides the field; the search covers the activity's whole window, not
        // just this pager.
        View rootView = activity.getWindow().getDecorView();//当前Activity到View
        View mView = findViewByXY(rootView, x, y);
        return mView;
    }

    /**
     * Searches depth-first with children in index order and returns the first match. Only views
     * that are not groups are hit-tested, so a clickable ViewGroup is never returned.
     */
    private View findViewByXY(View view, int x, int y) {
        View targetView = null;
        if (view instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) view;
            for (int i = 0; i < v.getChildCount(); i++) {
                targetView = findViewByXY(v.getChildAt(i), x, y);
                if (targetView != null) {
                    return targetView;
                }
            }
        } else {
            targetView = getTouchTarget(view, x, y);
        }
        return targetView;
    }

    private View getTouchTarget(View view, int x, int y) {
        View targetView = null;
        ArrayList<View> TouchableViews = view.getTouchables();//获得当前View中所有可触摸的View
        for (View child : TouchableViews) {
            if (isTouchPointInView(child, x, y)) {
                targetView = child;
                break;
            }
        }
        return targetView;
    }

    /**
     * Both edges are inclusive and the size comes from the measured size. For a clickable view at
     * screen (100, 200) measuring 50×40, x from 100 to 150 and y from 200 to 240 count as inside.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (view.isClickable() && y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }


    /**
     * Takes its pages from pagerList. Each page's root view is added to the container and also
     * used as the page key, so isViewFromObject only needs an identity check.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pagerList.get(position).getRootView());

            return pagerList.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * The parameters hide the fields number and status, so number goes into page and status goes
     * into hasMoreData; the dropdown flag is not touched.
     */
    private void initCircleData(int number,String type,boolean status) {
        //赋初始值

        this.page = number;
        this.type = type;
        this.hasMoreData = status;
    }

    /**
     * 获取圈子列表数据
     */
    private void urlCircleListRequest() {

        // The circle list always asks for page "1", with pageSize items.
        TaskApi.getCircleListData("queryCircleList", mFjjCallBack, "1", pageSize + "");

    }

    /**
     * 获取帖子列表数据
     */
    private void urlPostListRequest() {
        // Pre-increments, so after initCircleData sets page to 0 the first request asks for page
        // 1. Every call advances page, and a failed response steps it back again. A reply that a
        // later filter change has overtaken is dropped.
        final int requestCount = refreshCount;
        // The wrapper keeps the action name unchanged, so the reply still reaches the
        // "queryPostList" branch of mFjjCallBack.
        TaskApi.getPostListData("queryPostList", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] args) {
                if (requestCount == refreshCount) {
                    mFjjCallBack.onHttpResult(action, result, args);
                }
            }
        }, (++page) + "", pageSize + "", type);
    }

    /**
     * 圈子列表
     *
     * @param adapterList 数据集
     */
    private void setCircleList(List<CircleListBean> adapterList) {
        circleAdapter.addData(adapterList);

    }

    private void setPostList(List<PostListBean> adapterList) {
        // Passes the accumulated postListData, not just the page that was just received.
        circleListAdapter.addData(adapterList);
    }


    /**
     * Each call flips the dropdown between visible and gone, and the status flag records which of
     * the two is showing.
     */
    private void setLinearLayout() {
        if (status) {
            status = false;
            sortLayout.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.write_below);
        } else {
            status = true;
            sortLayout.setVisibility(View.GONE);
            arrow.setImageResource(R.drawable.write_below);
        }
    }


    /**
     * Public so the pull listener can post it and remove it again; all it does is end the refresh
     * indicator.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {

        @Override
        public void run() {
            lv_post.onRefreshComplete();
        }
    };

    /**
     * Checked by the pull listener before it sends a request; false means pulling only shows a
     * toast.
     */
    private boolean hasMoreData;
    /**
     * 选择对应帖子类型
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_all:
                    initCircleData(0, "2", true);
                    //全部切换点击统计
                    TaskApi.startTask("moduleClick", null, "04003");
                    break;
                case R.id.tv_new:
                    initCircleData(0, "1", true);
                    //最新切换点击统计
                    TaskApi.startTask("moduleClick", null, "04005");
                    break;
                case R.id.tv_essence:
                    initCircleData(0, "3", true);
                    //精华切换点击统计
                    TaskApi.startTask("moduleClick", null, "04004");
                    break;
            }
            // Toggles the dropdown again after a choice, using the same path as tapping the sort
            // bar.
            setLinearLayout();

            // Clearing the list and raising refreshCount both happen before the new request, so
            // that request keeps the new count. Any reply still on its way for the old filter then
            // fails the count check and is dropped.
            postListData.clear(); //清空之前的集合,获取最新的集合
            refreshCount++;
            //重新联网
            urlPostListRequest();
        }
    };

    /**
     * Pixels moved on each auto-scroll step. The sign gives the direction, and autoRoll flips it
     * at either end.
     */
    private int distance = 50;
    /**
     * Returns true when the adapter is missing or empty. Otherwise it needs the last visible
     * position to be at least the second-to-last item and the last visible child's right edge not
     * to pass the list's right. For example, with 10 items and last visible position 8, the check
     * 8 >= 8 passes and the edges are compared.
     */
    private boolean isLastItemVisible() {
        final Adapter adapter = hListView.getAdapter();
        if (adapter != null && !adapter.isEmpty()) {
            final int lastItemPosition = adapter.getCount() - 1;// 得到最后一个child position
            final int lastVisiblePosition = hListView.getLastVisiblePosition();// 得到最后一个可见的position

            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition - hListView.getFirstVisiblePosition();
                final int childCount = hListView.getChildCount();
                // Limits the index to the children that actually exist, so getChildAt does not go
                // past the last child.
                final int index = Math.min(childIndex, childCount - 1);
                final View lastVisibleChild = hListView.getChildAt(index);

                if (lastVisibleChild != null) {
                    return lastVisibleChild.getRight() <= hListView.getRight();// 判断是否到了最后一个了
                }
            }
            return false;
        }
        return true;
    }

    /* 圈子列表自动来回滚动：到达首尾时反向 */
    private Runnable autoRoll = new Runnable() {
        @Override
        public void run() {
            try {
                if (hListView.getAdapter().getCount() != 0) {
                    View firstVisibleItem = hListView.getChildAt(0);
                    // Set to -1 when there is no child, so the check at the left edge below cannot
                    // flip the direction.
                    int testHeight = firstVisibleItem != null ? firstVisibleItem.getLeft() : -1;
                    // Moving backwards (negative distance) with the first item flush at
                    // the left edge means the start is reached, so the direction turns forward.
                    if (testHeight == 0 && hListView.getFirstVisiblePosition() == 0 && distance < 0) {
                        distance = distance * -1;
                    }

                    // Near the end while moving forward, the sign flips, so the next step scrolls
                    // back.
                    if (isLastItemVisible()) {
                        if (distance > 0) {
                            distance = distance * -1;
                        }
                    }
                }
                // Each scroll lasts 1000 ms and is re-posted after 900 ms, so the steps overlap a
                // little. With distance 50, the list moves 50 px about every 900 ms.
                hListView.smoothScrollBy(distance, 1000, true);
                hListView.postDelayed(this, 900);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 回调函数：服务器返回json处理方法
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

        @Override
        public void onHttpResult(String action, String result, Object[] args) {

            // args[0] carries "onSuccess" on success, which each branch checks before it parses
            // the body.
            switch (action) {
                case "queryCircleList":
                    if (args[0].equals("onSuccess")) {   //正确返回
                        if (!FjjStringUtil.isNull(result)) {  //返回数据不为空
                            List<CircleListBean> adapterList = MsicUtil.parseJsonToArray
                                    (result, CircleListBean.class);
                            // Replaces the whole circle list instead of adding to it, so a
                            // repeated reply does not create duplicates.
                            circleListData.clear();
                            circleListData.addAll(adapterList);
                            setCircleList(circleListData);

                        }
                    }
                    break;
                case "queryPostList": // 获取帖子列表(全部，最新，精华)
                    if (args[0].equals("onSuccess")) {   //正确返回
                        if (!FjjStringUtil.isNull(result)) {  //返回数据不为空
                            List<PostListBean> data = MsicUtil.parseJsonToArray
                                    (result, PostListBean.class);
                            // An empty page turns off further loading; in both cases the refresh
                            // indicator is closed below.
                            if (data.size() == 0) {
                                hasMoreData = false;
                            } else {
                                postListData.addAll(data);
                                setPostList(postListData);
                            }
                            lv_post.onRefreshComplete();
                        }
                    } else {
                        // On failure the page number goes back by one, so the next pull asks for
                        // the same page again.
                        page--;
                    }
                    break;
                case "collect": // 关注圈子

                    // Acts only when the body contains the error text: the message depends on the
                    // checkbox's current state, and the box is then set back. A checked box means
                    // a follow request failed.
                    if (result.contains("内部错误")) {
                        CheckBox checkBox = circleAdapter.getCheckBox();
                        if (checkBox.isChecked()) {
                            FjjUtil.showSafeToast("关注失败");
                        } else {
                            FjjUtil.showSafeToast("取消关注失败");
                        }
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                    break;
            }
        }
    };

    /**
     * Holds the pages shown by MyPagerAdapter; both getCount and instantiateItem read from this
     * list.
     */
    private List<BasePager> pagerList = new ArrayList<BasePager>();
}
