/*
 * Builds and drives the home tab of the app: it inflates a frame layout and a separate header
 * layout, adds the header to the recommendation list, and fills the header's annotated views
 * through ViewUtils.inject before any of them is touched. Every server request goes through
 * TaskApi, and most answers come back through one shared callback that switches on the action
 * name, so initFjjCallBack, which runs inside initDatas, must come before any request that passes
 * mFjjCallBack. A day count taken from the expected date drives the day info, the week picture and
 * video, the daily texts and the saved check boxes. The music strip hands playback to a
 * MusicClassifyActivityP object and only mirrors its state in the header views.
 */
package hz.lishukeji.cn.pager;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.CircleContentActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.activity.MsicFunctionActivity;
import hz.lishukeji.cn.adapter.Item;
import hz.lishukeji.cn.adapter.MyFancyCoverFlowAdapter;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.ADInfo;
import hz.lishukeji.cn.bean.AnswerBean;
import hz.lishukeji.cn.bean.AutoRullBean;
import hz.lishukeji.cn.bean.GetBanners;
import hz.lishukeji.cn.bean.HsvBean;
import hz.lishukeji.cn.bean.JingXuanPDBean;
import hz.lishukeji.cn.bean.MusicKuClassifyBean;
import hz.lishukeji.cn.bean.PregnancyDayBean;
import hz.lishukeji.cn.bean.RecommendsBean;
import hz.lishukeji.cn.bean.SpyBean;
import hz.lishukeji.cn.bean.ToolBean;
import hz.lishukeji.cn.constants.CommonConstant;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.db.bean.EveryDayActionInfo;
import hz.lishukeji.cn.db.dao.EveryDayActionDao;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.AddActivity;
import hz.lishukeji.cn.homeactivity.Cartoon;
import hz.lishukeji.cn.homeactivity.CheeseActivity;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.homeactivity.GestateActivity;
import hz.lishukeji.cn.homeactivity.MusicActivity;
import hz.lishukeji.cn.ui.MyHorizontalScrollView;
import hz.lishukeji.cn.homeactivity.AskActivity;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.homeactivity.SearchActivity;
import hz.lishukeji.cn.homeactivity.SpyActivity;
import hz.lishukeji.cn.mariaactivity.MomLook;
import hz.lishukeji.cn.presenter.MusicClassifyActivityP;
import hz.lishukeji.cn.settingactivity.BabyActivity;
import hz.lishukeji.cn.settingactivity.CjTimeActivity;
import hz.lishukeji.cn.settingactivity.SetoutActivity;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.ui.CycleViewPager;
import hz.lishukeji.cn.ui.FjjListView;
import hz.lishukeji.cn.ui.PregnancyProgressView;
import hz.lishukeji.cn.utils.AppHelper;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utils.ViewFactory;
import hz.lishukeji.cn.view.MyGridView;
import hz.lishukeji.cn.widget.WheelView;
import hz.lishukeji.cn.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As View.OnClickListener the pager takes every header and frame tap in one onClick switch keyed
 * by view id; the two presenter interfaces let the music presenter call back, and
 * refreshPlayingMusicUIPager resyncs the strip while loadData does nothing here.
 */
