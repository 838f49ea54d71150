/*
 * Drives the home page: a pull-to-refresh list whose header holds a banner, a pregnancy or baby
 * progress strip, daily tip tiles, featured images, a tools grid and a daily article list, with
 * recommended post-and-question rows below it. initView inflates the list and attaches a scroll
 * listener, and that listener resizes the banner and slides the search bar as the header moves.
 * initData must run after initView, because it binds click handlers to views that initView
 * injects; on its first call it builds the header, starts the recommendation, banner and featured
 * requests, and sets up paging. Network callbacks write into shared fields such as recommendBeen,
 * bannerBean and toolList, then refresh the adapters. onActivityResult carries the baby-photo flow
 * through camera or gallery, crop and upload, and stores the returned URL.
 */
package hz.lishukeji.cn.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.AndGodLog;
import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.MsicFunctionActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.GetBanners;
import hz.lishukeji.cn.bean.JingXuanPDBean;
import hz.lishukeji.cn.bean.PregnancyDayBean;
import hz.lishukeji.cn.bean.RecommendBean;
import hz.lishukeji.cn.bean.ToolBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.fragment.MainFragment;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.CheeseActivity;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.homeactivity.NewBabyStatureActivity;
import hz.lishukeji.cn.homeactivity.NewBloodTypeActivity;
import hz.lishukeji.cn.homeactivity.NewGestateActivity;
import hz.lishukeji.cn.homeactivity.NewHCGActivity;
import hz.lishukeji.cn.homeactivity.NewMomWeightActivity;
import hz.lishukeji.cn.homeactivity.NewProgesteroneActivity;
import hz.lishukeji.cn.homeactivity.NewResolutionActivity;
import hz.lishukeji.cn.homeactivity.NewSetoutActivity;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.homeactivity.SearchActivity;
import hz.lishukeji.cn.homeactivity.SpyActivity;
import hz.lishukeji.cn.settingactivity.EatActivity;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.shequactivity.NewCircleDetailActivity;
import hz.lishukeji.cn.shequactivity.NewPostDetailActivity;
import hz.lishukeji.cn.ui.PregnancyProgressView;
import hz.lishukeji.cn.utils.AppHelper;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil.FjjHttpCallBack;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.view.MyGridView;
import hz.lishukeji.cn.widget.CircularImage;
import hz.lishukeji.cn.widget.MBanner;
import hz.lishukeji.v2.model.BabyDay;
import hz.lishukeji.v2.model.BabyModel;
import hz.lishukeji.v2.pop.TakePhotoPop;
import hz.lishukeji.v2.utils.PickerUtil;
import hz.lishukeji.v2.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * Every header view with a listener from initData is routed to the single onClick switch below, by
 * view id.
 */
public class NewHomePager extends BasePager implements View.OnClickListener {
    @ViewInject(R.id.iv_message)
    private ImageView iv_message;
    @ViewInject(R.id.iv_manage)
    private ImageView iv_manage;
    @ViewInject(R.id.rl_home_search)
    private RelativeLayout rl_home_search;
    @ViewInject(R.id.ll_center)
    private LinearLayout ll_center; //伸缩动画的ll
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    /**
     * Holds the whole page. The header view is added in initData, and the pull mode set there
     * limits pulling to the bottom end for loading more rows.
     */
    @ViewInject(R.id.lv_maria)
    private PullToRefreshListView lv_maria;

    /**
     * Holds the last state from onScrollStateChanged. onScroll reads it to tell a touch drag or
     * fling apart from the idle state.
     */
    private int scrollState;
    /**
     * Holds the progress-strip visibility as of the last search-bar animation. animTitle animates
     * only when this differs from the current visibility, so starting at true means nothing
     * animates until the strip first leaves the screen.
     */
    private boolean lastIsOpen = true;
    private MainFragment fragment;
    /**
     * Page number sent with the next featured request. jinXuanPD's callback moves it forward after
     * a full page of three and resets it to 1 otherwise, so repeated taps on the switch button
     * cycle through the pages.
     */
    private int jxPage = 1;
    private int mHomeMsicFunction = 1;//1关爱 2胎教 3百科 4营养
    /**
     * Title handed to MsicFunctionActivity. full() keeps the previous value when mHomeMsicFunction
     * is outside 1 to 4, and it is null before any valid choice.
     */
    private String function;

