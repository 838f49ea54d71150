/*
 * Builds a scrolling home page: the list header holds a pregnancy progress view with day details,
 * a banner carousel, a tool grid, four daily-text entries and three featured images, and each list
 * row pairs a community post with a question. initView inflates the page and injects lv_maria. The
 * first initData call then inflates the header, routes header clicks to onClick, creates the
 * shared callback mFjjCallBack and the row adapter, and requests the first recommend page, the
 * banners and the featured batch. Network results come back through FjjHttpCallBack callbacks that
 * append to recommendBeen, fill header views or clear hasMoreData, while page and jxPage track
 * which page to ask for next. onResume rebuilds the tool list, so it relies on initData having run
 * first.
 */
package hz.lishukeji.cn.pager.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import demo.XListView;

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
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.CheeseActivity;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.homeactivity.NewBloodTypeActivity;
import hz.lishukeji.cn.homeactivity.NewGestateActivity;
import hz.lishukeji.cn.homeactivity.NewSetoutActivity;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.homeactivity.SearchActivity;
import hz.lishukeji.cn.homeactivity.SpyActivity;
import hz.lishukeji.cn.settingactivity.EatActivity;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.shequactivity.NewCircleDetailActivity;
import hz.lishukeji.cn.shequactivity.NewPostDetailActivity;
import hz.lishukeji.cn.ui.FjjListView;
import hz.lishukeji.cn.ui.PregnancyProgressView;
import hz.lishukeji.cn.utils.AppHelper;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.view.MyGridView;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * context and activity are inherited fields, used for inflating, starting activities and Glide.
 * This class is also the click listener for every header view, and onClick tells them apart by
 * view id.
 */
public class NewHomePager_bak extends BasePager implements View.OnClickListener {

    /**
     * Entries shown in the tool grid. initDatas creates it, spSet rebuilds it on every resume, and
     * MyAdapter reads it by position both for binding and at click time.
     */
    private List<ToolBean> toolList;
    private TextView tv_date;
    private PregnancyProgressView ppv;
    private TextView tv_baby_data;
    private TextView tv_yc_date;
    private ImageView iv_baby;
    private TextView tv_today;
    private ImageView iv_message;
    private ImageView iv_home_search;
    private MyGridView gv_home;
    private RelativeLayout rl_qanda;
    private RelativeLayout rl_knowledge;
    private RelativeLayout rl_eat;
    private RelativeLayout rl_tandf;
    private ImageView iv_home_conversion;
    private RelativeLayout rl_full_0;
    private RelativeLayout rl_full_1;
    private RelativeLayout rl_full_2;
    private RelativeLayout rl_full_3;
    private TextView tv_full_0;
    private TextView tv_full_1;
    private TextView tv_full_2;
    private TextView tv_full_3;
    private ImageView iv_home_hot0;
    private ImageView iv_home_hot1;
    private ImageView iv_home_hot2;

    /**
     * Preferences file named add, reopened by each spSet call. A delete click in the grid writes
     * "1" under the tapped tool's sp_key.
     */
    private SharedPreferences sp;
    private ArrayList<Object> pics;
    /**
     * Page sent with the next featured request. It starts at 1, rises by one after each batch of
     * at least three items, and drops back to 1 on an empty or shorter batch.
     */
    private int jxPage = 1;
    private MyAdapter gAdapter;
    private String function;
    /**
     * The four rl_full clicks set this to 1 through 4, and full() reads it to pick the label
     * stored in function and the module code it reports.
     */
    private int mHomeMsicFunction = 1;

    /**
     * ViewUtils.inject in initView fills this field, so initData must come after initView or the
     * header and adapter calls hit null.
     */
    @ViewInject(R.id.lv_maria)
    private FjjListView lv_maria;