public class HomePager extends BasePager implements View.OnClickListener, MusicClassifyActivityP.OnRefreshListener,
        MusicClassifyActivityP.PlayingMusicUIPagerIndexListener {
    @ViewInject(R.id.iv_baby)
    private ImageView iv_baby;
    @ViewInject(R.id.tv_baby)
    private TextView tv_baby;
    @ViewInject(R.id.ppv)
    private PregnancyProgressView ppv;
    private CheckBox cb_suggest_left;
    private CheckBox cb_suggest_right;
    /**
     * Static so that the static setNewMessage can reach it; it refers to the image of whichever
     * pager last ran initView and is null before that, which the try block in setNewMessage
     * absorbs.
     */
    private static ImageView iv_message;
    private TextView tv_suggest_left;
    private TextView tv_suggest_right;
    private CheckBox cb_sign;
    private TextView tv_sign;
    @ViewInject(R.id.tv_today)
    private View tv_today;
    @ViewInject(R.id.wv_day)
    private WheelView wv_day;
    @ViewInject(R.id.iv_home_cheese)
    private ImageView iv_home_cheese;// 知识库
    @ViewInject(R.id.iv_home_yywenda)
    private ImageView iv_home_yywenda;// 医院问答
    @ViewInject(R.id.rl_home_tools5)
    private RelativeLayout rl_home_tools;
    @ViewInject(R.id.iv_home_add)
    private LinearLayout iv_home_add;//添加按钮
    /**
     * Made visible by ListScrollListener once the header has scrolled more than 200 px above the
     * list top, and hidden again when tapped.
     */
    private View iv_goto_top;//返回顶部按钮
    @ViewInject(R.id.tv_more)
    private TextView tv_more;// 更多
    @ViewInject(R.id.iv_care0)
    private ImageView iv_care0;// 满月关爱
    @ViewInject(R.id.iv_care1)
    private ImageView iv_care1;// 每日胎教
    @ViewInject(R.id.iv_care2)
    private ImageView iv_care2;// 孕育百科
    @ViewInject(R.id.iv_care3)
    private ImageView iv_care3;// 妈妈看
    @ViewInject(R.id.iv_care4)
    private ImageView iv_care4;// 营养课堂
    private ImageView iv_hmusic_next;// 切歌
    @ViewInject(R.id.tv_chang)
    private View tv_chang;
    @ViewInject(R.id.tv_satement)
    private TextView tv_satement;// 功能描述
    @ViewInject(R.id.tv_cm)
    private View tv_cm;
    @ViewInject(R.id.tv_g)
    private View tv_g;
    @ViewInject(R.id.tv_zhong)
    private View tv_zhong;
    @ViewInject(R.id.tv_tz)
    private TextView tv_tz;
    @ViewInject(R.id.gv_home)
    private MyGridView gv_home;
    @ViewInject(R.id.iv_search)
    private ImageView iv_search;
    @ViewInject(R.id.ll_expected)
    private View ll_expected;
    @ViewInject(R.id.iv_more)
    private View iv_more;
    private View rl_jj_left;
    private View rl_jj_right;
    @ViewInject(R.id.tv_dtc)
    private TextView tv_dtc;
    @ViewInject(R.id.rl_jingxuan_1)
    private RelativeLayout rl_jingxuan_1;
    @ViewInject(R.id.rl_jingxuan_2)
    private RelativeLayout rl_jingxuan_2;
    @ViewInject(R.id.rl_jingxuan_3)
    private RelativeLayout rl_jingxuan_3;
    @ViewInject(R.id.iv_home_hot0)
    private ImageView iv_home_hot0;
    @ViewInject(R.id.iv_home_hot1)
    private ImageView iv_home_hot1;
    @ViewInject(R.id.iv_home_hot2)
    private ImageView iv_home_hot2;
    /**
     * Carries headView as a non-selectable header, so adapter row 0 sits below the header and
     * setSelection(0) scrolls back to the header itself.
     */
    private FjjListView lv_recomended;

    private MediaPlayer mediaPlayer;
    private View contentView;

    private MyFancyCoverFlowAdapter mMyFancyCoverFlowAdapter;//图集
    private List<Item> item;

    /**
     * Lies over iv_baby at the same height; its alpha sits at 0.9 while idle, buffering or
     * scrolling and is raised to 1.0 one second after preparing if it is playing.
     */
    private VideoView vv; // 宝宝图部分的视频
    private View headView;
    @ViewInject(R.id.rl_arl)
    private View rl_arl;
    @ViewInject(R.id.ll_home_conversion)
    private LinearLayout ll_home_conversion;
    @ViewInject(R.id.rl_home_cartoon)
    private RelativeLayout rl_home_cartoon;
    private RelativeLayout rl_hmusic_warehouse;
    private CycleViewPager cycleViewPager;
    /**
     * The image views handed to the banner pager, built in initialize with one extra copy at each
     * end for wrap-around; infos holds one ADInfo per real banner.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Written by pasrArLData: banderHref is replaced with a new list on each call and lines up by
     * index with the returned picture list, and arl keeps the last parsed bean.
     */
    private ArrayList<String> banderHref;
    private AutoRullBean arl;
    // 是否还有更多数据
    private boolean hasMoreData = true;

    /**
     * Page asked for by jinXuanPD; it starts at 1, goes up by one after each response that fills
     * all three slots, and falls back to 1 when a response is empty or has fewer than three items,
     * so the batches wrap around.
     */
    private int jxPage = 1;
    private int scrollY = 0;
    private int lastPosition = 0;

    /**
     * Page number of the recommendation list: getReommends asks for page 1, and each pull-to-load
     * pre-increments it, so the first extra load asks for page 2.
     */
    private int page = 1;
    private int pageSize = 5;
    /**
     * The "add" preferences file; keys tag1 to tag4 hold "0" for a tool the user added and "1"
     * once a tool is deleted from the grid, and spSet reads them to rebuild toolList.
     */
    private SharedPreferences sp;

    private Handler mHandler = new Handler();
    /**
     * Entries of the tool grid in display order: the knowledge-base tool is always first, the
     * added tools follow, and the add tile with an empty name comes last.
     */
    private List<ToolBean> toolList;
    private MyAdapter adapter;

    /**
     * Last non-"[]" answer of IsReport; only the exact text "false" counts as not signed.
     */
    private String sign;// 签到状态
    /**
     * Filled from the "getZTSWS" answer by parseJson, so it may be null or partly filled when that
     * parse fails.
     */
    private List<SpyBean> mSpyBeans;

    //存储推荐集合
    private List<RecommendsBean> mRbs;
    /**
     * Items for HorizontalScrollViewAdapter; it must be set before that adapter is asked for its
     * count or views, because getCount reads hsv.size() directly.
     */
    private List<HsvBean> hsv;
    @ViewInject(R.id.id_horizontalScrollView)
    private MyHorizontalScrollView mHorizontalScrollView;
    //播放的地址
    private String mVideoUrl;
    /**
     * Set from each "checkSiXinHasNew" answer: true whenever the result is anything other than
     * "0".
     */
    static boolean message;
    /**
     * The shared callback for all requests that name an action handled in initFjjCallBack; it
     * stays null until initDatas calls initFjjCallBack.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private TextView tv_home_today;
    private TextView tv_home_date;
    private String birthDate;// 出生日期
    private int cYear;
    private int cMonth;
    private int cDay;
    private int intPositionWhenPause;
    private RecommendAdapter mRecomendedAdapter;
    private int selected;
    private String date;
    private int eYear, eMonth, eDay;
    private int jYear, jMonth, jDay;

    /**
     * Registered with MsicUtil in initDatas so that choosing a new expected date reruns initPPV
     * and the whole pregnancy strip is rebuilt.
     */
    private MsicUtil.CallBack mMiscCallBack;
    /**
     * Copy of the list's first visible position, refreshed on every onScroll call.
     */
    private int firstVisibleItem;
    private TextView tv_hmusic_name;
    private TextView tv_hmusic_type;
    private TextView tv_hmusic_ztime;
    private TextView tv_hmusic_atime;
    private SeekBar sb_hmusic_seekbar;
    private ImageView homeAc_iv_start;
    private ImageView homePager_iv_musichead;
    /**
     * Obtained from MusicClassifyActivityP.getInstance; onClick and the seek bar read its public
     * mediaPlayer field directly to tell whether a player exists and whether it is playing.
     */
    private MusicClassifyActivityP musicClassifyActivityP;
    /**
     * Null until the getMusic answer is parsed; the entry at index CommonConstant.home_color is
     * the one the strip shows and the play button starts.
     */
    private List<MusicKuClassifyBean> musicKuClassifyBeans;
    /**
     * Set only by setNewMessage, and passed to NewMessageActivity when the message icon is tapped.
     */
    private static boolean message_new;
    /**
     * Set to true together with message_new by setNewMessage.
     */
    static boolean message_news;

    // 轮播图的点击事件
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                Intent intent = new Intent(context, ChoicenessActivity.class);
                intent.putExtra("url", info.getHref());
                intent.putExtra("title", "满月推荐");
                context.startActivity(intent);
            }
        }
    };

    public Runnable mLoadTimeOutRun = new Runnable() {

        @Override
        public void run() {
        }
    };

    /**
     * Which of four daily texts tv_satement shows and which function name iv_more sends: iv_care0
     * gives 1, iv_care1 gives 2, iv_care2 gives 3 and iv_care4 gives 4, while iv_care3 leaves it
     * as is because it opens MomLook instead.
     */
    private int mHomeMsicFunction = 1;

    /**
     * Filled by the "getEveryDayWord" answer and empty before it, so tapping a care icon before
     * that answer clears tv_satement.
     */
    String AntenatalContent = "";
    String EncyclopediaContent = "";
    String RemindContent = "";
    String SchoolroomContent = "";

    public HomePager(Context context) {
        super(context);
    }

    /**
     * Turns the parsed banner list into ADInfo entries and image views and hands them to the
     * CycleViewPager with wheel mode, a time of 2000, a centred indicator and cycle mode on.
     */
    @SuppressLint("NewApi")
    private void initialize(List<GetBanners> imageUrls) {
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        // The pager is a fragment found by id in the activity's fragment manager, so the hosting
        // activity's layout must contain fragment_cycle_viewpager_content when the banner answer
        // arrives.
        cycleViewPager = (CycleViewPager) activity.getFragmentManager().findFragmentById(
                R.id.fragment_cycle_viewpager_content);
        infos.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls.get(i).getPicUrl());
            info.setHref(imageUrls.get(i).getHref());
            // The content label is only an index tag; clicks use the href, not this text.
            info.setContent("图片-->" + i);
            infos.add(info);
        }
        // The list is padded for wrap-around: the last banner goes first and the first banner goes
        // last, so three banners A, B, C become five views C, A, B, C, A. An empty list has
        // returned above, because with none infos.get(-1) would throw.
        views.add(ViewFactory.getImageView(activity, infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(activity, infos.get(i).getUrl()));
        }
        views.add(ViewFactory.getImageView(activity, infos.get(0).getUrl()));
        // Cycle mode is what mAdCycleViewListener checks before it opens a banner.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(2000);
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Order matters here: the header is injected first, the music strip, video and wheel are wired
     * next, then initDatas creates the shared callback and starts the data requests, and only
     * after that do the message check and the picks request pass mFjjCallBack.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.home_frame, null);// 加载主界面内容，并且返回
        headView = View.inflate(context, R.layout.home_head, null);

        // Only views inside the header layout are injected; views that live in the frame layout
        // are looked up from view below.
        ViewUtils.inject(this, headView);

        tv_hmusic_ztime = (TextView) headView.findViewById(R.id.tv_hmusic_ztime);
        tv_hmusic_atime = (TextView) headView.findViewById(R.id.tv_hmusic_atime);
        // The presenter is created with an empty string and this pager registers as its refresh
        // listener right away.
        musicClassifyActivityP = MusicClassifyActivityP.getInstance(activity, "");
        musicClassifyActivityP.setOnRefreshListener(this);
        homePager_iv_musichead = (ImageView) headView.findViewById(R.id.homePager_iv_musichead);
        tv_hmusic_type = (TextView) headView.findViewById(R.id.tv_hmusic_type);
        homeAc_iv_start = (ImageView) headView.findViewById(R.id.homeAc_iv_start);
        homeAc_iv_start.setOnClickListener(this);
        iv_hmusic_next = (ImageView) headView.findViewById(R.id.iv_hmusic_next);
        iv_hmusic_next.setOnClickListener(this);
        tv_hmusic_name = (TextView) headView.findViewById(R.id.tv_hmusic_name);
        sb_hmusic_seekbar = (SeekBar) headView.findViewById(R.id.sb_hmusic_seekbar);
        sb_hmusic_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Releasing the thumb with no player present snaps the bar back to 0, which keeps the
            // play button's fresh-start case (no player and progress 0) reachable; with a player
            // it clears the touch flag, resumes from the position stored while dragging and
            // resyncs all strip views.
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 当手指移开的时候才有拖动完成的效果
                if (musicClassifyActivityP.mediaPlayer == null) {
                    sb_hmusic_seekbar.setProgress(0);
                } else {
                    musicClassifyActivityP.setStartTrackingTouch(false);
                    musicClassifyActivityP
                            .resume(musicClassifyActivityP.getCurrentPosition(), homeAc_iv_start);
                    musicClassifyActivityP.syncMusicClassifyAcProgress(sb_hmusic_seekbar, tv_hmusic_atime,
                            tv_hmusic_ztime, homeAc_iv_start, tv_hmusic_name, null, null);
                }

            }

            // Grabbing the thumb pauses playback and marks tracking, so the stored position only
            // comes from the user's drag until release.
            public void onStartTrackingTouch(SeekBar seekBar) {
                musicClassifyActivityP.setStartTrackingTouch(true);
                musicClassifyActivityP.pause(homeAc_iv_start);
            }

            // Only user drags change anything: the new progress becomes the presenter's position
            // and the elapsed label is redrawn.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 只处理用户拖动播放控制条的情况
                if (fromUser) {
                    musicClassifyActivityP.setCurrentPosition(progress);
                    // 歌曲的播放进度
                    int _progress = progress / 1000;
                    String min = _progress / 60 < 10 ? "0" + _progress / 60 : "" + _progress / 60;
                    String s = _progress % 60 < 10 ? "0" + _progress % 60 : "" + _progress % 60;
                    tv_hmusic_atime.setText(min + ":" + s);
                }
            }
        });
        // Asks for the day's music list once; this answer uses its own inline callback, not
        // mFjjCallBack, and fills name, category, round cover and total time of the entry at
        // CommonConstant.home_color.
        TaskApi.getMusic("getMusic", new FjjNetWorkUtil.FjjHttpCallBack() {

            public void onHttpResult(String action, String result, Object[] extras) {
                // 获取每天音乐的名称
                musicKuClassifyBeans = MsicUtil.parseJsonToArray(result, MusicKuClassifyBean.class);
                // Only a null list is skipped; a list with no entry at CommonConstant.home_color
                // would throw from get.
                if (musicKuClassifyBeans != null) {
                    tv_hmusic_name.setText(musicKuClassifyBeans.get(CommonConstant.home_color).Name);
                    tv_hmusic_type.setText(musicKuClassifyBeans.get(CommonConstant.home_color).CateName);
                    GlideManager.setRoundImage(activity, musicKuClassifyBeans.get(CommonConstant.home_color).Picurl,
                            homePager_iv_musichead);
                    // 歌曲的总时长
                    int ztime = musicKuClassifyBeans.get(CommonConstant.home_color).TotalTime;
                    // TotalTime is treated as seconds: 245 gives "04:05"; each part gets a leading
                    // zero only when below 10.
                    String _min = ztime / 60 < 10 ? "0" + ztime / 60 : "" + ztime / 60;
                    String s = (ztime % 60) < 10 ? "0" + ztime % 60 : "" + ztime % 60;

                    tv_hmusic_ztime.setText(_min + ":" + s);
                }
            }
        }, "");

        rl_hmusic_warehouse = (RelativeLayout) headView.findViewById(R.id.rl_hmusic_warehouse);
        rl_hmusic_warehouse.setOnClickListener(this);

        cb_suggest_left = (CheckBox) headView.findViewById(R.id.cb_suggest_left);
        cb_sign = (CheckBox) headView.findViewById(R.id.cb_sign);
        cb_suggest_right = (CheckBox) headView.findViewById(R.id.cb_suggest_right);

        tv_suggest_left = (TextView) headView.findViewById(R.id.tv_suggest_left);
        tv_sign = (TextView) headView.findViewById(R.id.tv_sign);
        tv_suggest_right = (TextView) headView.findViewById(R.id.tv_suggest_right);

        vv = (VideoView) headView.findViewById(R.id.vv);
        /*可以设置这个view的透明度,实现播放前和缓冲时候的白色覆盖*/
        vv.setAlpha((float) 0.9);
        //播放器的回调
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // One second after preparing, taps on the baby picture are allowed again (onClick
            // turned them off before starting) and the video is made fully opaque only if it is
            // still playing by then.
            public void onPrepared(MediaPlayer mp) {
                //准备工作完毕,延迟一秒钟再把视频的alpha变化为1
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        iv_baby.setClickable(true);
                        if (vv.isPlaying()) vv.setAlpha((float) 1.0);
                    }
                }, 1000);
            }
        });
        // Restarting on completion makes the baby video loop until stopPlayback is called from the
        // "getWeekPic" answer.
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                vv.start();
            }
        });
        // The two suggestion boxes and the sign box are handled in onClick, where each box's
        // checked state has already been toggled by the time the listener runs.
        cb_suggest_left.setOnClickListener(this);
        cb_suggest_right.setOnClickListener(this);
        cb_sign.setOnClickListener(this);
        // The grid adapter must exist before initDatas, because spSet inside it posts a
        // notifyDataSetChanged on adapter 500 ms later and initDatas attaches the adapter to
        // gv_home.
        jxPage = 1;
        adapter = new MyAdapter();

        // The wheel shows one value from MsicUtil.getDataForGuiWa and cannot be scrolled or
        // clicked; code moves it by looking up the text 280 minus the day count, so day 100
        // selects the item "180".
        wv_day = (WheelView) headView.findViewById(R.id.wv_day);
        wv_day.setVisibleItems(1);
        wv_day.setViewAdapter(new ArrayWheelAdapter<>(context, MsicUtil.getDataForGuiWa()));
        wv_day.getViewAdapter().setTextSize(25);
        wv_day.highlistColor = "#36C7CA";
        wv_day.normalColor = "#36C7CA";
        wv_day.setClickable(false);
        wv_day.getViewAdapter().setTextColor("#36C7CA");
        wv_day.setEnableScroll(false);
        // These three views live in the frame layout, not in the header, so they are found on
        // view.
        lv_recomended = (FjjListView) view.findViewById(R.id.lv_recomended);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);
        // fixViewHeigh sizes the picture and video first; initPPV later sets both heights to 241.5
        // dp inside its one-second delayed runnable.
        fixViewHeigh();
        initDatas();
        initPPV();
        // 设置点击响应事件
        setOnclick();
        iv_baby.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        iv_goto_top = view.findViewById(R.id.iv_goto_top);
        iv_goto_top.setOnClickListener(this);
        // Pulling past the end loads the next page only while hasMoreData is true; once a page
        // answer contains the internal-error text the flag drops to false and stays false for this
        // pager, and every later pull only shows a toast.
        lv_recomended.setOnRefreshListener(new FjjListView.OnRefreshSingleListener() {
            @Override
            public void onRefreash() {
                if (hasMoreData) {
                    TaskApi.getRecommend("getRecommend", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // Uses its own callback rather than mFjjCallBack, but parses exactly
                            // as the "getRecommend" case does: each good page becomes one more row
                            // in mRbs.
                            if (result.contains("内部错误")) {
                                hasMoreData = false;
                            } else {
                                RecommendsBean rb = GsonUtil.getInstance().fromJson(result,
                                        RecommendsBean.class);
                                if (rb != null) {
                                    mRbs.add(rb);
                                    mRecomendedAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, ++page);
                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                }
                // 统计首页列表下滑加载
                TaskApi.startTask("moduleClick" , null , "01023");
            }
        });
        rl_jj_left = view.findViewById(R.id.rl_jj_left);
        rl_jj_right = view.findViewById(R.id.rl_jj_right);

        // The first child of the horizontal scroll view is captured once and kept.
        if (contentView == null) {
            contentView = mHorizontalScrollView.getChildAt(0);
        }
        // First message check runs at once; it works only because initDatas above has already
        // created mFjjCallBack.
        TaskApi.checkSiXinHasNew("checkSiXinHasNew", mFjjCallBack);// 检测是否有新消息
        // An answer of "[]" leaves the sign box as it was; the exact text "false" unchecks it, and
        // any other text counts as already signed.
        TaskApi.IsReport("IsReport", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (!result.equals("[]")) {
                    sign = result;
                    if (sign.equals("false")) {
                        cb_sign.setChecked(false);
                        tv_sign.setText("签到");
                    } else {
                        cb_sign.setChecked(true);
                        tv_sign.setText("签到完成");
                    }
                }
            }
        });

        // 每十分钟检查消息
        final Handler handler = new Handler();
        // The runnable posts itself again before each check, so checks repeat every 600000 ms (10
        // × 60 × 1000) for as long as the handler's looper runs; the first repeat comes ten
        // minutes after the immediate check above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 1000 * 60 * 10);// 10分钟
                TaskApi.checkSiXinHasNew("checkSiXinHasNew", mFjjCallBack);// 检测是否有新消息
            }
        }, 1000 * 60 * 10);// 10分钟

        // Answered in the "getJingXuan" case, which fills the three question slots from a random
        // starting index.
        TaskApi.startTask("getJingXuan", mFjjCallBack, 1, 20);// 获取精选
        // Starts the list scrolled to the header.
        lv_recomended.setSelection(0);
        return view;
    }

    /**
     * All of these views come from injection, so this must run after ViewUtils.inject; every one
     * of them reports to onClick.
     */
    private void setOnclick() {
        rl_home_tools.setOnClickListener(this);
        rl_home_cartoon.setOnClickListener(this);
        iv_home_yywenda.setOnClickListener(this);
        iv_home_cheese.setOnClickListener(this);
        iv_home_add.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_care0.setOnClickListener(this);
        iv_care1.setOnClickListener(this);
        iv_care2.setOnClickListener(this);
        iv_care3.setOnClickListener(this);
        iv_care4.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        ll_home_conversion.setOnClickListener(this);
    }

    /**
     * Rebuilds the pregnancy strip only when AppHelper says the data is stale; initPPV clears that
     * flag itself, one second later.
     */
    @Override
    public void initData() {
        // 获取guiwa的数据
        if (AppHelper.isNeedUpdateGuiWa()) {
            initPPV();
        }
    }

    /**
     * Order matters: mRbs must exist before getReommends attaches the adapter that reads it, and
     * initFjjCallBack must run before the banner and first recommendation requests that pass
     * mFjjCallBack.
     */
    public void initDatas() {

        // A fresh list each time, so calling this again drops the loaded recommendation pages and
        // starts over.
        mRbs = new ArrayList<>();
        lastPosition = 0;
        Log.i("000", lastPosition + "外");
        toolList = new ArrayList<ToolBean>();
        spSet(); // 工具栏的存储类
        // Creates the shared callback; requests sent with mFjjCallBack before this line would
        // carry null.
        initFjjCallBack();

        // >>>>>>>>>>>>>>>>>加载头图片轮播数据<<<<<<<<<<<<<<<<<<
        TaskApi.startTask("getAutoRulllayoutData", mFjjCallBack);
        // >>>>>>>>>>>>>>>>设置预产期选择的回调函数<<<<<<<<<<<<<<<<<<<<<<<<<<<
        mMiscCallBack = new MsicUtil.CallBack() {
            public void onExpectedDateSelected() {
                initPPV();
            }
        };
        // From here on, picking an expected date elsewhere calls back into initPPV.
        MsicUtil.setCallBack(mMiscCallBack);
        //获取猜你喜欢
        getReommends();
        //今日精选的请求
        jinXuanPD();
        // >>>>>>>>>>>>>>孕味横向GridView的数据展示<<<<<<<<<<<<<<<<<<<
        gv_home.setAdapter(adapter);

    }

    /**
     *  获取今日精选
     */
    private void jinXuanPD() {
        // jxPage is read when the request is made, so the page asked for is the one the previous
        // answer left behind; this answer uses its own callback.
        TaskApi.getJinXuanPD("getJinXuanPD", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // An empty "[]" answer resets paging and leaves the three picture slots showing
                // their previous content.
                if(!result.equals("[]")) {
                    // The list is final so the three click listeners below read the same batch
                    // they were built from; a later batch replaces both pictures and listeners.
                    final List<JingXuanPDBean> jingXuanPDBeans = MsicUtil.parseJsonToArray(result, JingXuanPDBean.class);
                    // Fewer than three items resets paging and leaves all three slots untouched;
                    // at least three fills slots 0, 1 and 2 and moves to the next page, so a
                    // response of exactly 2 items after page 3 sends the next tap back to page 1.
                    if(jingXuanPDBeans.size() <3){
                        jxPage = 1;
                    }else {
                        jxPage++;
                        String mainPic0 = jingXuanPDBeans.get(0).getMainPicUrl();
                        mainPic0 = HttpConstant.formatUrl(mainPic0);
                        Glide.with(activity).load(HttpConstant.formatUrl(mainPic0))
                                .placeholder(R.drawable.home_jingxaun)
                                .into(iv_home_hot0);
                        // Each slot opens ChoicenessActivity with its own item's href, picture,
                        // title and description.
                        iv_home_hot0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent(context, ChoicenessActivity.class);
                                intent1.putExtra("url", jingXuanPDBeans.get(0).getHref());
                                intent1.putExtra("picUrl", HttpConstant.formatUrl(jingXuanPDBeans.get(0).getMainPicUrl()));
                                intent1.putExtra("title", jingXuanPDBeans.get(0).getTitle());
                                intent1.putExtra("description", jingXuanPDBeans.get(0).getDescription());
                                context.startActivity(intent1);
                            }
                        });
                        // Same as slot 0, for the second item and iv_home_hot1.
                        String mainPic1 = jingXuanPDBeans.get(1).getMainPicUrl();
                        mainPic1 = HttpConstant.formatUrl(mainPic1);
                        Glide.with(activity).load(HttpConstant.formatUrl(mainPic1))
                                .placeholder(R.drawable.home_jingxaun)
                                .into(iv_home_hot1);
                        iv_home_hot1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent(context, ChoicenessActivity.class);
                                intent1.putExtra("url", jingXuanPDBeans.get(1).getHref());
                                intent1.putExtra("picUrl", HttpConstant.formatUrl(jingXuanPDBeans.get(1).getMainPicUrl()));
                                intent1.putExtra("title", jingXuanPDBeans.get(1).getTitle());
                                intent1.putExtra("description", jingXuanPDBeans.get(1).getDescription());
                                context.startActivity(intent1);
                            }
                        });
                        // Same as slot 0, for the third item and iv_home_hot2.
                        String mainPic2 = jingXuanPDBeans.get(2).getMainPicUrl();
                        mainPic2 = HttpConstant.formatUrl(mainPic2);
                        Glide.with(activity).load(HttpConstant.formatUrl(mainPic2))
                                .placeholder(R.drawable.home_jingxaun)
                                .into(iv_home_hot2);
                        iv_home_hot2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent(context, ChoicenessActivity.class);
                                intent1.putExtra("url", jingXuanPDBeans.get(2).getHref());
                                intent1.putExtra("picUrl", HttpConstant.formatUrl(jingXuanPDBeans.get(2).getMainPicUrl()));
                                intent1.putExtra("title", jingXuanPDBeans.get(2).getTitle());
                                intent1.putExtra("description", jingXuanPDBeans.get(2).getDescription());
                                context.startActivity(intent1);
                            }
                        });
                    }
                }else {
                    jxPage=1;
                }
            }
        }, jxPage);
    }

    /**
     * Both views get the same factor so the video exactly covers the picture it replaces.
     */
    private void fixViewHeigh() {
        float baoBaoFactor = 1.49f;
        MsicUtil.fixViewHeigh(iv_baby, baoBaoFactor);
        MsicUtil.fixViewHeigh(vv, baoBaoFactor);
    }

    // 获取并且验证数据
    private void initPPV() {
        //延迟初始化
        FjjUtil.sHandler.postDelayed(new Runnable() {
            // Runs one second after initPPV is called, on FjjUtil.sHandler; everything below,
            // including the listener and the first updatePPV, happens only then.
            @Override
            public void run() {
                // Cleared first, so initData will not rebuild again until AppHelper marks the data
                // stale once more.
                AppHelper.setNeedUpdateGuiWa(false);
                //imageview的比例
                ViewGroup.LayoutParams layoutParams = iv_baby.getLayoutParams();
                // Both views are set to 241.5 dp so the video and the picture keep the same frame.
                layoutParams.height = (int) FjjUtil.dpToPx(241.5f);
                iv_baby.setLayoutParams(layoutParams);
                layoutParams = vv.getLayoutParams();
                layoutParams.height = (int) FjjUtil.dpToPx(241.5f);
                vv.setLayoutParams(layoutParams);
                // 初始化guiwa
                ppv.init();
                //        1. 设置当前的节点
                ppv.setCurrentChooseDateCurrentDate();

                // 2. 添加一个时间选择事件的回调
                ppv.setOnChooseDateChange(new PregnancyProgressView.OnChooseDateChange() {
                    @Override
                    public void onChooseDataChange(int days, Date date, String str) {
                        //day大于21天(约3周,大概宝宝图就出现了)

                        if (days > 21) {
                            // 污娃部分
                            TaskApi.startTask("getPregnancyDayInfo", mFjjCallBack, days);
                        } else {
                            // Below day 22 no day-info request is sent, so the stats are hidden
                            // and the wheel is moved here instead; day 15 selects the item "265".
                            showDTCAndTz(false);
                            tv_baby.setText("至少3周以上才有宝宝信息哦~");
                            // 280 minus the day count is the text searched for in the wheel, the
                            // same rule the "getPregnancyDayInfo" answer uses with its own Day.
                            int i = wv_day.getViewAdapter().getItemIndexByText(
                                    280 - days + "");
                            wv_day.setCurrentItem(i, true);
                        }
                        // From day 7 on, the week picture is keyed by days / 7 rounded up. Earlier
                        // days all ask for week 1.
                        if (days > 6) {
                            // 获得孕周第几周
                            int week = (int) Math.ceil(days / 7.0);
                            // 周数的图片根据这个获取
                            TaskApi.startTask("getWeekPic", mFjjCallBack, week);
                        } else {
                            // Days 0 to 6 all ask for week 1; day 7 asks for week 1, day 8 for
                            // week 2 and day 280 for week 40.
                            TaskApi.startTask("getWeekPic", mFjjCallBack, 1);
                        }
                        //每日一胎的文字数据加载
                        TaskApi.startTask("getEveryDayWord", mFjjCallBack, days);
                        // 更新该日期所保存的内容
                        upDateEveryDayAction(date);

                    }
                });
                // 3. 根据日期更新一下控件
                updatePPV();
            }
        }, 1000);
    }

    /**
     * Restores the two suggestion boxes for the given date: no saved row unchecks both, otherwise
     * each box takes its stored flag; onClick saves the flags under ppv.getCurrentChooseDate, so
     * both sides refer to the same chosen date.
     */
    private void upDateEveryDayAction(Date date) {
        EveryDayActionDao dao = EveryDayActionDao.getDao(context);
        EveryDayActionInfo findByDate = dao.findByDate(date);
        // A date never saved before always shows both boxes unchecked.
        if (findByDate == null) {
            cb_suggest_left.setChecked(false);
            cb_suggest_right.setChecked(false);
        } else {
            cb_suggest_left.setChecked(findByDate.mIsLeftChecked);
            cb_suggest_right.setChecked(findByDate.mIsRightChecked);
        }
    }

    /**
     * Works out today's day count from the stored expected date and requests the matching day info
     * and week picture; unlike the date listener it does not move the wheel, hide the stats or
     * fetch the daily texts.
     */
    public void updatePPV() {
        // The expected date string is parsed with FjjDateUtil.stringToShortDate; the remaining
        // days are the gap from today to that date.
        String expected = AppHelper.getExpectedDate();
        Date expectedDate = FjjDateUtil.stringToShortDate(expected);
        Date today = FjjDateUtil.getCurrentDate();
        //还有几天预产期
        int remainDays = FjjDateUtil.daysSub(expectedDate, today);
        // 预产期总天数加1减去还有几天预产期
        int days = UserConstant.ExpectedDuration + 1 - remainDays;

        // With a duration of 280 and 180 days left, days is 280 + 1 - 180 = 101, which is above
        // 21, so day info for day 101 is requested.
        if (days > 21) {
            // 污娃部分
            TaskApi.startTask("getPregnancyDayInfo", mFjjCallBack, days);
        }else {
            tv_baby.setText("至少3周以上才有宝宝信息哦~");
        }
        // 宝宝部分
        // 获得孕周第几周
        int week = (int) Math.ceil(days / 7.0);

        // Below day 7 a built-in default picture is shown instead of requesting week 1 as the date
        // listener does.
        if (days > 6) {
            TaskApi.startTask("getWeekPic", mFjjCallBack, week);
        } else {
            iv_baby.setImageResource(R.drawable.baby_defualt);
        }
    }

    /**
     * @param ft 是否展示身长和体重
     */
    private void showDTCAndTz(boolean ft) {
        // INVISIBLE, not GONE, keeps the space of the stat labels so the layout does not shift
        // when they are shown again.
        tv_chang.setVisibility(ft ? View.VISIBLE : View.INVISIBLE);
        tv_dtc.setVisibility(ft ? View.VISIBLE : View.INVISIBLE);
        tv_cm.setVisibility(ft ? View.VISIBLE : View.INVISIBLE);
        tv_zhong.setVisibility(ft ? View.VISIBLE : View.INVISIBLE);
        tv_tz.setVisibility(ft ? View.VISIBLE : View.INVISIBLE);
        tv_g.setVisibility(ft ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rebuilds toolList from the preferences on every call: the knowledge-base tool is always
     * added first, each of the four other tools only when its key holds "0" (a missing key gives
     * "" and is skipped), and the add tile last.
     */
    private void spSet() {
        // Clearing first is what lets a delete take effect: the removed tool's key is now "1", so
        // it is not added back.
        toolList.clear();
        sp = context.getSharedPreferences("add", context.MODE_PRIVATE);

        // The knowledge-base tool has no preference key check, so it can never be left out.
        ToolBean toolBean = new ToolBean("知识库", R.drawable.setting_cheese, 0, "tag0");
        toolList.add(toolBean);

        //添加侦探事务所模块
        if (sp.getString("tag1", "").equals("0")) {
            ToolBean toolBean1 = new ToolBean("侦探事务所", R.drawable.setting_spy, 0, "tag1");
            toolList.add(toolBean1);
        }
        //添加产检模块
        if (sp.getString("tag2", "").equals("0")) {
            ToolBean toolBean1 = new ToolBean("产检时间表", R.drawable.setting_cjtime, 0, "tag2");
            toolList.add(toolBean1);
        }
        //添加宝宝看模块
        if (sp.getString("tag3", "").equals("0")) {
            ToolBean toolBean1 = new ToolBean("宝宝看", R.drawable.setting_baby, 0, "tag3");
            toolList.add(toolBean1);
        }
        //添加待产包模块
        if (sp.getString("tag4", "").equals("0")) {
            ToolBean toolBean1 = new ToolBean("待产包", R.drawable.setting_setout, 0, "tag4");
            toolList.add(toolBean1);
        }

        // At most five tools can be listed before this test, so the add tile is always appended
        // and the list holds at most six entries.
        if (toolList.size() < 7) {
            ToolBean toolBean1 = new ToolBean("", 0, R.drawable.home_add_tools, "tag");
            toolList.add(toolBean1);
        }

        // The grid refresh is deferred by 500 ms on FjjUtil.sHandler, so adapter must be non-null
        // by the time the runnable runs.
        FjjUtil.sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 500);

    }

    /**
     * Parses a JSON array into SpyBean objects one element at a time with Gson.
     */
    private List<SpyBean> parseJson(String jsonString) {
        Gson instance = null;
        List<SpyBean> spys = null;
        // A syntax error is logged and then the method returns null if parsing failed before the
        // list was made, or the items parsed so far; exceptions of other types pass on to the
        // caller.
        try {
            instance = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray Jarray = parser.parse(jsonString).getAsJsonArray();
            spys = new ArrayList<>();
            for (JsonElement obj : Jarray) {
                SpyBean spy = instance.fromJson(obj, SpyBean.class);
                spys.add(spy);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return spys;
    }

    /**
     * Sets up the recommendation list and asks for page 1 through the shared callback.
     */
    private void getReommends() {
        mRecomendedAdapter = new RecommendAdapter();
        // The header is added before setAdapter, as ListView requires on older Android versions;
        // passing false makes it non-selectable.
        lv_recomended.addHeaderView(headView, null, false);
        // The scroll listener goes through FjjListView's own setter and drives both the video
        // dimming and the go-to-top button.
        lv_recomended.setFjjOnScrollListener(new ListScrollListener());
        lv_recomended.setAdapter(mRecomendedAdapter);
        TaskApi.getRecommend("getRecommend", mFjjCallBack, 1);
    }

    /**
     * 只在被点击的图标下显示箭头
     *
     * @param iv_care
     */
    private void showArrowForIv(ImageView iv_care) {
        // Assumes each care icon sits in a RelativeLayout whose third child is the arrow, and that
        // the grandparent LinearLayout holds only such RelativeLayouts; any other child type fails
        // the cast.
        LinearLayout parentLinearLayout = (LinearLayout) iv_care
                .getParent()
                .getParent();
        // Every arrow is hidden first so that only the tapped icon's arrow ends up visible.
        for (int i = 0; i < parentLinearLayout.getChildCount(); i++) {
            RelativeLayout rl = (RelativeLayout) parentLinearLayout
                    .getChildAt(i);
            rl.getChildAt(2).setVisibility(View.INVISIBLE);
        }
        RelativeLayout rl_iv = (RelativeLayout) iv_care.getParent();
        rl_iv.getChildAt(2).setVisibility(View.VISIBLE);
    }

    /**
     * Static so other code can flag new messages without a pager reference; it swaps the icon and
     * sets both flags, and a failure such as iv_message still being null is only logged. The flags
     * stay set after onClick resets the icon.
     */
    public static void setNewMessage() {
        try {
            iv_message.setImageResource(R.drawable.message_new);
            message_new = true;
            message_news = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // One switch handles every header and frame view; tool-grid taps and recommendation rows
        // use their own listeners further down.
        switch (v.getId()) {
            case R.id.cb_suggest_left:
                // The box has already toggled when this runs, so checked is the new state; the
                // random suggestion toast only appears when checking, but both states are saved.
                boolean checked = cb_suggest_left.isChecked();
                if (checked) {
                    FjjUtil.showSafeToast(MsicUtil.getRandomEveryDaySugger());
                }
                // Stored under a backquoted column name for the date chosen in ppv, which
                // upDateEveryDayAction reads back when that date is picked again.
                ContentValues values = new ContentValues();
                values.put("`IsLeftChecked`", checked);
                EveryDayActionDao.getDao(context).saveInfo(ppv.getCurrentChooseDate(), values);
                TaskApi.startTask("moduleClick" , null , "01010");
                break;

            // Logged-out taps open the login screen and undo the toggle; logged-in taps either
            // sign in for today or, if the box was already checked, put the check back with a
            // toast, so a signed state cannot be undone here.
            case R.id.cb_sign:
                if (!MsicUtil.isLogined()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    // 标记为没有选中
                    cb_sign.setChecked(false);
                } else {
                    boolean st = cb_sign.isChecked();
                    if (st) {
                        // The sign flag is saved for today's date, not the date chosen in ppv.
                        values = new ContentValues();
                        values.put("`IsMidChecked`", 1);
                        Date currentDate = FjjDateUtil.getCurrentDate();
                        EveryDayActionDao.getDao(context).saveInfo(
                                currentDate, values);
                        tv_sign.setText("签到完成");
                        TaskApi.report("report", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                // The report answer "-1" means today's points were already given;
                                // any other text is shown as the points earned.
                                if (!result.equals("-1")) {
                                    Toast.makeText(activity, "签到成功~积分:+" + result, Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(activity, "今天的积分已经领过了哦~", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        // 统计首页签到
                        TaskApi.startTask("moduleClick" , null , "01011");
                    } else {
                        FjjUtil.showSafeToast("今天已经签过到了哦，明天再签吧~");
                        cb_sign.setChecked(true);
                    }
                }
                break;
            case R.id.cb_suggest_right:
                boolean checked1 = cb_suggest_right.isChecked();
                if (checked1) {
                    FjjUtil.showSafeToast(MsicUtil.getRandomEveryDaySugger());
                }

                ContentValues values2 = new ContentValues();
                values2.put("`IsRightChecked`", checked1);
                EveryDayActionDao.getDao(context).saveInfo(ppv.getCurrentChooseDate(), values2);
                TaskApi.startTask("moduleClick" , null , "01012");
                break;
            case R.id.iv_message:
                if (!MsicUtil.isLogined()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intent = new Intent(context, NewMessageActivity.class);
                    // message_new is passed as an extra; the icon goes back to the plain one only
                    // for logged-in users.
                    intent.putExtra("message_new",message_new);
                    context.startActivity(intent);
                    iv_message.setImageResource(R.drawable.message);
                }
                break;
            case R.id.iv_home_cheese:
                context.startActivity(new Intent(context, CheeseActivity.class));
                break;
            case R.id.iv_home_yywenda:
                context.startActivity(new Intent(context, AskActivity.class));
                break;
            case R.id.rl_home_tools5:
                context.startActivity(new Intent(context, AddActivity.class));
                break;
            case R.id.iv_search:
                context.startActivity(new Intent(context, SearchActivity.class));
                break;
            // Jumps to the header and hides the button; the next scroll past -200 px shows it
            // again.
            case R.id.iv_goto_top:
                lv_recomended.setSelection(0);
                TaskApi.startTask("moduleClick" , null , "01014");
                iv_goto_top.setVisibility(View.GONE);
                break;

            // Each care icon below sets the function number used by iv_more, moves the arrow under
            // itself and shows the matching daily text loaded by "getEveryDayWord".
            case R.id.iv_care0:
                mHomeMsicFunction = 1;
                showArrowForIv((ImageView) v);
                tv_satement.setText(AntenatalContent);
                break;
            case R.id.iv_care1:
                mHomeMsicFunction = 2;
                showArrowForIv((ImageView) v);
                tv_satement.setText(EncyclopediaContent);
                break;
            case R.id.iv_care2:
                mHomeMsicFunction = 3;
                showArrowForIv((ImageView) v);
                tv_satement.setText(RemindContent);
                break;
            // This icon opens MomLook directly and keeps the previous function number and arrow.
            case R.id.iv_care3:
                Intent intent = new Intent(context, MomLook.class);
                context.startActivity(intent);
                break;
            case R.id.iv_care4:
                mHomeMsicFunction = 4;
                showArrowForIv((ImageView) v);
                tv_satement.setText(SchoolroomContent);
                break;
            // Sends the function name picked by mHomeMsicFunction to MsicFunctionActivity along
            // with a module-click report and an analytics event through MobclickAgent.
            case R.id.iv_more:
                String function = "";
                switch (mHomeMsicFunction) {
                    case 1:
                        function = "满月关爱";
                        // 孕味满月关爱
                        TaskApi.startTask("moduleClick" , null , "01001");
                        MobclickAgent.onEvent(context,"main_full_month_love");
                        break;
                    case 2:
                        function = "每日胎教";
                        // 孕味每日胎教
                        TaskApi.startTask("moduleClick" , null , "01002");
                        MobclickAgent.onEvent(context,"main_daily_embryo");

                        break;
                    case 3:
                        function = "孕育百科";
                        // 孕味孕育百科
                        TaskApi.startTask("moduleClick" , null , "01003");
                        MobclickAgent.onEvent(context,"main_pregnancy_wiki");
                        break;
                    case 4:
                        function = "营养课堂";
                        // 孕味营养课堂
                        TaskApi.startTask("moduleClick" , null , "01005");
                        MobclickAgent.onEvent(context,"main_nutrition_course");
                        break;

                    // mHomeMsicFunction only ever holds 1 to 4 here, so the name stays "" only if
                    // that changes.
                    default:
                        break;
                }
                Intent intent1 = new Intent(context, MsicFunctionActivity.class);
                intent1.putExtra("function", function);
                context.startActivity(intent1);
                break;
            case R.id.iv_baby:
                // Until a week picture answer supplies a video address, tapping the picture does
                // nothing.
                if (mVideoUrl == null) {
                    break;
                }
                // 设置不可点击,等待视频准备完毕后在onPrepared回调中恢复
                iv_baby.setClickable(false);
                // Clicks stay off until the one-second runnable after onPrepared, or until the
                // next "getWeekPic" answer, turns them back on.
                vv.setVideoPath(mVideoUrl);
                vv.start();
                break;
            // Moves the ppv selection back to today.
            case R.id.tv_today:
                ppv.setCurrentChooseDateCurrentDate();
                break;
            case R.id.tv_more:
                context.startActivity(new Intent(context, GestateActivity.class));
                break;
            // Fetches the next batch of today's picks using the current jxPage.
            case R.id.ll_home_conversion:
                jinXuanPD();
                TaskApi.startTask("moduleClick" , null , "01022");
                break;
            case R.id.rl_home_cartoon:
                context.startActivity(new Intent(context, Cartoon.class));
                break;
            // The return leaves onClick early, with the same effect as break here, while the music
            // list has not arrived yet.
            case R.id.iv_hmusic_next:
                // 音乐的下一首
                if (musicKuClassifyBeans == null) {
                    Toast.makeText(activity, "网络有点慢,请稍候..", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The presenter switches tracks and updates every strip view it is handed.
                musicClassifyActivityP.next(homePager_iv_musichead, tv_hmusic_name, homeAc_iv_start,
                        tv_hmusic_ztime, sb_hmusic_seekbar, tv_hmusic_atime);
                break;

            // Three cases: no player with the bar at 0 starts a fresh track, a playing player is
            // paused, and a paused player resumes from its stored position; no player with the bar
            // away from 0 does nothing.
            case R.id.homeAc_iv_start:
                // 1.如果没有播放器,而且进度为0
                if (musicClassifyActivityP.mediaPlayer == null && sb_hmusic_seekbar.getProgress() == 0) {
                    // A fresh start needs the music list because the address comes from its entry
                    // at CommonConstant.home_color.
                    if (musicKuClassifyBeans == null) {
                        Toast.makeText(activity, "网络有点慢,请稍候..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The address is trimmed and passed through HttpConstant.formatUrl before
                    // playing.
                    String mp3 = HttpConstant.formatUrl(musicKuClassifyBeans.get(CommonConstant.home_color).Url.trim());
                    homeAc_iv_start.setImageResource(R.drawable.hmusic_stop);
                    musicClassifyActivityP.play(mp3, homeAc_iv_start, tv_hmusic_ztime, sb_hmusic_seekbar, tv_hmusic_atime,
                            CommonConstant.home_color, tv_hmusic_name);
                } else {// 如果有播放器
                    if (musicClassifyActivityP.mediaPlayer != null) {
                        // 如果正在播放,变更图标
                        if (musicClassifyActivityP.mediaPlayer.isPlaying()) {
                            homeAc_iv_start.setImageResource(R.drawable.hmusic_start);
                            // 直接吧状态发过去
                            musicClassifyActivityP.pause(homeAc_iv_start);
                        } else {
                            // 如果暂停了,从当前位置继续播放
                            int i = musicClassifyActivityP.getCurrentPosition();
                            // Resumes from the presenter's stored position, which a drag on the
                            // seek bar may have changed, then resyncs every strip view including
                            // type and cover.
                            musicClassifyActivityP.resume(i, homeAc_iv_start);
                            // 如果seekbar有变化,而且在此页面,需要同步
                            musicClassifyActivityP.syncMusicClassifyAcProgress(sb_hmusic_seekbar, tv_hmusic_atime,
                                    tv_hmusic_ztime, homeAc_iv_start, tv_hmusic_name, tv_hmusic_type, homePager_iv_musichead);
                        }
                    }
                }
                break;
            // Taps are ignored while CommonConstant.isNextMusicfinish is false; otherwise
            // MusicActivity is opened.
            case R.id.rl_hmusic_warehouse:
                if (CommonConstant.isNextMusicfinish) {
                    Intent intentMusic = new Intent(context, MusicActivity.class);
                    activity.startActivity(intentMusic);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void loadData(List<MusicKuClassifyBean> musicKuClassifyBeans) {

    }

    /**
     * Called back by the presenter; it pushes the current track, times, progress, button icon and
     * cover into the strip.
     */
    @Override
    public void refreshPlayingMusicUIPager() {

        musicClassifyActivityP.syncMusicClassifyAcProgress(sb_hmusic_seekbar, tv_hmusic_atime, tv_hmusic_ztime,
                homeAc_iv_start, tv_hmusic_name, tv_hmusic_type, homePager_iv_musichead);

    }

    /**
     * 根据返回数据做解析
     *
     * @param json
     * @return
     */
    private ArrayList<String> pasrArLData(String json) {
        // The input must be a JSON array; any other top-level value throws from getAsJsonArray.
        Gson instance = new Gson();
        JsonParser parser = new JsonParser();
        JsonArray Jarray = parser.parse(json).getAsJsonArray();
        ArrayList<String> arls = new ArrayList<String>();
        // banderHref is replaced on each call, so it always matches the list returned by this
        // call.
        banderHref = new ArrayList<>();

        for (JsonElement obj : Jarray) {

            // arl ends up holding the last banner parsed.
            arl = instance.fromJson(obj, AutoRullBean.class);
            arls.add(arl.PicUrl);
            banderHref.add(arl.Href);
        }

        return arls;
    }


    /**
     * Dims the video while the list is dragged and toggles the go-to-top button as the header
     * moves.
     */
    class ListScrollListener implements AbsListView.OnScrollListener {
        /**
         * Alpha of the video saved when a drag starts, restored when scrolling stops.
         */
        private float alpha;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滑动时降低视频的透明度,停止时还原
            switch (scrollState) {
                // State 0 is idle: the alpha saved at the start of the drag is put back; a fling
                // (state 2) changes nothing.
                case 0:

                    vv.setAlpha(alpha);

                    break;
                // State 1 is a touch drag: the current alpha is saved and the video dimmed to 0.9.
                case 1:
                    alpha = vv.getAlpha();
                    vv.setAlpha((float) 0.9);

                    break;

                default:
                    break;
            }
        }

        /**
         * headView.getTop() goes negative as the header scrolls up: at -250 px the button shows,
         * at -150 px it hides.
         */
        @Override
        public void onScroll(AbsListView view, int _firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //判断返回顶部的ImageView显示
            iv_goto_top.setVisibility(headView.getTop() < -200 ? View.VISIBLE : View.GONE);

            firstVisibleItem = _firstVisibleItem;
        }
    }

    /**
     * 初始化该界面的网络请求回掉
     */
    private void initFjjCallBack() {
        // A single callback serves every request that passes mFjjCallBack; each request sends its
        // action name, which selects the case below, and unknown names are ignored.
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "checkSiXinHasNew":
                        // Any answer other than "0" counts as new messages and shows the
                        // new-message icon.
                        boolean ft = !result.equals("0");
                        message = ft;
                        iv_message.setImageResource(ft ? R.drawable.message_new : R.drawable.message);
                        break;
                    case "getEveryDayWord":
                        // JSONObject.get throws for a missing key, so a missing field stops the
                        // case at that point, keeps the fields already assigned above it and skips
                        // the label updates.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            AntenatalContent = (String) jsonObject.get("AntenatalContent");
                            EncyclopediaContent = (String) jsonObject.get("EncyclopediaContent");
                            RemindContent = (String) jsonObject.get("RemindContent");
                            SchoolroomContent = (String) jsonObject.get("SchoolroomContent");

                            // The second suggestion is applied only when the first one is present.
                            String suggest1 = (String) jsonObject.get("Word1");
                            String suggest2 = (String) jsonObject.get("Word2");
                            // Refreshes tv_satement right away for the function currently chosen,
                            // so a new day shows its text without another tap.
                            switch (mHomeMsicFunction) {
                                case 1:
                                    tv_satement.setText(AntenatalContent);
                                    break;
                                case 2:
                                    tv_satement.setText(EncyclopediaContent);
                                    break;
                                case 3:
                                    tv_satement.setText(RemindContent);
                                    break;
                                case 4:
                                    tv_satement.setText(SchoolroomContent);
                                    break;

                                default:
                                    break;
                            }
                            //置上两条建议文字
                            if (suggest1 != null) {
                                tv_suggest_left.setText(suggest1);
                                tv_suggest_right.setText(suggest2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "getAutoRulllayoutData":
                        // A null or empty list is passed on and initialize returns without
                        // touching the banner.
                        List<GetBanners> getBannerses = MsicUtil.parseJsonToArray(result, GetBanners.class);
                        initialize(getBannerses);
                        break;
                    case "getRecommend":
                        // Each page answer becomes one RecommendsBean and so one more row in the
                        // list.
                        RecommendsBean rb = GsonUtil.getInstance().fromJson(result, RecommendsBean.class);
                        if (rb != null) {
                            mRbs.add(rb);
                            mRecomendedAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "getPregnancyDayInfo":
                        PregnancyDayBean pregnancyDayBean = GsonUtil.getInstance().fromJson(result,
                                PregnancyDayBean.class);
                        // An answer that does not parse into a bean leaves the wheel, stats and
                        // summary unchanged.
                        if (pregnancyDayBean == null) {
                            break;
                        }
                        // Uses the Day returned by the server, not the requested day, to move the
                        // wheel; Day 100 selects the item "180".
                        int i = wv_day.getViewAdapter().getItemIndexByText(280 - pregnancyDayBean.Day + "");
                        wv_day.setCurrentItem(i, true);
                        tv_dtc.setText(pregnancyDayBean.RumpLen + "");
                        tv_tz.setText(pregnancyDayBean.Weight + "");
                        tv_baby.setText(pregnancyDayBean.RemindSummary);
                        // A RumpLen of 0 hides the length and weight labels; any other value shows
                        // them.
                        showDTCAndTz(pregnancyDayBean.RumpLen != 0);
                        break;
                    case "getWeekPic":
                        // Before the new picture loads, any playing video is stopped, dimmed and
                        // made tappable again, so a new week never keeps the old week's video on
                        // screen.
                        try {
                            iv_baby.setVisibility(View.VISIBLE);
                            //图片下来先设置能点击
                            iv_baby.setClickable(true);
                            //视频播放覆盖物设置低透明度,遮盖住视频内容显示模糊图样式
                            vv.setAlpha((float) 0.9);
                            vv.stopPlayback();
                            JSONObject jsonObject = new JSONObject(result);
                            String picurl = (String) jsonObject.get("Picurl");
                            // Picurl is read first, so when it is missing the exception is caught
                            // before mVideoUrl changes and the old video address stays.
                            mVideoUrl = (String) jsonObject.get("VideoUrl");
                            Picasso.with(HomePager.this.context)
                                    .load(HttpConstant.formatUrl(picurl))
                                    .into(iv_baby);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Stores the result only; nothing on this screen redraws from it.
                    case "getZTSWS":
                        // 保存结果集
                        mSpyBeans = parseJson(result);
                        break;
                    case "getJingXuan":
                        // Blank or "[]" answers leave the three question slots as they were.
                        if (!FjjStringUtil.isNull(result) && !result.equals("[]")) {
                            try {
                                List<AnswerBean> answerBeans = MsicUtil.parseJsonToArray(result, AnswerBean.class);
                                int number = new Random().nextInt(18);// 生成一个0-17的随机数
                                // 初始化精选的第一个
                                {
                                    // The start index runs from 0 to 17 and the blocks read start,
                                    // start + 1 and start + 2, so indexes reach at most 19; a
                                    // shorter list throws inside the try after the earlier blocks
                                    // are filled.
                                    final AnswerBean answerBean = answerBeans.get(number);
                                    TextView tv_title = (TextView) rl_jingxuan_1.getChildAt(1);
                                    tv_title.setText(answerBean.Content);
                                    MsicUtil.addQualityPicAtLeft(tv_title);
                                    MsicUtil.addHotPicAtLeft(tv_title);
                                    TextView tv_user = (TextView) rl_jingxuan_1.getChildAt(2);
                                    tv_user.setText(answerBean.User.Name);
                                    TextView tv_count = (TextView) rl_jingxuan_1.getChildAt(3);
                                    // Only the text before the first space of CreateTime is shown.
                                    tv_count.setText(answerBean.CreateTime.split(" ")[0]);
                                    // The fifth child of each slot is a group holding the comment
                                    // count at index 0 and the view count at index 2.
                                    ViewGroup childAt = (ViewGroup) rl_jingxuan_1.getChildAt(4);
                                    TextView tv_CommentCount = (TextView) childAt.getChildAt(0);
                                    tv_CommentCount.setText(answerBean.CommentCount + "");
                                    TextView tv_GlanceCount = (TextView) childAt.getChildAt(2);
                                    tv_GlanceCount.setText(answerBean.GlanceCount + "");
                                    rl_jingxuan_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, QustionDetailsActivity.class);
                                            intent.putExtra("id", "" + answerBean.Id);
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                                {
                                    // Second slot, same layout rules as the first, one item
                                    // further on.
                                    final AnswerBean answerBean = answerBeans.get(number + 1);
                                    TextView tv_title = (TextView) rl_jingxuan_2.getChildAt(1);
                                    tv_title.setText(answerBean.Content);
                                    MsicUtil.addQualityPicAtLeft(tv_title);
                                    MsicUtil.addHotPicAtLeft(tv_title);
                                    TextView tv_user = (TextView) rl_jingxuan_2.getChildAt(2);
                                    tv_user.setText(answerBean.User.Name);
                                    TextView tv_count = (TextView) rl_jingxuan_2.getChildAt(3);
                                    tv_count.setText(answerBean.CreateTime.split(" ")[0]);
                                    ViewGroup childAt = (ViewGroup) rl_jingxuan_2.getChildAt(4);
                                    TextView tv_CommentCount = (TextView) childAt.getChildAt(0);
                                    tv_CommentCount.setText(answerBean.CommentCount + "");
                                    TextView tv_GlanceCount = (TextView) childAt.getChildAt(2);
                                    tv_GlanceCount.setText(answerBean.GlanceCount + "");
                                    rl_jingxuan_2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, QustionDetailsActivity.class);
                                            intent.putExtra("id", "" + answerBean.Id);
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                                {
                                    // Third slot, same layout rules as the first, two items
                                    // further on.
                                    final AnswerBean answerBean = answerBeans.get(number + 2);
                                    TextView tv_title = (TextView) rl_jingxuan_3.getChildAt(1);
                                    tv_title.setText(answerBean.Content);
                                    MsicUtil.addQualityPicAtLeft(tv_title);
                                    MsicUtil.addHotPicAtLeft(tv_title);
                                    TextView tv_user = (TextView) rl_jingxuan_3.getChildAt(2);
                                    tv_user.setText(answerBean.User.Name);
                                    TextView tv_count = (TextView) rl_jingxuan_3.getChildAt(3);
                                    tv_count.setText(answerBean.CreateTime.split(" ")[0]);
                                    ViewGroup childAt = (ViewGroup) rl_jingxuan_3.getChildAt(4);
                                    TextView tv_CommentCount = (TextView) childAt.getChildAt(0);
                                    tv_CommentCount.setText(answerBean.CommentCount + "");
                                    TextView tv_GlanceCount = (TextView) childAt.getChildAt(2);
                                    tv_GlanceCount.setText(answerBean.GlanceCount + "");
                                    rl_jingxuan_3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, QustionDetailsActivity.class);
                                            intent.putExtra("id", "" + answerBean.Id);
                                            context.startActivity(intent);
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    // 猜你喜欢的适配器
    private class RecommendAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * One row per loaded page; each row is built from one RecommendsBean whose Recommend list
         * must hold at least four entries.
         */
        @Override
        public int getCount() {
            return mRbs == null ? 0 : mRbs.size();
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

            // Row blocks come from Recommend indexes 0 to 3 in fixed order: circle post, detective
            // true-or-false, pregnancy exchange and knowledge article.
            RecommendsBean recommendBean = mRbs.get(position);
            FjjViewHolder vh = FjjViewHolder.getVH(convertView, parent.getContext(), R.layout.item_lv_recommend);

            // 初始化圈子
            {
                RecommendsBean.RecommendBean rb = recommendBean.Recommend.get(0);
                LinearLayout view = vh.getView(R.id.ll_circle, LinearLayout.class);
                view.setOnClickListener(this);
                view.findViewById(R.id.rl_circle_tag).setOnClickListener(this);
                // Each block's container carries its bean as a tag for onClick below; the small
                // tag areas get no tag, and their cases do not need one.
                view.setTag(rb);
                GridView gv_pregnant_pics = vh.getView(R.id.gv_circle_pics, GridView.class);
                TextView tv_circle_title = vh.getTv(R.id.tv_circle_title);
                TextView tv_circle_content = vh.getTv(R.id.tv_circle_content);
                TextView tv_circle_popularity = vh.getTv(R.id.tv_circle_popularity);
                TextView tv_circle_comment = vh.getTv(R.id.tv_circle_comment);

                tv_circle_title.setText(rb.Title);
                tv_circle_content.setText(rb.Synopsis);
                tv_circle_popularity.setText(rb.GlanceCount + "");
                tv_circle_comment.setText(rb.CommentCount + "");

                // The picture grid is made not clickable, not pressed and disabled.
                gv_pregnant_pics.setClickable(false);
                gv_pregnant_pics.setPressed(false);
                gv_pregnant_pics.setEnabled(false);

                // With no pictures the grid is removed from layout entirely.
                if (rb.Pics == null || rb.Pics.size() == 0) {
                    gv_pregnant_pics.setVisibility(View.GONE);
                } else {
                    gv_pregnant_pics.setVisibility(View.VISIBLE);
                    // A new picture adapter is made each time the row is bound; it reads rb.Pics,
                    // so each grid shows only its own post's pictures.
                    gv_pregnant_pics.setAdapter(new BaseAdapter() {

                        @Override
                        public int getCount() {
                            return rb.Pics.size();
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
                            // A new ImageView is made for every cell, 100 dp high and stretched to
                            // fill.
                            ImageView iv = new ImageView(parent.getContext());
                            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.MATCH_PARENT, (int) FjjUtil.dpToPx(100));
                            iv.setLayoutParams(layoutParams);
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            String picUrl = rb.Pics.get(position);
                            Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picUrl))
                                    .placeholder(R.drawable.brokens).into(iv);
                            return iv;
                        }
                    });
                }
            }
            // 初始化侦探真或假
            {
                RecommendsBean.RecommendBean rb = recommendBean.Recommend.get(1);
                LinearLayout view = vh.getView(R.id.ll_ztsws, LinearLayout.class);
                view.setOnClickListener(this);
                view.findViewById(R.id.rl_ztsws_tag).setOnClickListener(this);
                view.setTag(rb);
                TextView tv_ztsws_question = vh.getTv(R.id.tv_ztsws_question);
                TextView tv_ztsws_anwser = vh.getTv(R.id.tv_ztsws_anwser);
                ImageView iv_ztsws = vh.getIv(R.id.iv_ztsws);
                vh.getTv(R.id.tv_ztsws_praise);
                TextView tv_ztsws_popularity = vh.getTv(R.id.tv_ztsws_popularity);
                tv_ztsws_question.setText(rb.Title);
                // The prefix plus the true or false word is seven characters, which is exactly the
                // span colored below.
                tv_ztsws_anwser.setText("侦探说：" + (rb.IsTrue != 0 ? "真的。" : "假的。") + rb.Content);
                // Nonzero IsTrue colors the prefix with the first color, zero with the second.
                MsicUtil.setColorWithTextPart(tv_ztsws_anwser, 0, 7,
                        rb.IsTrue != 0 ? Color.parseColor("#17AABB") : Color.parseColor("#FD163D"));

                // A null or empty picture list throws on get(0) and the placeholder picture is
                // loaded instead.
                try {
                    String picUrl = rb.Pics.get(0);
                    Glide.with(context).load(HttpConstant.formatUrl(picUrl)).placeholder(R.drawable.brokens)
                            .into(iv_ztsws);
                } catch (Exception e) {
                    Glide.with(context).load(R.drawable.brokens).into(iv_ztsws);
                    e.printStackTrace();
                }
                tv_ztsws_popularity.setText(rb.GlanceCount + "");
            }
            // 初始化孕期交流
            {
                // The poster's avatar, name and pregnancy time come from rb.User, which must be
                // present.
                RecommendsBean.RecommendBean rb = recommendBean.Recommend.get(2);
                LinearLayout view = vh.getView(R.id.ll_pregnant, LinearLayout.class);
                view.setOnClickListener(this);
                view.findViewById(R.id.rl_pregnant_tag).setOnClickListener(this);
                view.setTag(rb);
                TextView tv_pregnant_content = vh.getTv(R.id.tv_pregnant_content);
                ImageView iv_pregnant_head = vh.getIv(R.id.iv_pregnant_head);
                TextView tv_pregnant_name = vh.getTv(R.id.tv_pregnant_name);
                TextView tv_pregnant_week = vh.getTv(R.id.tv_pregnant_week);
                TextView tv_pregnant_time = vh.getTv(R.id.tv_pregnant_time);
                TextView tv_pregnant_popularity = vh.getTv(R.id.tv_pregnant_popularity);
                TextView tv_pregnant_comment = vh.getTv(R.id.tv_pregnant_comment);
                tv_pregnant_content.setText(rb.Content);
                Glide.with(context).load(HttpConstant.formatUrl(HttpConstant.formatUrl(rb.User.UserPic)))
                        .placeholder(R.drawable.brokens).into(iv_pregnant_head);
                tv_pregnant_name.setText(rb.User.UserName);
                tv_pregnant_week.setText(rb.User.Time);
                tv_pregnant_time.setText(rb.CreateTime);
                tv_pregnant_popularity.setText(rb.GlanceCount + "");
                tv_pregnant_comment.setText(rb.CommentCount + "");
            }
            // 初始化知识库
            {
                RecommendsBean.RecommendBean rb = recommendBean.Recommend.get(3);
                LinearLayout view = vh.getView(R.id.ll_cheese, LinearLayout.class);
                view.setOnClickListener(this);
                view.findViewById(R.id.rl_cheese_tag).setOnClickListener(this);
                view.setTag(rb);
                ImageView iv_cheese = vh.getIv(R.id.iv_cheese);
                TextView tv_cheese_title = vh.getTv(R.id.tv_cheese_title);
                TextView tv_cheese_content = vh.getTv(R.id.tv_cheese_content);
                vh.getTv(R.id.tv_cheese_praise);
                TextView tv_cheese_popularity = vh.getTv(R.id.tv_cheese_popularity);
                // Same fallback as the detective block: no first picture means the placeholder.
                try {
                    String picUrl = rb.Pics.get(0);
                    Glide.with(context).load(HttpConstant.formatUrl(picUrl)).placeholder(R.drawable.brokens)
                            .into(iv_cheese);
                } catch (Exception e) {
                    Glide.with(context).load(R.drawable.brokens).into(iv_cheese);
                    e.printStackTrace();
                }
                tv_cheese_title.setText(rb.Title);
                tv_cheese_content.setText(rb.Content);
                tv_cheese_popularity.setText(rb.GlanceCount + "");

            }
            return vh.convertView;
        }

        /**
         * Switches on the tapped view's id; any failure, such as a cast of an unexpected tag, is
         * only logged.
         */
        @Override
        public void onClick(View v) {
            try {
                RecommendsBean.RecommendBean rb = (RecommendsBean.RecommendBean) v.getTag();
                switch (v.getId()) {
                    case R.id.ll_circle:
                        Intent intent0 = new Intent(context, PostDetailActivity.class);
                        intent0.putExtra("id", rb.Id + "");
                        context.startActivity(intent0);
                        break;
                    case R.id.rl_circle_tag:
                        // The circle tag always opens CircleContentActivity with the fixed id "5",
                        // whatever the post.
                        String id = "5";
                        Intent intent = new Intent(context, CircleContentActivity.class);
                        intent.putExtra("id", id);
                        context.startActivity(intent);
                        break;
                    // Detective and knowledge blocks both open CheeseArticle and differ only in
                    // the path suffix passed as url.
                    case R.id.ll_ztsws:
                        // 知识库和侦探真假使用的界面一样
                        Intent intent1 = new Intent(context, CheeseArticle.class);
                        intent1.putExtra("id", rb.Id);
                        intent1.putExtra("url", "/Mobile/Truth/Detail?id=");
                        intent1.putExtra("title", rb.Title);
                        context.startActivity(intent1);
                        break;
                    case R.id.rl_ztsws_tag:
                        Intent intent2 = new Intent(context, SpyActivity.class);
                        context.startActivity(intent2);
                        break;
                    case R.id.ll_pregnant:
                        Intent intent3 = new Intent(context, QustionDetailsActivity.class);
                        intent3.putExtra("id", rb.Id + "");
                        context.startActivity(intent3);
                        break;
                    // The pregnancy tag reuses the tv_more tap, which opens GestateActivity.
                    case R.id.rl_pregnant_tag:
                        // 更多操作
                        tv_more.performClick();
                        break;
                    case R.id.ll_cheese:
                        // 知识库和侦探真假使用的界面一样
                        Intent intent5 = new Intent(context, CheeseArticle.class);
                        intent5.putExtra("id", rb.Id);
                        intent5.putExtra("url", "/Mobile/Article/Detail?id=");
                        intent5.putExtra("title", rb.Title);
                        context.startActivity(intent5);
                        break;
                    case R.id.rl_cheese_tag:
                        Intent intent6 = new Intent(context, CheeseActivity.class);
                        context.startActivity(intent6);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 工具栏的ViewHolder
    private class ViewHolder {
        /**
         * Holds the four views of one tool tile so a recycled tile can be rebound without new
         * lookups.
         */
        private ImageView iv_home_bg;// 背景
        private TextView tv_home_text;
        private ImageView iv_home_add;// +图片
        private ImageView iv_add_delete;// 删除按钮
    }

    /**
     * Adapter of the tool grid; short taps open a tool or delete it while in delete mode, and long
     * presses put one tile into delete mode.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Shows every entry up to six; spSet never builds more than six.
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

        /**
         * True while no tile shows its delete button; set false when a long press shows one and
         * back to true after a delete, so only one tile at a time enters delete mode.
         */
        private boolean tag = true;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            View view = null;
            // A new tile is inflated only when there is no view to recycle; recycled tiles reuse
            // the holder in their tag.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_home_layout, null);
                vh = new ViewHolder();
                TextView tv_home_text = (TextView) view.findViewById(R.id.tv_home_text);
                ImageView iv_home_bg = (ImageView) view.findViewById(R.id.iv_home_bg);
                ImageView iv_home_add = (ImageView) view.findViewById(R.id.iv_home_add);
                ImageView iv_add_delete = (ImageView) view.findViewById(R.id.iv_add_delete);
                vh.tv_home_text = tv_home_text;// 标题
                vh.iv_home_bg = iv_home_bg;// 背景
                vh.iv_home_add = iv_home_add;// 加号
                vh.iv_add_delete = iv_add_delete;// 删除
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            // 初始数据
            vh.tv_home_text.setText(toolList.get(position).name);
            // The add tile has 0 as its background and its plus picture as the icon, while tools
            // have a background and 0 as icon.
            vh.iv_home_bg.setImageResource(toolList.get(position).bg_ResId);
            vh.iv_home_add.setImageResource(toolList.get(position).icon_ResId);
            // 1.短点击,删除、添加或者查看
            gv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Both grid listeners are set again on every getView call, and the last one set
                // wins; they read toolList at tap time, not at bind time.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The delete button is the third child of the tile's first child; if it is
                    // visible the tap means delete.
                    ViewGroup v = (ViewGroup) view;
                    ViewGroup viewGroup = (ViewGroup) v.getChildAt(0);
                    View childAt = viewGroup.getChildAt(2);
                    if (childAt.getVisibility() == View.VISIBLE) {
                        // 点击删除
                        childAt.setVisibility(View.GONE);
                        // 记录被删除的工具
                        sp.edit().putString(toolList.get(position).sp_key, "1").apply();
                        // Deleting writes "1" under the tool's key, re-allows long presses and
                        // rebuilds the list from the preferences, which leaves the tool out; the
                        // grid refreshes 500 ms later.
                        tag = true;
                        toolList.remove(position);
                        spSet();
                    } else {
                        // 方便统计添加与查看
                        if (toolList.get(position).name.equals("知识库")) {
                            //统计查看知识库
                            TaskApi.startTask("moduleClick" , null , "01016");
                            // Taps outside delete mode are matched by display name; any other
                            // name, including the add tile's empty name, opens AddActivity.
                            context.startActivity(new Intent(context, CheeseActivity.class));
                        } else if (toolList.get(position).name.equals("侦探事务所")) {
                            //查看侦探事物所
                            TaskApi.startTask("moduleClick" , null , "01017");
                            context.startActivity(new Intent(context, SpyActivity.class));
                        } else if (toolList.get(position).name.equals("产检时间表")) {
                            //查看产检时间表
                            TaskApi.startTask("moduleClick" , null , "01018");
                            context.startActivity(new Intent(context, CjTimeActivity.class));
                        } else if (toolList.get(position).name.equals("宝宝看")) {
                            //查看宝宝看
                            TaskApi.startTask("moduleClick" , null , "01019");
                            context.startActivity(new Intent(context, BabyActivity.class));
                        } else if (toolList.get(position).name.equals("待产包")) {
                            //查看待产包
                            TaskApi.startTask("moduleClick" , null , "01020");
                            context.startActivity(new Intent(context, SetoutActivity.class));
                        } else {
                            // 点击添加
                            context.startActivity(new Intent(context, AddActivity.class));
                        }
                    }
                }
            });
            // 2.长点击,出现删除按钮
            gv_home.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewGroup v = (ViewGroup) view;
                    ViewGroup viewGroup = (ViewGroup) v.getChildAt(0);
                    View childAt = viewGroup.getChildAt(2);
                    // A long press shows the delete button only when no other tile is in delete
                    // mode and the tile is neither the first (knowledge base) nor the last (add
                    // tile); only then is the press consumed.
                    if (tag) {
                        if (position != 0) {

                            if (position != toolList.size() - 1) {
                                // 长点击,出现删除按钮
                                childAt.setVisibility(View.VISIBLE);
                                tag = false;
                                return true;
                            } else {

                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                }
            });

            return view;
        }
    }

    /**
     * Supplies views for the horizontal article strip: one tile per entry in hsv plus a final
     * view-all tile.
     */
    public class HorizontalScrollViewAdapter {
        private List<Integer> mDatas;

        private Context mContext;
        private LayoutInflater mInflater;

        public HorizontalScrollViewAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The extra position is the view-all tile, handled in getView when the position reaches
         * hsv.size().
         */
        public int getCount() {
            // +1为最后的查看全部
            return hsv.size() + 1;
        }

        public Object getItem(int position) {
            return mDatas.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolders viewHolders = null;
            if (convertView == null) {
                viewHolders = new ViewHolders();
                view = mInflater.inflate(R.layout.activity_index_gallery_item, parent, false);
                viewHolders.mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
                viewHolders.mText = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
                view.setTag(viewHolders);
            } else {
                view = convertView;
                viewHolders = (ViewHolders) view.getTag();
            }
            // The view-all tile hides its caption and stretches its image to full height; a
            // recycled article tile reused here keeps those changes.
            if (position >= hsv.size()) {
                viewHolders.mText.setVisibility(View.GONE);
                viewHolders.mImg.setImageResource(R.drawable.home_cheese_all);
                ViewGroup.LayoutParams linearParams = viewHolders.mImg.getLayoutParams();
                linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                viewHolders.mImg.setLayoutParams(linearParams);
            } else {

                viewHolders.mText.setText(hsv.get(position).getTitle());
                String s = hsv.get(position).getPicUrl();
                s = HttpConstant.formatUrl(s);
                GlideManager.setFillImage(activity, s, viewHolders.mImg);
            }

            // The click listener is set on the scroll view again for each tile built; taps past
            // the last article open CheeseActivity, others open CheeseArticle with the tapped
            // article's id.
            mHorizontalScrollView.setOnItemClickListeners(new MyHorizontalScrollView.OnItemClickListeners() {
                public void onClick(View view, int position) {
                    if (position >= hsv.size()) {
                        Intent intent = new Intent(context, CheeseActivity.class);
                        intent.putExtra("url", "/Mobile/Article/Detail?id=");
                        intent.putExtra("title", hsv.get(1).getTitle());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CheeseArticle.class);
                        intent.putExtra("id", hsv.get(position).getId());
                        intent.putExtra("url", "/Mobile/Article/Detail?id=");
                        intent.putExtra("title", hsv.get(1).getTitle());
                        context.startActivity(intent);
                    }
                }
            });

            return view;
        }

    }

    /**
     * Holds the image and caption of one strip tile for reuse through the view tag.
     */
    private class ViewHolders {
        private ImageView mImg;
        private TextView mText;
    }

}