    /**
     * The fragment is kept only so the manage icon can open its drawer.
     */
    public NewHomePager(Context context, MainFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View initView() {
        // Only views inside page_maria_list are injected through @ViewInject. Header views come
        // from a separate layout and are looked up by hand in initData.
        View view = View.inflate(context, R.layout.page_maria_list, null);
        ViewUtils.inject(this, view);

        tv_left.setText("<");
        tv_right.setText(">");

        // Setting any listener, even an empty one, makes ll_center clickable, so taps on the
        // opened search panel stop there instead of reaching the list behind it.
        ll_center.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        lv_maria.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                NewHomePager.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first callback records rl_top's starting screen Y as firstTop, and every
                // later banner height is measured against it. The showBanner call here gets move
                // 0, which collapses the banner to height 0 once banner data is present.
                if (isFirst) {
                    firstTop = getTopY(rl_top);
                    isFirst = false;
                    showBanner(getTopY(rl_top), false);
                } else {
                    if (NewHomePager.this.scrollState != SCROLL_STATE_IDLE) {
                        // Runs on every callback while a drag or fling is under way, and the
                        // search bar animates only when the strip's visibility flips.
                        animTitle();//搜索框动画
                    }
                    // When a fling has carried the header up by at least its height minus 30dp,
                    // the fling is cancelled and the list is scrolled by the remaining distance,
                    // so rl_top leaves the screen fully. Example: height 300px, 30dp = 90px,
                    // threshold 210; a rise of 220 cancels and then scrolls 80px over 30ms.
                    if (NewHomePager.this.scrollState == SCROLL_STATE_FLING && isViewVisible(rl_top)) {
                        System.out.println("=====>scroll");
                        float sub = firstTop - getTopY(rl_top);
                        if (sub >= (rl_top.getHeight() - DensityUtil.dip2px(30))) {
                            stop(lv_maria.getLv());
                            // Records the Y where the fling was cut. The banner checks below skip
                            // resizing while rl_top stays within 100px of this point.
                            delivePoint = (int) getTopY(rl_top);
                            // Posting puts the snap scroll after the cancel event has been
                            // handled. The remaining distance is measured again when the runnable
                            // runs, not when it is posted.
                            rl_top.post(new Runnable() {
                                @Override
                                public void run() {
                                    lv_maria.getLv().smoothScrollBy((int) (rl_top.getHeight() - (firstTop - getTopY(rl_top))), 30);//30ms 滑完
                                }
                            });
                        }
                    }

                    // While moving, the banner height follows rl_top on each callback, and count
                    // is reset so the next idle period triggers one full rebuild.
                    if (NewHomePager.this.scrollState != SCROLL_STATE_IDLE) {
                        count = 0;
                        float y = getTopY(rl_top);
                        // A null delivePoint means no fling has been cut yet, so resizing always
                        // proceeds. Otherwise, positions within 100px of the cut point are
                        // skipped.
                        if (delivePoint == null || !(Math.abs(y - delivePoint) < 100)) {
                            showBanner(y, false);
                        }
                    } else {
                        // count tallies idle callbacks and is capped at 10 so it cannot keep
                        // growing. Only the first idle callback after movement (count == 1)
                        // resizes with meanly set, which rebuilds and restarts the banner.
                        count++;
                        if (count >= 10) {
                            count = 10;
                        }
                        if (count == 1) {
                            float y = getTopY(rl_top);
                            if (delivePoint == null || !(Math.abs(y - delivePoint) < 100)) {
                                showBanner(y, true);
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * 顶部搜索框动画
     */
    private void animTitle() {
        // The progress strip counts as visible if any part of it is unclipped. Its visibility
        // becomes the isOpen argument, so a visible strip means the bar is open and the panel is
        // hidden.
        boolean ppvIsVisible = isViewVisible(ppv);
        if (lastIsOpen != ppvIsVisible) {
            lastIsOpen = ppvIsVisible;
            doAnim(ppvIsVisible);
        }
    }

    //判断一个View是否可见
    private boolean isViewVisible(View view) {
        // getLocalVisibleRect writes the visible part into rect. Only its boolean result is used
        // here, which is true when some part of the view is not clipped.
        Rect rect = new Rect(0, 0, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
        return view.getLocalVisibleRect(rect);
    }

    private float firstTop;
    int count = 0;
    Integer delivePoint;

    /**
     * The banner height is how far rl_top has risen above firstTop, clamped to between 0 and
     * 135dp. Example at density 2: full height is 270px; firstTop 600 and top 400 give 200px; a
     * top of 700 gives a negative value, which becomes 0. Nothing changes until banner data has
     * arrived, because bannerBean stays null until then.
     */
    private void showBanner(float top, boolean meanly) {
        final float bannerFullHeight = DensityUtil.dip2px(135);
        float move = firstTop - top;
        if (move >= bannerFullHeight) {
            move = bannerFullHeight;
        } else if (move <= 0) {
            move = 0;
        }
        // This cast requires the banner's parent in page_new_home to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner.getLayoutParams();
        if (lp != null && bannerBean != null) {
            lp.height = (int) move;
            banner.setLayoutParams(lp);
            if (meanly) {
                // The running banner is released before being set up again with the same style,
                // loader, images, timing and click handling as banner() uses, and then started
                // again.
                banner.releaseBanner();
                //设置banner样式
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                //设置图片加载器
                banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                banner.setImages(listPic);
                //设置自动轮播，默认为true
                banner.isAutoPlay(true);
                //设置轮播时间
                banner.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(BannerConfig.CENTER);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        MobclickAgent.onEvent(context,"main_banner_middle");
                        Intent intent = new Intent(context, ChoicenessActivity.class);
                        // The position indexes bannerBean, which lines up one-to-one with listPic
                        // because both are built in the same loop.
                        intent.putExtra("url", bannerBean.get(position).getHref());
                        intent.putExtra("title", "满月推荐");
                        context.startActivity(intent);
                    }
                });
                banner.start();
            }
        }
    }

    /**
     * Index 1 of the getLocationOnScreen result is the top edge's Y on the screen, in pixels.
     * Every header position comparison in the scroll handler uses this value.
     */
    private float getTopY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 强制去掉listview的惯性
     *
     * @param list
     */
    public void stop(ListView list) {
        // Sends the list a made-up ACTION_CANCEL event stamped with the current uptime, at
        // coordinates 0,0, with no meta state. The scroll handler calls this before the snap
        // scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /**
     * 广告栏
     */
    private void banner() {
        // Loads the banner list once from initData. A reply that is exactly "[]", or any reply
        // containing "Msg", leaves the banner unconfigured and bannerBean null. That null also
        // keeps showBanner from resizing it.
        TaskApi.getBanners("getBanners", new FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (!result.equals("[]") && !result.contains("Msg")) {
                    bannerBean = MsicUtil.parseJsonToArray(result, GetBanners.class);
                    // listPic is rebuilt in the same order as bannerBean, so the index of a
                    // displayed picture is also the index of its link in bannerBean.
                    listPic = new ArrayList<>();
                    for (int i = 0; i < bannerBean.size(); i++) {
                        listPic.add(i, bannerBean.get(i).getPicUrl());
                    }

                    //设置banner样式
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    //设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置图片集合
                    banner.setImages(listPic);
                    //设置自动轮播，默认为true
                    banner.isAutoPlay(true);
                    //设置轮播时间
                    banner.setDelayTime(3000);
                    //设置指示器位置（当banner模式中有指示器时）
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            MobclickAgent.onEvent(context,"main_banner_middle");
                            Intent intent = new Intent(context, ChoicenessActivity.class);
                            intent.putExtra("url", bannerBean.get(position).getHref());
                            intent.putExtra("title", "满月推荐");
                            context.startActivity(intent);
                        }
                    });
                    banner.start();
                }
            }
        });
    }

    /**
     * 数据逻辑
     */
    private BaseAdapter adapter;
    /**
     * Rows of the recommendation list. Each page response adds one RecommendBean, and one bean
     * makes one row.
     */
    private List<RecommendBean> recommendBeen;
    /**
     * The last page requested. The first request uses 1, and each pull to load more pre-increments
     * it, so pulls ask for 2, 3, and so on.
     */
    private int page;
    /**
     * Goes false when a load-more reply parses to null. After that, pulls show a toast instead of
     * sending a request.
     */
    private boolean hasMoreData;
    /**
     * One shared callback for several actions, told apart by the action string. It has to exist
     * before any request that passes it.
     */
    private FjjHttpCallBack mFjjCallBack;
    private MyAdapter gAdapter;//九宫格适配器