    public NewHomePager_bak(Context context) {
        super(context);
    }


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.new_home_page_bak, null);
        // inject binds @ViewInject fields such as lv_maria to views inside the inflated layout.
        // Without it those fields stay null.
        ViewUtils.inject(this, view);
        return view;
    }

    /**
     * Last recommend page requested. initDatas loads page 1 directly, and every later request
     * pre-increments this field, so the first pull asks for page 2.
     */
    private int page;
    /**
     * One element per list row. Each RecommendBean carries both a topic and a question, and
     * getView shows them together in the same row.
     */
    private List<RecommendBean> recommendBeen;
    private BaseAdapter adapter;
    /**
     * Null until the first initData call. The null check there makes the header setup, listeners
     * and first requests happen only once per pager.
     */
    private View headView = null;
    /**
     * Cleared when a page parses to null or, on pull, when the response carries the server error
     * text. Once it is false, pull and load-more show a toast instead of requesting pages.
     */
    private boolean hasMoreData;

    /**
     * Appends one parsed RecommendBean per response and redraws the list. A null parse marks the
     * end of data. A parse exception is only printed and leaves hasMoreData as it was.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mLoadMoreCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            try {
                RecommendBean newPDB = GsonUtil.getInstance().fromJson(
                        result, RecommendBean.class);
                if (newPDB != null) {
                    recommendBeen.add(newPDB);
                    adapter.notifyDataSetChanged();
                }
                if (newPDB == null) {
                    hasMoreData = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Banner image URLs, kept in the same order as the parsed banner list so that a clicked banner
     * position indexes both lists.
     */
    private ArrayList<String> listPic ;

    /**
     * Fetches banners and builds the carousel only when the body is neither "[]" nor contains
     * "Msg". It looks the banner view up inside headView, so it must be called after initData has
     * inflated the header.
     */
    private void banner() {
        TaskApi.getBanners("getBanners", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (!result.equals("[]")){
                    if (result.contains("Msg")){

                    }else {
                        final List<GetBanners> bannerBean = MsicUtil.parseJsonToArray(result, GetBanners.class);

                        // Adding at index i keeps listPic aligned with bannerBean; for example,
                        // the third URL belongs to bannerBean.get(2), and the click handler below
                        // relies on that.
                        listPic = new ArrayList<>();
                        for (int i=0; i<bannerBean.size(); i++){
                            listPic.add(i, bannerBean.get(i).getPicUrl());
                        }

                        // Circle indicators centred at the bottom, autoplay switching every 1500
                        // ms, and images loaded through GlideImageLoader from the URL strings in
                        // listPic.
                        Banner banner = (Banner) headView.findViewById(R.id.banner);
                        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(listPic);
                        banner.isAutoPlay(true);
                        banner.setDelayTime(1500);
                        banner.setIndicatorGravity(BannerConfig.CENTER);
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // The clicked position picks the matching bean's href, which opens
                                // in ChoicenessActivity under a fixed title string.
                                Intent intent = new Intent(context, ChoicenessActivity.class);
                                intent.putExtra("url", bannerBean.get(position).getHref());
                                intent.putExtra("title", "满月推荐");
                                context.startActivity(intent);
                            }
                        });
                        // The banner library applies the images, loader and settings above when
                        // start is called, so this call must stay after all the setters.
                        banner.start();
                    }
                }

            }
        });
    }

    /**
     * Adapts the banner's image callback to Glide. path is one entry of listPic, so toString
     * yields the URL to load.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path.toString())
                    .into(imageView);
        }
    }


    @Override
    public void initData() {
        // Everything inside this block runs only on the first call. Later calls skip straight to
        // the update check and the message icon refresh below.
        if (headView == null) {
            headView = LayoutInflater.from(context).inflate(R.layout.page_new_home, null);
            iv_home_search = (ImageView) headView.findViewById(R.id.iv_home_search);
            iv_message = (ImageView) headView.findViewById(R.id.iv_message);
            iv_baby = (ImageView) headView.findViewById(R.id.iv_baby);
            tv_yc_date = (TextView) headView.findViewById(R.id.tv_yc_date);
            tv_baby_data = (TextView) headView.findViewById(R.id.tv_baby_data);
            tv_today = (TextView) headView.findViewById(R.id.tv_today);
            tv_date = (TextView) headView.findViewById(R.id.tv_date);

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

            // Every header click routes to this pager's onClick, which switches on the view id to
            // choose the action.
            iv_home_search.setOnClickListener(this);
            iv_message.setOnClickListener(this);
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
            // initDatas must run before the adapter and header wiring below: it creates toolList,
            // which MyAdapter.getCount reads, and it sets lv_maria's row adapter and pull
            // listener.
            initDatas();

            gAdapter = new MyAdapter();
            gv_home.setAdapter(gAdapter);

            // Added with isSelectable false, so the header scrolls with the list but is not
            // treated as a selectable row.
            lv_maria.addHeaderView(headView, null, false);
            lv_maria.setFjjOnScrollListener(new ListScrollListener());
            banner();
        }

        // The progress view is re-initialised only when AppHelper reports that it needs it. update
        // clears that flag itself after its delay.
        if (AppHelper.isNeedUpdateGuiWa()) {
            update();
        }
        // Picks one of two message icons from the global HttpConstant.NEWMESSAGE flag each time
        // initData runs, so returning to the page refreshes it.
        iv_message.setImageResource(HttpConstant.NEWMESSAGE ? R.drawable.home_search_message : R.drawable.home_search_messages);

    }

    /**
     * Resets paging and the row list, and creates mFjjCallBack before any request uses it. It then
     * attaches the row adapter, requests recommend page 1 and the first featured batch, and
     * installs the pull listener.
     */
    private void initDatas() {
        page = 1;
        toolList = new ArrayList<>();

        recommendBeen = new ArrayList<>();
        hasMoreData = true;
        // Must run before the recommend call below, which hands mFjjCallBack to TaskApi; otherwise
        // the field would still be null when the request is made.
        initFjjCallBack();
        initCommentListView();//适配器
        TaskApi.recommend("recommend", mFjjCallBack, 1);
        jinXuanPD();

        //设置下拉加载监听
        lv_maria.setOnRefreshListener(new FjjListView.OnRefreshSingleListener() {
            @Override
            public void onRefreash() {
                // A pull asks for the next page: with page at 1, the first pull requests page 2,
                // the next one page 3, and so on.
                if (hasMoreData) {
                    TaskApi.recommend("recommend", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // A body containing this server error text ends paging without any
                            // attempt to parse it.
                            if (result.contains("内部错误")){
                                hasMoreData = false;
                            }else {
                                try {
                                    RecommendBean newPDB = GsonUtil.getInstance().fromJson(
                                            result, RecommendBean.class);
                                    if (newPDB != null) {
                                        recommendBeen.add(newPDB);
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (newPDB == null) {
                                        hasMoreData = false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, ++page);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                }
                // The module click code 01023 is reported on every pull, including pulls that send
                // no request because hasMoreData is false.
                TaskApi.startTask("moduleClick", null, "01023");
            }
        });
    }

    /**
     * Waits 1000 ms on FjjUtil.sHandler before touching ppv. It then clears the update flag,
     * resets the progress view to today, installs the date-change listener and loads the current
     * day's data through updatePPV.
     */
    private void update() {
        FjjUtil.sHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Cleared first, so later initData calls do not schedule another update until
                // AppHelper sets the flag again.
                AppHelper.setNeedUpdateGuiWa(false);
                ppv.init();
                ppv.setCurrentChooseDateCurrentDate();
                ppv.setOnChooseDateChange(new PregnancyProgressView.OnChooseDateChange() {

                    @Override
                    public void onChooseDataChange(int days, Date date) {

                        // Date.getMonth is zero-based, hence the +1; a date in March gives 2 and
                        // is shown as 3.
                        tv_date.setText((date.getMonth() + 1) + "月" + date.getDate() + "日");
                        // Day details are fetched only past day 21. The week picture uses
                        // ceil(days / 7.0): day 22 gives week 4, day 7 gives week 1, and days up
                        // to 6 also request week 1.
                        if (days > 21) {
                            TaskApi.startTask("getPregnancyDayInfo", mFjjCallBack, days);
                        }
                        if (days > 6) {
                            int week = (int) Math.ceil(days / 7.0);
                            TaskApi.startTask("getWeekPic", mFjjCallBack, week);
                        } else {
                            TaskApi.startTask("getWeekPic", mFjjCallBack, 1);
                        }
                        // Daily texts are requested for every chosen day. updatePPV does not
                        // request them, so they first appear after a date change.
                        TaskApi.startTask("getEveryDayWord", mFjjCallBack, days);
                    }
                });
                updatePPV();
            }
        }, 1000);

    }

    /**
     * Works out the current pregnancy day from the stored expected date and requests that day's
     * details and week picture with mFjjCallBack. The results land in the getPregnancyDayInfo and
     * getWeekPic branches.
     */
    private void updatePPV() {
        String expected = AppHelper.getExpectedDate();
        Date expectedDate = FjjDateUtil.stringToShortDate(expected);
        Date today = FjjDateUtil.getCurrentDate();

		/*系统时间到预产期的天数;*/
        int remainDays = FjjDateUtil.daysSub(expectedDate, today);

		/*当前天共有多少天;*/
        int days = UserConstant.ExpectedDuration+1 - remainDays;
        // days counts up as remainDays shrinks: with remainDays 0 it equals ExpectedDuration + 1,
        // and each extra remaining day lowers it by one. Day details are fetched only after day
        // 21.
        if (days > 21) {
            //第几天的详情
            TaskApi.startTask("getPregnancyDayInfo", mFjjCallBack, days);
        }
        // The week is the ceiling of days / 7, so day 15 gives week 3. Before day 7 no picture is
        // requested, and the default baby image is set directly instead.
        int week = (int) Math.ceil(days / 7.0);
        if (days > 6) {
            //第几周 
            TaskApi.startTask("getWeekPic", mFjjCallBack, week);
        } else {
            iv_baby.setImageResource(R.drawable.baby_defualt);
        }
    }

    private void onLoad() {
    }

    /**
     * 防止加载数据时间过长，超时后停止刷新
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            
            onLoad();
        }
        
    };
    
    //下拉刷新
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            
           
        }
        /**
         * 加载更多
         */
        @Override
        public void onLoadMore() {
            // A new Handler binds to the calling thread's looper and runs mLoadTimeOutRun 3000 ms
            // later, whether or not any data has arrived.
            new Handler().postDelayed(mLoadTimeOutRun, 3000);
            if (hasMoreData) {
                // Two pages are requested per load-more: with page at 2 this asks for pages 3 and
                // 4. mLoadMoreCallBack appends each response when it arrives.
                TaskApi.recommend("recommend", mLoadMoreCallBack, ++page);
                TaskApi.recommend("recommend", mLoadMoreCallBack, ++page);
            } else {
                FjjUtil.showSafeToast("没有更多文章...");
                onLoad();
            }
        }
    };

    /**
     * Builds the row adapter over recommendBeen and attaches it to lv_maria. Each bind fills a
     * topic on top and a question below, and creates fresh click handlers that capture that row's
     * two beans.
     */
    private void initCommentListView() {
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // Reports zero rows while recommendBeen is null, so the list can ask for its size
                // at any time without failing.
                return recommendBeen == null ? 0 : recommendBeen.size();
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
                // FjjViewHolder reuses convertView when one is given, so every view below must be
                // set on each bind; otherwise a recycled row would keep another row's text, icons
                // or pictures.
                FjjViewHolder vh = FjjViewHolder.getVH(convertView, parent.getContext(), R.layout.item_home_pandp);

                LinearLayout ll_post = vh.getView(R.id.ll_post, LinearLayout.class);
                LinearLayout ll_question = vh.getView(R.id.ll_question, LinearLayout.class);

                ImageView iv_head = vh.getIv(R.id.iv_head);
                TextView name = vh.getTv(R.id.name);
                TextView time = vh.getTv(R.id.time);
                TextView tv_circle_name = vh.getTv(R.id.tv_circle_name);
                TextView title = vh.getTv(R.id.title);
                GridView gv_post_pics = vh.getView(R.id.gv_post_pics, GridView.class);
                TextView tv_popularity = vh.getTv(R.id.tv_popularity);
                TextView tv_comment = vh.getTv(R.id.tv_comment);
                TextView tv_time = vh.getTv(R.id.tv_time);

                TextView tv_entire_name = vh.getTv(R.id.tv_entire_name);
                TextView tv_entire_yunz = vh.getTv(R.id.tv_entire_yunz);
                TextView tv_entire_content = vh.getTv(R.id.tv_entire_content);
                TextView tv_entire_number = vh.getTv(R.id.tv_entire_number);
                TextView tv_entire_time = vh.getTv(R.id.tv_entire_time);

                ImageView iv_0 = vh.getIv(R.id.iv_0);
                ImageView ci_entire_head = vh.getIv(R.id.ci_entire_head);

                // Both halves come from the same RecommendBean at this position. Their user and
                // circle objects are read without checks, so every bean must carry them.
                final RecommendBean.TopicBean topicBean = recommendBeen.get(position).getTopic();
                GlideManager.setRoundImage(activity, HttpConstant.formatUrl(topicBean.getUser().getHeadPic()), iv_head);
                name.setText(topicBean.getUser().getName());
                time.setText(topicBean.getUser().getState());
                tv_circle_name.setText(topicBean.getCircle().getName());
                title.setText(topicBean.getTitle());
                tv_popularity.setText(topicBean.getLikes() + "");
                tv_comment.setText(topicBean.getComment() + "");
                // An isLike of 0 shows comment_islike; any other value shows comment_like.
                iv_0.setImageResource(topicBean.getIsLike() == 0 ? R.drawable.comment_islike : R.drawable.comment_like);

                tv_time.setText(topicBean.getTime());

                final RecommendBean.QuestionBean questionBean = recommendBeen.get(position).getQuestion();
                GlideManager.setRoundImage(activity, HttpConstant.formatUrl(questionBean.getUser().getHeadPic()), ci_entire_head);
                tv_entire_name.setText(questionBean.getUser().getName());
                tv_entire_yunz.setText(questionBean.getUser().getState());
                tv_entire_content.setText(questionBean.getContent());
                tv_entire_number.setText(questionBean.getComment() + "");
                tv_entire_time.setText(questionBean.getAddTime());


                // Pictures are shown only for a non-null, non-empty list. Otherwise the grid is
                // hidden, so a recycled row does not keep the previous row's pictures.
                if (topicBean.getPics() != null && topicBean.getPics().size() != 0) {
                    gv_post_pics.setVisibility(View.VISIBLE);
                    gv_post_pics.setAdapter(new BaseAdapter() {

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
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Each cell is a fresh full-width ImageView 100 dp tall, stretched
                            // with FIT_XY. The URL passes through HttpConstant.formatUrl, and the
                            // brokens drawable shows until Glide delivers the image.
                            ImageView iv = new ImageView(parent.getContext());
                            int w = AbsListView.LayoutParams.MATCH_PARENT;
                            int h = (int) FjjUtil.dpToPx(100);
                            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(w, h);
                            iv.setLayoutParams(layoutParams);
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            String picUrl = topicBean.getPics().get(position);
                            Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picUrl)).placeholder(R.drawable.brokens).into(iv);
                            return iv;
                        }
                    });
                } else {
                    gv_post_pics.setVisibility(View.GONE);
                }

                iv_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the like toggle with the topic id as a string and the fixed type
                        // "5". Only a response body of exactly "null" counts as success.
                        TaskApi.like("like", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                if (result.equals("null")) {
                                    // The flag flips first and the count follows the new flag:
                                    // isLike 0 with 10 likes becomes isLike 1 with 11, and
                                    // toggling back gives 0 with 10.
                                    topicBean.setIsLike(topicBean.getIsLike() == 0 ? 1 : 0);
                                    topicBean.setLikes(topicBean.getIsLike() == 0 ? topicBean.getLikes() - 1 : topicBean.getLikes() + 1);
                                    // Refreshes this row adapter so the row is redrawn from the
                                    // updated bean, with the new icon and count.
                                    notifyDataSetChanged();
                                }
                            }
                        }, topicBean.getId() + "", "5");
                    }
                });
                ll_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到帖子详情
                        Intent intent = new Intent(context, NewPostDetailActivity.class);
                        //被关注用户id
                        intent.putExtra("manyueID", topicBean.getUser().getId());
                        intent.putExtra("id", topicBean.getId() + "");
                        context.startActivity(intent);
                    }
                });
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the author's profile except for user id 100224 and for the id
                        // returned by MyApplication.getUserId_2(); the two are compared as
                        // strings.
                        if (topicBean.getUser().getId() != 100224) {
                            if (!(topicBean.getUser().getId() + "").equals(MyApplication.getUserId_2())) {
                                Intent intent = new Intent(context, PersonalCenterActivity.class);
                                intent.putExtra("id", topicBean.getUser().getId() + "");
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                tv_circle_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the topic's circle, passing its id as a string extra.
                        Intent intent = new Intent(activity, NewCircleDetailActivity.class);
                        intent.putExtra("circleId", topicBean.getCircle().getId() + "");
                        activity.startActivity(intent);
                    }
                });
                ll_question.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The question detail screen receives both the question id and its asker's
                        // id as string extras.
                        Intent intent = new Intent(activity, QustionDetailsActivity.class);
                        intent.putExtra("id", questionBean.getId() + "");
                        intent.putExtra("uId", questionBean.getUser().getId() + "");
                        activity.startActivity(intent);
                    }
                });
                ci_entire_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule as the topic avatar: user id 100224 and the id from
                        // getUserId_2 open nothing.
                        if (questionBean.getUser().getId() != 100224) {
                            if (!(questionBean.getUser().getId() + "").equals(MyApplication.getUserId_2())) {
                                Intent intent = new Intent(context, PersonalCenterActivity.class);
                                intent.putExtra("id", questionBean.getUser().getId() + "");
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                return vh.convertView;
            }
        };
        lv_maria.setAdapter(adapter);
    }

    class ListScrollListener implements AbsListView.OnScrollListener {
        private float alpha;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches header clicks by view id. The four rl_full entries only set mHomeMsicFunction
        // to 1 through 4 and leave the label and launch to full(). Ids not listed here fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.iv_message:
                activity.startActivity(new Intent(activity, NewMessageActivity.class));
                break;
            case R.id.rl_qanda:
                activity.startActivity(new Intent(activity, NewGestateActivity.class));
                break;
            case R.id.tv_today:
                // Moves the progress view's selection back to today's date.
                ppv.setCurrentChooseDateCurrentDate();
                break;
            // Requests the next featured batch using the current jxPage, then reports module code
            // 01022.
            case R.id.iv_home_conversion:
                //换一批
                jinXuanPD();
                TaskApi.startTask("moduleClick",null,"01022");
                break;
            case R.id.iv_home_search:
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
                full();
                break;
            case R.id.rl_knowledge:
                activity.startActivity(new Intent(activity, CheeseActivity.class));
                break;
            case R.id.rl_eat:
                activity.startActivity(new Intent(activity, EatActivity.class));
                break;
            case R.id.rl_tandf:
                activity.startActivity(new Intent(activity, SpyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Maps mHomeMsicFunction 1 through 4 to a label and a module code (01001, 01002, 01003 and
     * 01005), then opens MsicFunctionActivity with that label. Any other value keeps the previous
     * label, which is null before the first call.
     */
    private void full() {
        switch (mHomeMsicFunction) {
            case 1:
                function = "满月关爱";
                TaskApi.startTask("moduleClick", null, "01001");
                break;
            case 2:
                function = "每日胎教";
                TaskApi.startTask("moduleClick", null, "01002");
                break;
            case 3:
                function = "孕育百科";
                TaskApi.startTask("moduleClick", null, "01003");
                break;
            case 4:
                function = "营养课堂";
                TaskApi.startTask("moduleClick", null, "01005");
                break;

            default:
                break;
        }
        Intent intent = new Intent(context, MsicFunctionActivity.class);
        intent.putExtra("function", function);
        context.startActivity(intent);
    }

    /**
     * 今日精选
     */

    private void jinXuanPD() {
        // The page argument is jxPage's value at call time. The callback below advances or resets
        // it for the following call.
        TaskApi.getJinXuanPD("getJinXuanPD", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // An empty array resets paging to 1 and leaves the current images and listeners in
                // place.
                if (!result.equals("[]")) {
                    final List<JingXuanPDBean> jingXuanPDBeans = MsicUtil.parseJsonToArray(result, JingXuanPDBean.class);
                    // Fewer than three items also resets to page 1 without touching the images,
                    // because the three slots are only filled together. With three or more, the
                    // page advances and items after the third are ignored; for example, page 2
                    // returning 5 items shows items 0 to 2, and the next call asks for page 3.
                    if (jingXuanPDBeans.size() < 3) {
                        jxPage = 1;
                    } else {
                        jxPage++;
                        String mainPic0 = jingXuanPDBeans.get(0).getMainPicUrl();
                        // Each slot loads formatUrl of its item's main picture, with
                        // home_classroom as placeholder. Its click opens ChoicenessActivity with
                        // that item's href, picture, title and description.
                        Glide.with((Activity) activity)
                                .load(HttpConstant.formatUrl(mainPic0))
                                .placeholder(R.drawable.home_classroom)
                                .into(iv_home_hot0);
                        // The listener captures this batch's list, so it keeps opening these items
                        // until a later full batch replaces it.
                        iv_home_hot0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ChoicenessActivity.class);
                                intent.putExtra("url", jingXuanPDBeans.get(0).getHref());
                                intent.putExtra("picUrl", HttpConstant.formatUrl(jingXuanPDBeans.get(0).getMainPicUrl()));
                                intent.putExtra("title", jingXuanPDBeans.get(0).getTitle());
                                intent.putExtra("description", jingXuanPDBeans.get(0).getDescription());
                                context.startActivity(intent);
                            }
                        });

                        String mainPic1 = jingXuanPDBeans.get(1).getMainPicUrl();
                        Glide.with((Activity) activity)
                                .load(HttpConstant.formatUrl(mainPic1))
                                .placeholder(R.drawable.home_classroom)
                                .into(iv_home_hot1);
                        iv_home_hot1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ChoicenessActivity.class);
                                intent.putExtra("url", jingXuanPDBeans.get(1).getHref());
                                intent.putExtra("picUrl", HttpConstant.formatUrl(jingXuanPDBeans.get(1).getMainPicUrl()));
                                intent.putExtra("title", jingXuanPDBeans.get(1).getTitle());
                                intent.putExtra("description", jingXuanPDBeans.get(1).getDescription());
                                context.startActivity(intent);
                            }
                        });

                        String mainPic2 = jingXuanPDBeans.get(2).getMainPicUrl();
                        Glide.with((Activity) activity)
                                .load(HttpConstant.formatUrl(mainPic2))
                                .placeholder(R.drawable.home_classroom)
                                .into(iv_home_hot2);
                        iv_home_hot2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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

    /**
     * Rebuilds the tool grid on every resume. spSet uses toolList and gAdapter, both created
     * during initData, so initData must have run first.
     */
    @Override
    public void onResume() {
        super.onResume();
        spSet();
    }

    /**
     * Starts from an empty toolList and adds the same two tools each time, so the grid holds two
     * entries after every call. The adapter is refreshed 500 ms later on FjjUtil.sHandler.
     */
    private void spSet() {
        toolList.clear();
        sp = context.getSharedPreferences("add", Context.MODE_PRIVATE);

        //设置工具栏背景图和文字
        ToolBean toolBean = new ToolBean("待产包", R.drawable.tools_setout, 0, "tag0");
        toolList.add(toolBean);

        ToolBean toolBean1 = new ToolBean("宝宝血型", R.drawable.tools_blood_type, 0, "tag1");
        toolList.add(toolBean1);

        FjjUtil.sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    //添加和减少的Gridview卡片
    private class MyAdapter extends BaseAdapter {
        private boolean tag = true;

        @Override
        public int getCount() {
            // Caps the grid at six cells: 2 tools give 2, while 7 or more give 6.
            return toolList.size() < 7 ? toolList.size() : 6;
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
            // A new cell is inflated and its three views are cached in a ViewHolder set as the
            // view's tag. A recycled cell reads them back, and text and background are set on both
            // paths.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_home_layout, null);
                vh = new ViewHolder();
                TextView tv_home_text = (TextView) view.findViewById(R.id.tv_home_text);
                ImageView iv_home_bg = (ImageView) view.findViewById(R.id.iv_home_bg);
                ImageView iv_add_delete = (ImageView) view.findViewById(R.id.iv_add_delete);
                vh.tv_home_text = tv_home_text;
                vh.iv_home_bg = iv_home_bg;
                vh.iv_add_delete = iv_add_delete;
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            vh.tv_home_text.setText(toolList.get(position).name);
            vh.iv_home_bg.setImageResource(toolList.get(position).bg_ResId);

            // The grid holds a single item listener, so each getView call replaces it. The handler
            // reads toolList and the clicked position only at click time.
            gv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Expects the delete marker at index 2 inside the cell root's first child. If
                    // that marker is visible, the tool is marked in preferences with "1" under its
                    // sp_key and removed from the list, then spSet rebuilds the list and refreshes
                    // the grid.
                    ViewGroup ll = (ViewGroup) view;
                    ViewGroup layout = (ViewGroup) ll.getChildAt(0);
                    View delete = layout.getChildAt(2);
                    if (delete.getVisibility() == View.VISIBLE) {
                        delete.setVisibility(View.GONE);

                        sp.edit().putString(toolList.get(position).sp_key, "1").apply();
                        tag = true;
                        toolList.remove(position);
                        spSet();
                    } else {
                        // Otherwise the tool's name picks the activity: the first name added by
                        // spSet opens NewSetoutActivity, the second opens NewBloodTypeActivity,
                        // and any other name does nothing.
                        if (toolList.get(position).name.equals("待产包")) {
                            context.startActivity(new Intent(context, NewSetoutActivity.class));
                        } else if (toolList.get(position).name.equals("宝宝血型")) {
                            context.startActivity(new Intent(context, NewBloodTypeActivity.class));
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Caches one grid cell's views as that cell's tag. MyAdapter fills tv_home_text, iv_home_bg
     * and iv_add_delete.
     */
    private class ViewHolder {
        private TextView tv_home_text;
        private ImageView iv_home_bg;
        private ImageView iv_add_delete;

        private LinearLayout ll_post;
        private LinearLayout ll_question;
        private CircularImage iv_head;
        private TextView name;
        private TextView time;
        private TextView tv_circle_name;
        private TextView title;
        private GridView gv_post_pics;
        private ImageView iv_home_add;
        private TextView tv_popularity;
        private TextView tv_comment;
        private TextView tv_time;

        private CircularImage ci_entire_head;
        private TextView tv_entire_name;
        private TextView tv_entire_yunz;
        private TextView tv_entire_content;
        private TextView tv_entire_number;
        private TextView tv_entire_time;

        private ImageView iv_0;
    }

    //初始化接口回调
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

    /**
     * Creates the callback shared by the first recommend request and all the pregnancy-day
     * requests. It dispatches on the action string each request was started with, and ignores any
     * action not listed.
     */
    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {

                    case "recommend":
                        // Appends one row per parsed bean. Unlike the paging callbacks, a null
                        // result here does not clear hasMoreData.
                        RecommendBean newPDB = GsonUtil.getInstance().fromJson(result, RecommendBean.class);
                        if (newPDB != null) {
                            recommendBeen.add(newPDB);
                            adapter.notifyDataSetChanged();
                        }
                        break;

                    case "getEveryDayWord":
                        try {
                            // Four keys fill the four rl_full texts in order. A missing key throws
                            // JSONException, which leaves the texts set before it and the rest
                            // unchanged.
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
                        PregnancyDayBean pregnancyDayBean = GsonUtil.getInstance().fromJson(
                                result, PregnancyDayBean.class);
                        // Shows 280 minus the returned Day, so Day 200 shows 80. The size line is
                        // hidden when RumpLen is 0.0.
                        tv_yc_date.setText("距离预产期" + (280 - pregnancyDayBean.Day) + "天");
                        tv_baby_data.setText("胎儿身长：" + pregnancyDayBean.RumpLen + "  体重：" + pregnancyDayBean.Weight);

                        if (pregnancyDayBean.RumpLen != 0.0) {
                            tv_baby_data.setVisibility(View.VISIBLE);
                        } else {
                            tv_baby_data.setVisibility(View.GONE);
                        }

                        break;

                    case "getWeekPic":
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Picurl must be a string in the JSON or this cast throws. The picture
                            // is drawn rounded into iv_baby after passing through formatUrl.
                            String picurl = (String) jsonObject.get("Picurl");
                            GlideManager.setRoundImages(activity, HttpConstant.formatUrl(picurl), iv_baby);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;


                }
            }
        };
    }

}