    /**
     * Must run before anything reads toolList, recommendBeen or mFjjCallBack. initData calls it
     * once, after the header views are looked up.
     */
    private void initDatas() {
        page = 1;
        toolList = new ArrayList<>();
        recommendBeen = new ArrayList<>();
        hasMoreData = true;
        // The callback and the list adapter are created before the first request, because the
        // response both uses mFjjCallBack and notifies the adapter.
        initFjjCallBack();
        initCommentListView();
        TaskApi.recommend("recommend", mFjjCallBack, 1);//1、业务名；2、网络请求回调；3、参数
        lv_maria.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //设置超时，3秒后取消正在刷新的状态
                lv_maria.removeCallbacks(mLoadTimeOutRun);
                // Removing the runnable first leaves only one pending timeout across repeated
                // pulls. The refreshing state then ends 3 seconds after the latest pull, even if
                // no reply comes.
                lv_maria.postDelayed(mLoadTimeOutRun, 3000);
                // Later pages go through mLoadMoreCallBack rather than mFjjCallBack, because only
                // that callback can switch hasMoreData off.
                if (hasMoreData) {
                    TaskApi.recommend("recommend", mLoadMoreCallBack, ++page);
                } else {
                    FjjUtil.showSafeToast("没有更多文章...");
                    lv_maria.onRefreshComplete();
                }
            }
        });
        jinXuanPD();
    }

    /**
     * 超时runnable
     */
    public Runnable mLoadTimeOutRun = new Runnable() {

        // Used only as the pull-to-refresh timeout from initDatas. It ends the refreshing state
        // whether or not a reply has arrived.
        @Override
        public void run() {
            //重要
            lv_maria.onRefreshComplete();
        }
    };

    /**
     * Inflated once. A non-null value tells initData that the one-time setup is done.
     */
    private View headView = null;
    private boolean isFirst = true;

    /**
     * Reads the selected baby's JSON from preferences. Sex 0 shows the fetus panel; any other
     * value shows the baby panel and a round avatar. With nothing stored, only iv_c is hidden, and
     * the two panels keep whatever visibility they had.
     */
    public void initHeadView(){
        String babyStr = FjjSPUtil.getString("selected_baby");
        if (babyStr != null && !babyStr.isEmpty()) {
            BabyModel babyModel = JSON.parseObject(babyStr, BabyModel.class);
            if (babyModel.getSex() == 0) {
                iv_c.setVisibility(View.GONE);
                ll_baby.setVisibility(View.GONE);
                ll_fetus.setVisibility(View.VISIBLE);
            } else {
                iv_c.setVisibility(View.VISIBLE);
                ll_baby.setVisibility(View.VISIBLE);
                ll_fetus.setVisibility(View.GONE);
                // The default image depends on sex: 1 picks the boy drawable and any other
                // non-zero value picks the girl drawable. It shows when the head URL gives no
                // image.
                GlideManager.setRoundImagesWhitDefalut(activity, HttpConstant.formatUrl(babyModel.getHead()), iv_baby, babyModel.getSex() == 1 ? R.drawable.icon_home_boy : R.drawable.icon_home_gril);
            }
            AndGodLog.v("initHeadView",babyModel.getHead());
        } else {
            iv_c.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the article rows from scratch for the given list. Example with three articles:
     * their icons go icon_article_1, icon_article_2, icon_article_1, because b flips after each
     * row.
     */
    private void createArtic(List<BabyDay.Article> articles) {
        ll_article_list.removeAllViews();
        boolean b = true;
        for (final BabyDay.Article article : articles) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_article, null);
            ImageView iv = (ImageView) ll.findViewById(R.id.iv_icon);

            iv.setBackgroundResource(b ? R.drawable.icon_article_1 : R.drawable.icon_article_2);
            if (b) {
                b = false;
            } else {
                b = true;
            }
            TextView title = (TextView) ll.findViewById(R.id.tv_article_title);
            title.setText(article.getTitle());
            TextView content = (TextView) ll.findViewById(R.id.tv_article_content);
            content.setText(article.getSummary());
            // A tap records the article as read before recounting, so the counter shown includes
            // the article just opened. It then opens the article's URL with its title.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addArtRead(article);
                    tv_read.setText(getCacheReadNum(articles) + "/" + articles.size());
                    Intent intent = new Intent(context, ChoicenessActivity.class);
                    intent.putExtra("url", article.getUrl());
                    intent.putExtra("title", article.getTitle());
                    context.startActivity(intent);
                }
            });
            ll_article_list.addView(ll);
        }


    }

    private boolean isFetus() {
        // Defaults to true, so with no baby stored the page behaves as in pregnancy. Otherwise it
        // is true only when the stored sex is 0.
        boolean b = true;
        String babyStr = FjjSPUtil.getString("selected_baby");
        if (babyStr != null && !babyStr.isEmpty()) {
            BabyModel babyModel = JSON.parseObject(babyStr, BabyModel.class);
            b = babyModel.getSex() == 0;
        }
        return b;
    }

    /**
     * The tools shown in the grid. spSet fills it, and the grid's item clicks index into it by
     * position.
     */
    private List<ToolBean> toolList;

    /**
     * Runs the strip setup after a one-second delay on FjjUtil.sHandler. It clears the update flag
     * first, so initData does not schedule it again until something sets the flag back.
     */
    public void newUpdate() {
        FjjUtil.sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppHelper.setNeedUpdateGuiWa(false);

                ppv.init();
                ppv.setCurrentChooseDateCurrentDate();
                // Every date choice sets tv_time to the text the strip passes and asks for that
                // day's tip words. In pregnancy it also asks for day details and the weekly
                // picture; for a born baby it updates the age label and the day data.
                ppv.setOnChooseDateChange(new PregnancyProgressView.OnChooseDateChange() {
                    @Override
                    public void onChooseDataChange(int days, Date date, String text) {
                        if (isFetus()) {
                            // Day details are requested only after day 21, so tv_yc_date and
                            // tv_baby_data keep their earlier text up to then.
                            if (days > 21) {
                                TaskApi.startTask("getPregnancyDayInfo", mFjjCallBack, days);
                            }

                            if (days > 6) {//最开始的图片是1-7天
                                // The week number rounds up. Example: day 15 gives ceil(15 / 7.0)
                                // = 3, and day 7 gives 1. Days 1 to 6 also ask for week 1.
                                int d = (int) Math.ceil(days / 7.0);
                                TaskApi.startTask("getWeekPic", mFjjCallBack, d);
                            } else {
                                TaskApi.startTask("getWeekPic", mFjjCallBack, 1);
                            }
                        } else {
                            // The age shown is days - 1, so a strip value of 1 reads as zero days
                            // old. From 365 on, the label changes to "more than a year". The same
                            // days - 1 value goes to getChildDay as a string.
                            if (days >= 365) {
                                tv_yc_date.setText("已经出生一年以上");
                            } else {
                                tv_yc_date.setText("已经出生" + (days - 1) + "天");
                            }

                            getChildDay("" + (days - 1));
                        }
                        tv_time.setText(text);
                        TaskApi.startTask("getEveryDayWord", mFjjCallBack, days);
                    }
                });
                updatePPV();
                //更新宝宝头像
                initHeadView();
            }
        }, 1000);
    }

    /**
     * Works out the pregnancy day from the selected fetus's due date, as the strip does (today when
     * there is none). remainDays equal to ExpectedDuration gives day 1, and remainDays 0 gives
     * ExpectedDuration + 1.
     */
    private void updatePPV() {
        // With nothing stored, babyModel is null and an empty date string goes to
        // stringToShortDate.
        BabyModel babyModel = JSON.parseObject(FjjSPUtil.getString("selected_baby"), BabyModel.class);
        String expected = babyModel == null ? "" : PickerUtil.long2date(babyModel.getBirthday());
        Date expectedDate = FjjDateUtil.stringToShortDate(expected);
        Date today = FjjDateUtil.getCurrentDate();
        int remainDays = FjjDateUtil.daysSub(expectedDate, today);
        // Example: if remainDays is ExpectedDuration - 27, then day is 28, which asks for day
        // details and for week ceil(28 / 7.0) = 4.
        int day = UserConstant.ExpectedDuration + 1 - remainDays;
        if (isFetus()) {
            if (day > 21) {
                TaskApi.startTask("getPregnancyDayInfo", mFjjCallBack, day);
            }
            // Unlike the date listener, which asks for week 1 during the first six days, this
            // shows the built-in default picture then and sends no request.
            int d = (int) Math.ceil(day / 7.0);
            if (day > 6) {//最开始的图片是1-7天
                TaskApi.startTask("getWeekPic", mFjjCallBack, d);
            } else {
                iv_baby.setImageResource(R.drawable.baby_defualt);
            }
        }
    }

    /**
     * bannerBean and listPic are filled together in banner() and read by showBanner's rebuild. The
     * views after them belong to headView and are assigned in initData's one-time block.
     */
    private List<GetBanners> bannerBean;
    private ArrayList<String> listPic;//banner图片地址
    private RelativeLayout rl_top;
    private MBanner banner;
    private ImageView iv_c;
    private PregnancyProgressView ppv;
    private ImageView iv_tip;
    private TextView tv_today;
    private RelativeLayout rl_full_0;
    private RelativeLayout rl_full_1;
    private RelativeLayout rl_full_2;
    private RelativeLayout rl_full_3;
    private TextView tv_full_0;
    private TextView tv_full_1;
    private TextView tv_full_2;
    private TextView tv_full_3;
    private RelativeLayout rl_qanda;
    private RelativeLayout rl_knowledge;
    private RelativeLayout rl_eat;
    private RelativeLayout rl_tandf;
    private MyGridView gv_home;
    private ImageView iv_home_conversion;
    private ImageView iv_baby;
    private TextView tv_yc_date;
    private TextView tv_baby_data;
    private TextView tv_baby_desc;
    private TextView tv_read;
    private LinearLayout ll_article_list;
    private LinearLayout ll_baby;
    private LinearLayout ll_fetus;

    @Override
    public void initData() {
        // The one-time block runs on the first call only. Later calls just check the update flag
        // and refresh the message icon.
        if (headView == null) {
            headView = LayoutInflater.from(context).inflate(R.layout.page_new_home, null);
            banner = (MBanner) headView.findViewById(R.id.banner);
            rl_top = (RelativeLayout) headView.findViewById(R.id.rl_top);
            ll_fetus = (LinearLayout) headView.findViewById(R.id.ll_fetus);
            ll_baby = (LinearLayout) headView.findViewById(R.id.ll_baby);
            tv_baby_desc = (TextView) headView.findViewById(R.id.tv_baby_desc);
            tv_read = (TextView) headView.findViewById(R.id.tv_read);
            ll_article_list = (LinearLayout) headView.findViewById(R.id.ll_article_list);
            iv_c = (ImageView) headView.findViewById(R.id.iv_c);
            iv_baby = (ImageView) headView.findViewById(R.id.iv_baby);
            tv_yc_date = (TextView) headView.findViewById(R.id.tv_yc_date);
            tv_baby_data = (TextView) headView.findViewById(R.id.tv_baby_data);
            tv_today = (TextView) headView.findViewById(R.id.tv_today);
            iv_tip = (ImageView) headView.findViewById(R.id.iv_tip);
            ppv = (PregnancyProgressView) headView.findViewById(R.id.ppv);
            gv_home = (MyGridView) headView.findViewById(R.id.gv_home);
            rl_qanda = (RelativeLayout) headView.findViewById(R.id.rl_qanda);
            rl_knowledge = (RelativeLayout) headView.findViewById(R.id.rl_knowledge);
            rl_eat = (RelativeLayout) headView.findViewById(R.id.rl_eat);
            rl_tandf = (RelativeLayout) headView.findViewById(R.id.rl_tandf);
            iv_home_conversion = (ImageView) headView.findViewById(R.id.iv_home_conversion);
            rl_full_0 = (RelativeLayout) headView.findViewById(R.id.rl_full_0);
            rl_full_1 = (RelativeLayout) headView.findViewById(R.id.rl_full_1);
            rl_full_2 = (RelativeLayout) headView.findViewById(R.id.rl_full_2);
            rl_full_3 = (RelativeLayout) headView.findViewById(R.id.rl_full_3);
            tv_full_0 = (TextView) headView.findViewById(R.id.tv_full_0);
            tv_full_1 = (TextView) headView.findViewById(R.id.tv_full_1);
            tv_full_2 = (TextView) headView.findViewById(R.id.tv_full_2);
            tv_full_3 = (TextView) headView.findViewById(R.id.tv_full_3);
            iv_home_hot0 = (ImageView) headView.findViewById(R.id.iv_home_hot0);
            iv_home_hot1 = (ImageView) headView.findViewById(R.id.iv_home_hot1);
            iv_home_hot2 = (ImageView) headView.findViewById(R.id.iv_home_hot2);

            // rl_home_search, iv_message and iv_manage come from the injection in initView, so
            // initView must have run before initData.
            rl_home_search.setOnClickListener(this);
            iv_message.setOnClickListener(this);
            iv_manage.setOnClickListener(this);
            tv_today.setOnClickListener(this);
            rl_qanda.setOnClickListener(this);
            rl_knowledge.setOnClickListener(this);
            rl_eat.setOnClickListener(this);
            rl_tandf.setOnClickListener(this);
            iv_home_conversion.setOnClickListener(this);
            rl_full_0.setOnClickListener(this);
            rl_full_1.setOnClickListener(this);
            rl_full_2.setOnClickListener(this);
            rl_full_3.setOnClickListener(this);
            iv_baby.setOnClickListener(this);

            // Called after the header views are assigned and before the grid adapter exists, so
            // spSet (which notifies gAdapter) must not be reached from here.
            initDatas();

            gAdapter = new MyAdapter();
            gv_home.setAdapter(gAdapter);
            // With PULL_FROM_END the list refreshes only when pulled up at its end, which is how
            // the next recommendation page is loaded.
            lv_maria.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

            // The header is added with no data object and marked not selectable, so it stays out
            // of the adapter's item clicks.
            lv_maria.getRefreshableView().addHeaderView(headView, null, false);
            lv_maria.getLv().setSelection(0);
            banner();

            showFirstTip();
        }
        // The flag is set outside this code. While it is true, each initData call schedules
        // newUpdate, which clears it.
        if (AppHelper.isNeedUpdateGuiWa()) {
            newUpdate();
        }
        // While HttpConstant.NEWMESSAGE is true the home_search_message drawable shows. Tapping
        // the message icon clears the flag, so the next initData shows the other drawable.
        iv_message.setImageResource(HttpConstant.NEWMESSAGE ? R.drawable.home_search_message : R.drawable.home_search_messages);
    }

    /**
     * Grid adapter for toolList. getItem and getItemId return placeholders, and click handling
     * reads toolList directly by position.
     */
    private class MyAdapter extends BaseAdapter {
        private boolean tag = true;

        @Override
        public int getCount() {
            // toolList is created in initDatas, so the grid must not be laid out before that has
            // run.
            return toolList.size();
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
            // A recycled cell reuses its tagged holder. A new cell inflates item_home_layout and
            // keeps its three views.
            ViewHolder vm;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_home_layout, null);
                vm = new ViewHolder();
                TextView tv_home_text = (TextView) convertView.findViewById(R.id.tv_home_text);
                ImageView iv_home_bg = (ImageView) convertView.findViewById(R.id.iv_home_bg);
                ImageView iv_add_delete = (ImageView) convertView.findViewById(R.id.iv_add_delete);

                vm.tv_home_text = tv_home_text;
                vm.iv_home_bg = iv_home_bg;
                vm.iv_add_delete = iv_add_delete;
                convertView.setTag(vm);
            } else {
                vm = (ViewHolder) convertView.getTag();
            }
            vm.tv_home_text.setText(toolList.get(position).name);
            vm.iv_home_bg.setImageResource(toolList.get(position).bg_ResId);

            // Each getView call installs a new grid-wide listener in place of the last one. Every
            // copy does the same work, since each reads toolList at the clicked position.
            gv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MobclickAgent.onEvent(context,"main_pregnancy_tool_"+(position+1));
                    // This picks out the delete icon as the third child of the cell's first child.
                    // The lookup depends on the exact nesting in item_home_layout.
                    View viewById = ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(2);
                    // A visible delete icon turns the tap into a removal: the tool's sp_key is
                    // stored as "1" in the "add" preferences and the item is removed. spSet then
                    // refills toolList with its fixed seven entries and schedules a grid refresh.
                    if (viewById.getVisibility() == View.VISIBLE) {//删除
                        viewById.setVisibility(View.GONE);
                        sp.edit().putString(toolList.get(position).sp_key, "1").apply();
                        tag = true;
                        toolList.remove(position);
                        spSet();
                    } else {
                        // Tools are matched by display name, so these strings must match the names
                        // built in spSet exactly. A name that matches none does nothing.
                        if (toolList.get(position).name.equals("待产包")) {
                            context.startActivity(new Intent(context, NewSetoutActivity.class));
                        } else if (toolList.get(position).name.equals("宝宝血型")) {
                            context.startActivity(new Intent(context, NewBloodTypeActivity.class));
                        } else if (toolList.get(position).name.equals("唐筛看男女")) {
                            context.startActivity(new Intent(context, NewResolutionActivity.class));
                        } else if (toolList.get(position).name.equals("宝宝身高预测")) {
                            context.startActivity(new Intent(context, NewBabyStatureActivity.class));
                        } else if (toolList.get(position).name.equals("HCG查询")) {
                            context.startActivity(new Intent(context, NewHCGActivity.class));
                        } else if (toolList.get(position).name.equals("孕妈测体重")) {
                            context.startActivity(new Intent(context, NewMomWeightActivity.class));
                        } else if (toolList.get(position).name.equals("孕酮")) {
                            context.startActivity(new Intent(context, NewProgesteroneActivity.class));
                        }
                    }
                }
            });
            return convertView;
        }
    }

    private void showFirstTip() {
        // The tip icon shows until the flag is stored as false, which happens when the manage icon
        // is tapped.
        boolean isFirstTip = FjjSPUtil.getBoolean("is_first_tip", true);
        if (isFirstTip) {
            iv_tip.setVisibility(View.VISIBLE);
        } else {
            iv_tip.setVisibility(View.GONE);
        }
    }

    /**
     * @param isOpen 是否是向上滑动（展开状态）
     */
    private void doAnim(boolean isOpen) {
        // Both animations last 500ms and keep their end state. The search bar moves sideways by
        // 82% of its own width: from 0.82 to 0 when opening, and from 0 to 0.82 when closing.
        AnimationSet animationSet1 = new AnimationSet(true);
        animationSet1.setDuration(500);
        animationSet1.setFillAfter(true);
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                isOpen ? 0.82f : 0f, Animation.RELATIVE_TO_SELF,
                isOpen ? 0f : 0.82f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f);

        animationSet1.addAnimation(translateAnimation1);
        rl_home_search.startAnimation(animationSet1);

        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.setDuration(500);
        animationSet2.setFillAfter(true);
        // The panel moves by its own height: from 0 to 1 when opening, which slides it out, and
        // from 1 to 0 when closing, which slides it back in.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                isOpen ? 0f : 1f, Animation.RELATIVE_TO_SELF,
                isOpen ? 1f : 0f);

        animationSet2.addAnimation(translateAnimation2);

        // The panel is made visible at the start so the slide can be seen. At the end it is hidden
        // only in the opening case.
        animationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_center.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_center.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_center.startAnimation(animationSet2);
    }

    /**
     * Rebuilt on each picture tap and passed to the viewer as a Serializable ArrayList extra.
     */
    private ArrayList<Object> pics;

    /**
     * Each row shows one RecommendBean, with its topic in the upper part and its question in the
     * lower part. The adapter is set on lv_maria here, before initData adds the header.
     */
    private void initCommentListView() {
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // A null list counts as empty. initDatas creates the list before this adapter is
                // built.
                return (recommendBeen == null ? 0 : recommendBeen.size());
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
                final ViewHolder vh;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_home_pandp, null);
                    vh = new ViewHolder();
                    LinearLayout ll_post = (LinearLayout) convertView.findViewById(R.id.ll_post);
                    CircularImage iv_head = (CircularImage) convertView.findViewById(R.id.iv_head);
                    TextView name = (TextView) convertView.findViewById(R.id.name);
                    TextView time = (TextView) convertView.findViewById(R.id.time);
                    TextView tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
                    TextView title = (TextView) convertView.findViewById(R.id.title);
                    GridView gv_post_pics = (GridView) convertView.findViewById(R.id.gv_post_pics);
                    TextView tv_popularity = (TextView) convertView.findViewById(R.id.tv_popularity);
                    TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                    ImageView iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
                    TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                    LinearLayout ll_question = (LinearLayout) convertView.findViewById(R.id.ll_question);
                    CircularImage ci_entire_head = (CircularImage) convertView.findViewById(R.id.ci_entire_head);
                    TextView tv_entire_name = (TextView) convertView.findViewById(R.id.tv_entire_name);
                    TextView tv_entire_yunz = (TextView) convertView.findViewById(R.id.tv_entire_yunz);
                    TextView tv_entire_content = (TextView) convertView.findViewById(R.id.tv_entire_content);
                    TextView tv_entire_number = (TextView) convertView.findViewById(R.id.tv_entire_number);
                    TextView tv_entire_time = (TextView) convertView.findViewById(R.id.tv_entire_time);
                    vh.ll_post = ll_post;
                    vh.iv_head = iv_head;
                    vh.name = name;
                    vh.time = time;
                    vh.tv_circle_name = tv_circle_name;
                    vh.title = title;
                    vh.gv_post_pics = gv_post_pics;
                    vh.tv_popularity = tv_popularity;
                    vh.tv_comment = tv_comment;
                    vh.iv_0 = iv_0;
                    vh.tv_time = tv_time;
                    vh.ll_question = ll_question;
                    vh.ci_entire_head = ci_entire_head;
                    vh.tv_entire_name = tv_entire_name;
                    vh.tv_entire_yunz = tv_entire_yunz;
                    vh.tv_entire_content = tv_entire_content;
                    vh.tv_entire_number = tv_entire_number;
                    vh.tv_entire_time = tv_entire_time;
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }

                // Each bean is expected to hold both a topic and a question, each with a user. The
                // topic also needs a circle. Both parts are bound on every row.
                final RecommendBean.TopicBean topicBean = recommendBeen.get(position).getTopic();

                GlideManager.setRoundImage(activity, HttpConstant.formatUrl(topicBean.getUser().getHeadPic()), vh.iv_head);
                vh.name.setText(topicBean.getUser().getName());
                vh.time.setText(topicBean.getUser().getState());
                vh.tv_circle_name.setText(topicBean.getCircle().getName());
                vh.title.setText(topicBean.getTitle());
                vh.tv_popularity.setText("" + topicBean.getLikes());
                vh.tv_comment.setText("" + topicBean.getComment());
                // An isLike of 0 picks comment_islike and any other value picks comment_like.
                vh.iv_0.setImageResource(topicBean.getIsLike() == 0 ? R.drawable.comment_islike : R.drawable.comment_like);
                vh.tv_time.setText(topicBean.getTime());

                final RecommendBean.QuestionBean questionBean = recommendBeen.get(position).getQuestion();

                GlideManager.setRoundImage(activity, HttpConstant.formatUrl(questionBean.getUser().getHeadPic()), vh.ci_entire_head);
                vh.tv_entire_name.setText(questionBean.getUser().getName());
                vh.tv_entire_yunz.setText(questionBean.getUser().getState());
                vh.tv_entire_content.setText(questionBean.getContent());
                vh.tv_entire_number.setText("" + questionBean.getComment());
                vh.tv_entire_time.setText(questionBean.getAddTime());


                // The picture grid is hidden when there are no pictures. Otherwise it gets a new
                // adapter over the topic's picture list on each bind.
                if (topicBean.getPics() == null || topicBean.getPics().size() == 0) {
                    vh.gv_post_pics.setVisibility(View.GONE);
                } else {
                    vh.gv_post_pics.setVisibility(View.VISIBLE);
                    vh.gv_post_pics.setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return topicBean.getPics().size();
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
                            View post_layout = View.inflate(parent.getContext(), R.layout.item_post_layout, null);
                            ImageView iv_post_icon = (ImageView) post_layout.findViewById(R.id.iv_post_icon);
                            String picUrl = topicBean.getPics().get(position);
                            GlideManager.setRoundImageux(activity, HttpConstant.formatUrl(picUrl), iv_post_icon, 10);
                            iv_post_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(context,"main_hot_post_pic");
                                    // The viewer gets a copy of every picture URL of the topic,
                                    // plus the tapped cell's position, so it opens on that
                                    // picture.
                                    pics = new ArrayList<>();
                                    pics.clear();
                                    for (int i = 0; i < topicBean.getPics().size(); i++) {
                                        pics.add(topicBean.getPics().get(i));
                                    }
                                    Intent intent = new Intent(activity, BigPicBrowseActivity.class);
                                    intent.putExtra("pics", pics);
                                    intent.putExtra("position", position);
                                    activity.startActivity(intent);
                                }
                            });
                            return iv_post_icon;
                        }
                    });
                }

                // A tap sends the topic id with a fixed type argument. The local state changes
                // only when the reply body is exactly "null".
                vh.iv_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,"main_hot_post_like");
                        TaskApi.like("like", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                if (result.equals("null")) {
                                    // isLike is flipped first, and the count change reads the new
                                    // value. Example: isLike 0 with 5 likes becomes isLike 1 with
                                    // 6 likes; pressing again gives 0 and 5.
                                    topicBean.setIsLike(topicBean.getIsLike() == 0 ? 1 : 0);
                                    topicBean.setLikes(topicBean.getIsLike() == 0 ? topicBean.getLikes() - 1 : topicBean.getLikes() + 1);
                                    notifyDataSetChanged();
                                }
                            }
                        }, "" + topicBean.getId(), "5");
                    }
                });

                vh.ll_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,"main_hot_post_post_detail");
                        Intent intent = new Intent(context, NewPostDetailActivity.class);
                        intent.putExtra("manyueID", topicBean.getUser().getId());
                        intent.putExtra("id", "" + topicBean.getId());
                        context.startActivity(intent);
                    }
                });

                vh.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile opens only when the user id is not 100224 and, compared as
                        // text, is not MyApplication.getUserId_2(). Otherwise the tap does
                        // nothing.
                        if (topicBean.getUser().getId() != 100224 && !("" + topicBean.getUser().getId()).equals(MyApplication.getUserId_2())) {
                            MobclickAgent.onEvent(context,"main_hot_post_post_man_detail");
                            Intent intent = new Intent(context, PersonalCenterActivity.class);
                            intent.putExtra("id", "" + topicBean.getUser().getId());
                            context.startActivity(intent);
                        }
                    }
                });

                vh.tv_circle_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,"main_hot_post_post_man_detail");
                        Intent intent = new Intent(activity, NewCircleDetailActivity.class);
                        intent.putExtra("circleId", "" + topicBean.getCircle().getId());
                        activity.startActivity(intent);
                    }
                });

                vh.ll_question.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,"main_hot_post_qa_detail");
                        Intent intent = new Intent(activity, QustionDetailsActivity.class);
                        intent.putExtra("id", "" + questionBean.getId());
                        intent.putExtra("uId", "" + questionBean.getUser().getId());
                        activity.startActivity(intent);
                    }
                });

                vh.ci_entire_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (questionBean.getUser().getId() != 100224 && !("" + questionBean.getUser().getId()).equals(MyApplication.getUserId_2())) {
                            MobclickAgent.onEvent(context,"main_hot_post_qa_man_detail");
                            Intent intent = new Intent(context, PersonalCenterActivity.class);
                            intent.putExtra("id", "" + questionBean.getUser().getId());
                            context.startActivity(intent);
                        }
                    }
                });

                return convertView;
            }

        };
        lv_maria.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Handles only the ids registered in initData. Any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_message:
                MobclickAgent.onEvent(context,"user_message");
                // Clearing the flag switches the message icon drawable on the next initData call.
                HttpConstant.NEWMESSAGE = false;
                activity.startActivity(new Intent(activity, NewMessageActivity.class));
                break;
            case R.id.rl_qanda:
                MobclickAgent.onEvent(context,"main_qa");
                activity.startActivity(new Intent(activity, NewGestateActivity.class));
                break;
            case R.id.iv_baby:
                // The photo popup opens only for a born baby, anchored on the list. Its results
                // come back through onActivityResult.
                if(!isFetus()){
                    takePhotoPop = new TakePhotoPop(lv_maria, activity);
                    takePhotoPop.show();
                }
                break;
            case R.id.tv_today:
                ppv.setCurrentChooseDateCurrentDate();
                break;
            case R.id.iv_home_conversion:
                // Loads the next featured page, using jxPage as the page argument, and reports a
                // module click.
                jinXuanPD();
                TaskApi.startTask("moduleClick", null, "01022");
                break;
            case R.id.iv_manage:
                // Opening the drawer also stores the tip as seen and hides it, so showFirstTip
                // keeps it hidden from then on.
                fragment.openDrawer();
                FjjSPUtil.putValue("is_first_tip", false);
                iv_tip.setVisibility(View.GONE);
                break;
            case R.id.rl_home_search:
                MobclickAgent.onEvent(context,"main_search");
                context.startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.rl_full_0:
                mHomeMsicFunction = 1;
                full();
                break;
            case R.id.rl_full_1:
                mHomeMsicFunction = 2;
                full();
                break;
            case R.id.rl_full_2:
                mHomeMsicFunction = 3;
                full();
                break;
            case R.id.rl_full_3:
                mHomeMsicFunction = 4;
                full();//营养
                break;
            case R.id.rl_knowledge:
                MobclickAgent.onEvent(context,"main_kb");
                activity.startActivity(new Intent(activity, CheeseActivity.class));
                break;
            case R.id.rl_eat:
                MobclickAgent.onEvent(context,"main_diet");
                activity.startActivity(new Intent(activity, EatActivity.class));
                break;
            case R.id.rl_tandf:
                MobclickAgent.onEvent(context,"main_question_true_false");
                activity.startActivity(new Intent(activity, SpyActivity.class));
                break;
        }
    }

    private void full() {
        // Turns the choice set by onClick into a title, a module-click report and an analytics
        // event. In every case it then opens MsicFunctionActivity with that title.
        switch (mHomeMsicFunction) {
            case 1:
                function = "满月关爱";
                TaskApi.startTask("moduleClick", null, "01001");
                MobclickAgent.onEvent(context,"main_full_month_love");
                break;
            case 2:
                function = "每日胎教";
                TaskApi.startTask("moduleClick", null, "01002");
                MobclickAgent.onEvent(context,"main_daily_embryo");
                break;
            case 3:
                function = "孕育百科";
                TaskApi.startTask("moduleClick", null, "01003");
                MobclickAgent.onEvent(context,"main_pregnancy_wiki");
                break;
            case 4:
                function = "营养课堂";
                TaskApi.startTask("moduleClick", null, "01005");
                MobclickAgent.onEvent(context,"main_nutrition_course");
                break;
            default:
                break;
        }
        Intent intent = new Intent(context, MsicFunctionActivity.class);
        intent.putExtra("function", function);
        context.startActivity(intent);
    }

    //获取精选
    private ImageView iv_home_hot0;
    /**
     * Featured image slots 0 to 2. jinXuanPD only updates them when a page brings at least three
     * items.
     */
    private ImageView iv_home_hot1;
    private ImageView iv_home_hot2;

    /**
     * Asks for page jxPage; the value is read when the request starts, and the callback changes it
     * for the next call. Example: page 2 returns three items, so the images update and jxPage
     * becomes 3. If page 3 then returns one item, jxPage resets to 1 and the page-2 images stay.
     */
    private void jinXuanPD() {
        TaskApi.getJinXuanPD("getJinXuanPD", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (!result.equals("[]")) {
                    final List<JingXuanPDBean> jingXuanPDBeans = MsicUtil.parseJsonToArray(result, JingXuanPDBean.class);
                    // A short page leaves all three slots and their click targets as they were.
                    if (jingXuanPDBeans.size() < 3) {
                        jxPage = 1;
                    } else {
                        jxPage++;

                        // The first three items fill slots 0 to 2 in order. Each tap opens its
                        // item with its link, formatted picture URL, title and description.
                        String mainPic0 = jingXuanPDBeans.get(0).getMainPicUrl();
                        AndGodLog.v(mainPic0);
                        GlideManager.setRoundImage(activity, HttpConstant.formatUrl(mainPic0), iv_home_hot0, R.drawable.home_classroom, 10);
                        iv_home_hot0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(context,"main_full_month_course");
                                Intent intent = new Intent(context, ChoicenessActivity.class);
                                intent.putExtra("url", jingXuanPDBeans.get(0).getHref());
                                intent.putExtra("picUrl", HttpConstant.formatUrl(jingXuanPDBeans.get(0).getMainPicUrl()));
                                intent.putExtra("title", jingXuanPDBeans.get(0).getTitle());
                                intent.putExtra("description", jingXuanPDBeans.get(0).getDescription());
                                context.startActivity(intent);
                            }
                        });

                        String mainPic1 = jingXuanPDBeans.get(1).getMainPicUrl();
                        GlideManager.setRoundImage(activity, HttpConstant.formatUrl(mainPic1), iv_home_hot1, R.drawable.home_classroom, 10);
                        iv_home_hot1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(context,"main_full_month_course");
                                Intent intent = new Intent(context, ChoicenessActivity.class);
                                intent.putExtra("url", jingXuanPDBeans.get(1).getHref());
                                intent.putExtra("picUrl", HttpConstant.formatUrl(jingXuanPDBeans.get(1).getMainPicUrl()));
                                intent.putExtra("title", jingXuanPDBeans.get(1).getTitle());
                                intent.putExtra("description", jingXuanPDBeans.get(1).getDescription());
                                context.startActivity(intent);
                            }
                        });

                        String mainPic2 = jingXuanPDBeans.get(2).getMainPicUrl();
                        GlideManager.setRoundImage(activity, HttpConstant.formatUrl(mainPic2), iv_home_hot2, R.drawable.home_classroom, 10);
                        iv_home_hot2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(context,"main_full_month_course");
                                Intent intent = new Intent(context, ChoicenessActivity.class);
                                intent.putExtra("url", jingXuanPDBeans.get(2).getHref());
                                intent.putExtra("picUrl", HttpConstant.formatUrl(jingXuanPDBeans.get(2).getMainPicUrl()));
                                intent.putExtra("title", jingXuanPDBeans.get(2).getTitle());
                                intent.putExtra("description", jingXuanPDBeans.get(2).getDescription());
                                context.startActivity(intent);
                            }
                        });
                    }
                } else {
                    jxPage = 1;
                }
            }
        }, jxPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts with the search panel hidden, whatever state the last animation left
        // it in.
        ll_center.setVisibility(View.GONE);//关闭搜索框
        // spSet posts gAdapter.notifyDataSetChanged, so onResume needs initData to have created
        // toolList and gAdapter first.
        spSet();
        initHeadView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The "add" preferences. spSet assigns this field, and the grid's delete branch writes a
     * tool's sp_key to it.
     */
    private SharedPreferences sp;

    private void spSet() {
        // The list is cleared and refilled in a fixed order: tag0 to tag6. Each entry is added
        // whatever its stored sp_key value.
        toolList.clear();
        sp = context.getSharedPreferences("add", Context.MODE_PRIVATE);

        ToolBean toolBean0 = new ToolBean("待产包", R.drawable.tools_setout, 0, "tag0");
        toolList.add(toolBean0);

        ToolBean toolBean1 = new ToolBean("宝宝血型", R.drawable.tools_blood_type, 0, "tag1");
        toolList.add(toolBean1);

        ToolBean toolBean2 = new ToolBean("唐筛看男女", R.drawable.tools_resolution, 0, "tag2");
        toolList.add(toolBean2);

        ToolBean toolBean3 = new ToolBean("宝宝身高预测", R.drawable.tools_baby_stature, 0, "tag3");
        toolList.add(toolBean3);

        ToolBean toolBean4 = new ToolBean("HCG查询", R.drawable.tools_hcg, 0, "tag4");
        toolList.add(toolBean4);

        ToolBean toolBean5 = new ToolBean("孕妈测体重", R.drawable.tools_mom_weight, 0, "tag5");
        toolList.add(toolBean5);

        ToolBean toolBean6 = new ToolBean("孕酮", R.drawable.tools_progesterone, 0, "tag6");
        toolList.add(toolBean6);

        // The grid is refreshed 500ms later through FjjUtil.sHandler, not right away.
        FjjUtil.sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    /**
     * Shared holder for both adapters. The first group serves tool-grid cells, and the other two
     * groups serve the post part and the question part of a recommendation row.
     */
    private class ViewHolder {
        private ImageView iv_home_bg;
        private ImageView iv_home_add;
        private TextView tv_home_text;
        private ImageView iv_add_delete;

        private LinearLayout ll_post;
        private CircularImage iv_head;
        private TextView name;
        private TextView time;
        private TextView tv_circle_name;
        private TextView title;
        private GridView gv_post_pics;
        private TextView tv_popularity;
        private TextView tv_comment;
        private ImageView iv_0;
        private TextView tv_time;

        private LinearLayout ll_question;
        private CircularImage ci_entire_head;
        private TextView tv_entire_name;
        private TextView tv_entire_yunz;
        private TextView tv_entire_content;
        private TextView tv_entire_number;
        private TextView tv_entire_time;
    }

    /**
     * Handles the replies that use mFjjCallBack, chosen by the action string. An action not listed
     * is ignored.
     */
    private void initFjjCallBack() {
        mFjjCallBack = new FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    // Used for the first page only. A null parse adds nothing, and the refreshing
                    // state is then left to the timeout runnable.
                    case "recommend":
                        RecommendBean newPDB = GsonUtil.getInstance().fromJson(result, RecommendBean.class);
                            if (newPDB != null) {
                                recommendBeen.add(newPDB);
                                adapter.notifyDataSetChanged();
                                lv_maria.onRefreshComplete();
                            }
                        break;
                    case "getEveryDayWord":
                        try {
                            // The four keys fill the four tiles in order. If a key is missing, the
                            // JSONException stops the remaining assignments, so earlier tiles show
                            // new text and later ones keep the old.
                            JSONObject jsonObject = new JSONObject(result);
                            tv_full_0.setText(jsonObject.getString("AntenatalContent"));
                            tv_full_1.setText(jsonObject.getString("EncyclopediaContent"));
                            tv_full_2.setText(jsonObject.getString("RemindContent"));
                            tv_full_3.setText(jsonObject.getString("SchoolroomContent"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "getPregnancyDayInfo":
                        PregnancyDayBean pregnancyDayBean = GsonUtil.getInstance().fromJson(result, PregnancyDayBean.class);
                        // The countdown is 280 minus the returned day. Example: Day 100 shows 180
                        // days left.
                        tv_yc_date.setText("距离预产期" + (280 - pregnancyDayBean.Day) + "天");
                        tv_baby_data.setText("胎儿身长：" + pregnancyDayBean.RumpLen + "cm" + "  体重：" + pregnancyDayBean.Weight + "g");
                        // A crown-rump length of 0 hides the size-and-weight line. Any other value
                        // shows it again.
                        if (pregnancyDayBean.RumpLen == 0) {
                            tv_baby_data.setVisibility(View.GONE);
                        }else{
                            tv_baby_data.setVisibility(View.VISIBLE);
                        }
                        break;
                    // The weekly picture replaces whatever iv_baby showed before, such as the
                    // default drawable from updatePPV.
                    case "getWeekPic":
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String Picurl = (String) jsonObject.get("Picurl");
                            GlideManager.setRoundImages(activity, HttpConstant.formatUrl(Picurl), iv_baby);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    private FjjHttpCallBack mLoadMoreCallBack = new FjjHttpCallBack() {

        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            // Used for every page after the first. A null parse switches hasMoreData off. If
            // parsing throws, the error is only printed and the refreshing state ends through
            // mLoadTimeOutRun.
            try {
                RecommendBean newPDB = GsonUtil.getInstance().fromJson(result, RecommendBean.class);//解析
                if (newPDB != null) {
                    recommendBeen.add(newPDB);
                    adapter.notifyDataSetChanged();
                    lv_maria.onRefreshComplete();
                }
                if (newPDB == null) {
                    hasMoreData = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    //拍照摄像的动作
    private static final int CAMERA_WITH_DATA = 101;
    /**
     * onActivityResult switches on these request codes. crop() starts its activity with
     * PHOTO_CIP_WITH_DATA.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 102;
    private static final int PHOTO_CIP_WITH_DATA = 103;
    private TakePhotoPop takePhotoPop;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera or gallery result leads to crop, and the crop result leads to upload.
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                // A camera result other than RESULT_OK is dropped. The photo comes from the
                // popup's temp file, not from the result intent.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                if (Util.hasSdcard()) {
                    crop(Uri.fromFile(takePhotoPop.getTempFile()));
                } else {
                    Toast.makeText(activity.getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
                break;

            case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
                // The gallery branch needs only a non-null intent and crops the URI it carries.
                if (data != null) {
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;
            case PHOTO_CIP_WITH_DATA:
                // The delete of the temp file runs inside this try, so any failure there is only
                // printed.
                try {
                    if (data != null) {
                        // The crop intent asks for return-data, so the cropped image comes back as
                        // a Bitmap in the "data" extra.
                        Bitmap photo = data.getParcelableExtra("data");
                        iv_baby.setBackgroundDrawable(null);

                        // The reply must hold a "Url" field. A parse failure shows an
                        // upload-failed toast. On success the URL is stored and loaded into
                        // iv_baby.
                        TaskApi.startTask("upLoadPic", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    final String Url = (String) jsonObject.get("Url");
                                    save(Url);
                                    // Glide is given the context cast to Activity, so this pager's
                                    // activity must be an Activity instance.
                                    Glide.with((Activity) activity).load(HttpConstant.formatUrl(Url)).placeholder(R.drawable.brokens)
                                            .into(iv_baby);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity.getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, photo);
                    }
                    // 删除拍的照片
                    takePhotoPop.getTempFile().delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Writes the new head URL into the stored baby JSON first. It then fetches the child from the
     * server and sends every field back with the new URL. The final reply is ignored.
     */
    private void save(String url){
        String babyStr = FjjSPUtil.getString("selected_baby");
        if (babyStr != null && !babyStr.isEmpty()) {
            BabyModel babyModel = JSON.parseObject(babyStr, BabyModel.class);
            if (babyModel != null) {
                babyModel.setHead(url);
                FjjSPUtil.putValue("selected_baby", JSON.toJSONString(babyModel));
                TaskApi.getChild(babyModel.getId() + "", MyApplication.getUserId_2(), new FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        AndGodLog.v("getChild", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // This shadows the outer babyModel. The update uses the server's copy
                            // of the fields plus url, not the locally stored copy.
                            BabyModel babyModel = JSON.parseObject(jsonObject.get("Data").toString(), BabyModel.class);
                            TaskApi.SaveOrUpdateChild(babyModel.getId() + "", MyApplication.getUserId_2(), babyModel.getRelation() + "", babyModel.getName(), babyModel.getBirthday() + "", babyModel.getSex() + "", url, babyModel.getHeight() + "", babyModel.getWeight() + "", new FjjNetWorkUtil.FjjHttpCallBack() {
                                @Override
                                public void onHttpResult(String action, String result, Object[] extras) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks for a 1:1 crop scaled to 250 by 250 pixels, with the bitmap returned in the result.
        // That result arrives under PHOTO_CIP_WITH_DATA.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 是否取消人脸识别
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, PHOTO_CIP_WITH_DATA);//开启意图，处理图片
    }

    /**
     * Does nothing when Util.getCacheBaby() gives null. Otherwise it asks for the given day's data
     * for that baby's id.
     */
    private void getChildDay(String day) {
        final BabyModel babyModel = Util.getCacheBaby();
        if (babyModel != null) {
            TaskApi.getChildDay(babyModel.getId() + "", day, new FjjHttpCallBack() {
                @Override
                public void onHttpResult(String action, String result, Object[] extras) {
                    AndGodLog.v("getChildDay", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("Data");
                        BabyDay babyDay = JSON.parseObject(jsonObject1.toString(), BabyDay.class);

                        // A null height or weight is shown as "无".
                        tv_baby_data.setText("婴儿身高：" + (babyDay.getHeight() == null ? "无" : babyDay.getHeight()) + "  体重：" + (babyDay.getWeight() == null ? "无" : babyDay.getWeight()));
                        tv_baby_desc.setText(babyDay.getTips());
                        // The counter is written before the list is rebuilt, and each row tap
                        // rewrites it later.
                        tv_read.setText(getCacheReadNum(babyDay.getArticles()) + "/" + babyDay.getArticles().size());
                        createArtic(babyDay.getArticles());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The preference holds a JSON array of titles. Each stored title adds one for every article
     * with the same title. Example: stored ["A","B"] with articles A and C gives 1.
     */
    private int getCacheReadNum(List<BabyDay.Article> articles) {
        int num = 0;
        String article_read = FjjSPUtil.getString("article_read");
        if (article_read != null && !article_read.isEmpty()) {
            List<String> strings = JSON.parseArray(article_read, String.class);
            for (String s : strings) {
                for (BabyDay.Article a : articles) {
                    if (a.getTitle().equals(s)) {
                        num += 1;
                    }
                }
            }
        }
        return num;
    }

    /**
     * Adds the article's title to the stored read list if it is not already there, then writes the
     * list back, so the stored titles stay distinct. On the first call it starts a new one-element
     * list.
     */
    private void addArtRead(BabyDay.Article article) {
        String article_read = FjjSPUtil.getString("article_read");
        if (article_read != null && !article_read.isEmpty()) {
            boolean b = false;
            List<String> strings = JSON.parseArray(article_read, String.class);
            for (String s : strings) {
                if (article.getTitle().equals(s)) {
                    b = true;
                }
            }
            if (!b) {
                strings.add(article.getTitle());
            }
            FjjSPUtil.putValue("article_read", JSON.toJSONString(strings));
        } else {
            List<String> strings = new ArrayList<>();
            strings.add(article.getTitle());
            FjjSPUtil.putValue("article_read", JSON.toJSONString(strings));
        }
    }

    /**
     * 自定义图片加载器
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            // Banner images are the URL strings from listPic, turned back into strings before
            // Glide loads them.
            Glide.with(context).load(path.toString()).into(imageView);
        }
    }

}
