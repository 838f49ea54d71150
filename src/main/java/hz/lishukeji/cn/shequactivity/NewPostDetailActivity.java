/*
 * Shows one community post and lets the user like, favorite, share, reply to or delete it. A
 * single shared HTTP callback, dispatched on an action string, takes the post response and fills
 * the header, counters and comments; pulling the scroll view fetches further comment pages. Posts
 * whose author id equals a fixed value are rendered from a web page in the WebView. After that
 * page loads, a JavaScript bridge supplies the share text and image. Other posts use the native
 * text view and a picture list. A successful reply reloads the whole post.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import demo.PullToRefreshBase;
import demo.PullToRefreshScrollView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.adapter.ReplayAdapter;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.NewPostDetailBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewPostDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Pull-to-refresh container around the whole page; its refresh gesture loads the next page of
     * comments rather than reloading the post.
     */
    private PullToRefreshScrollView sv_circle;

    private LinearLayout ll_close , ll_collect , ll_share  ,ll_delete ;

    private ImageView iv_collect ;

    /**
     * Parsed post; stays null until the first "topic" response arrives, which is why the click
     * handlers that read it run inside try blocks.
     */
    private NewPostDetailBean newPDB;

    /**
     * Post id taken from the launching intent's "id" extra; it is used for the initial load, the
     * reload after replying and the delete request.
     */
    private String id ;

    private TextView tv_post_title  , name ,  time  ,tv_likeNum , tv_replayNum, tv_circle_name , tv_post_content  ;
    private CircularImage iv_head;

    private ListViewForScrollView lv_post_pic , lv_post_reply ;

    private LinearLayout  ll_post_reply ;

    /**
     * Screen width in pixels, used as the upper bound when sizing picture rows.
     */
    private int mScreenWidth;

    /**
     * Used only for posts taken by the web-rendering branch of the "topic" response; otherwise it
     * is hidden.
     */
    private WebView wv;


    private MyAdapter adapter ;

    private TextView tv_date;

    /**
     * Compared with the size of each returned comment page to detect the last page.
     */
    private final int pageSize = 10 ;

    //已加载的评论页码
    private int page = 1 ;

    /**
     * Accumulates every comment received so far, from the post response and each later page.
     */
    private List<NewPostDetailBean.CommentsBeanX> commentsBeanXes ;
    private ReplayAdapter replayAdapter ;
    private ImageView iv_like;
    private LinearLayout ll_post_like;
    //是否还有下一页
    private boolean  hasMoreData = true ;


    /**
     * One callback shared by the post, favorite and comment-page requests; it is created before
     * the first request and tells them apart by the action string passed to TaskApi.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        initData();
    }

    @Override
    public void initData() {
        sv_circle = (PullToRefreshScrollView) findViewById(R.id.sv_circle);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_post_like = (LinearLayout) findViewById(R.id.ll_post_like);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);

        tv_post_title = (TextView) findViewById(R.id.tv_post_title);

        iv_head = (CircularImage) findViewById(R.id.iv_head);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
        tv_replayNum = (TextView) findViewById(R.id.tv_replayNum);
        tv_likeNum = (TextView) findViewById(R.id.tv_likeNum);
        tv_post_content = (TextView) findViewById(R.id.tv_post_content);

        tv_date = (TextView) findViewById(R.id.tv_date);

        lv_post_pic = (ListViewForScrollView) findViewById(R.id.lv_post_pic);

        wv = (WebView) findViewById(R.id.wv);
        WebSettings ws = wv.getSettings();
        // JavaScript must be enabled and the bridge registered under the name "listener", because
        // parseHTML calls window.listener.getContent and window.listener.getImage.
        ws.setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new JsInterface(this), "listener");
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        lv_post_reply = (ListViewForScrollView) findViewById(R.id.lv_post_reply);

        ll_post_reply = (LinearLayout) findViewById(R.id.ll_post_reply);


        ll_close.setOnClickListener(this);
        ll_collect.setOnClickListener(this);

        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_post_like.setOnClickListener(this);

        ll_post_reply.setOnClickListener(this);
        // Display width in pixels, read once; picture rows are clamped to this minus a margin.
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();


        id = getIntent().getStringExtra("id");

        // The callback has to exist before the topic request below, since the request is handed
        // the field's current value.
        initFjjCallBack();

        //加载帖子详情
        TaskApi.topic("topic",mFjjCallBack,id);

        sv_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //开始加载
                //超时后强制结束刷新
                refreshView.removeCallbacks(mLoadTimeOutRun);
                // Removing any pending timeout first keeps at most one scheduled, so the refresh
                // indicator is forced closed 3 seconds after the latest pull at the most.
                refreshView.postDelayed(mLoadTimeOutRun, 3 * 1000);
                if(hasMoreData == true){
                    try {
                        // The pre-increment means the first pull asks for page 2, since page 1
                        // arrived with the post itself. If the post has not loaded yet,
                        // newPDB.getId() throws and the catch only logs, leaving the timeout to
                        // close the indicator.
                        TaskApi.comments("comments",mFjjCallBack,"" + ++page,"10","" + newPDB.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    //刷新结束
                    FjjUtil.showSafeToast("没有更多评论了");
                    // With no more pages, the refresh ends at once instead of waiting for the
                    // timeout.
                    sv_circle.onRefreshComplete();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_close:
                finish();
                break;
            case R.id.ll_delete:

                AlertDialog.Builder ab  = new AlertDialog.Builder(this);
                ab.setTitle("是否要删除这篇帖子");
                ab.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback finishes the activity whatever the server answers.
                        TaskApi.delTopic("delTopic", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                finish();
                            }
                        },id);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                ab.create();
                ab.show();

                break;
            case R.id.ll_share:
                showSharePopwindow();
                break;
            case R.id.ll_collect:
                // Logged-out users are sent to the login screen and no favorite request is made.
                if (!MsicUtil.isLogined()){
                    startActivity(new Intent(this , LoginActivity.class));
                }else {
                    try {

                    HashMap<String ,String > map = new HashMap<String, String>();
                        map.put("aid", ""+newPDB.getId());
                        // The post id goes as "aid" together with the fixed type code "5"; the
                        // response is handled in the shared callback under "collect".
                        map.put("type", "5");

                    TaskApi.startTask("collect",mFjjCallBack, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_post_like:
                try {
                    TaskApi.like("like", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // Only a response body equal to the text "null" counts as success.
                            // Then the like flag and count are flipped locally: IsLike 0 with
                            // Likes 5 becomes IsLike 1 with Likes 6, and the reverse goes back to
                            // 0 and 5.
                            if (result.equals("null")){
                                newPDB.IsLike = newPDB.IsLike == 0 ? 1 : 0;
                                newPDB.Likes = newPDB.IsLike == 0 ? newPDB.Likes -1: newPDB.Likes + 1;
                                iv_like.setImageResource(newPDB.IsLike == 0 ? R.drawable.comment_islike:R.drawable.comment_like);
                                tv_likeNum.setText("点赞( "+newPDB.Likes + " )");
                            }
                        }

                    },""+newPDB.getId() , "5");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ll_post_reply:
                try {
                    Intent intent =new Intent();
                    intent.putExtra("topicId", "" + newPDB.getId());
                    intent.setClass(this , ReplyTwoActivity.class);
                    // Request code 1; onActivityResult reloads the post on RESULT_OK without
                    // checking the request code.
                    startActivityForResult(intent , 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "topic":
                        // A body containing "Msg" is treated as "post not found": a toast is shown
                        // and the screen closes before any parsing.
                        if(result.contains("Msg")){
                            FjjUtil.showSafeToast("帖子不存在");
                            finish();
                            return;
                        }

                        //解析 Json 并且解析到数据
                        newPDB = GsonUtil.getInstance().fromJson(result, NewPostDetailBean.class);
                        // A fresh reply adapter is built on every post response, so a reload after
                        // replying starts from the comments in that response.
                        replayAdapter = new ReplayAdapter(NewPostDetailActivity.this, "" + newPDB.getId());
                        lv_post_reply.setAdapter(replayAdapter);
                        // Comments embedded in the post response seed the list; with none, the
                        // list stays null until a comment page arrives.
                        if(newPDB.getComments()!=null && newPDB.getComments().size()>0) {
                            commentsBeanXes = new ArrayList<>();
                            commentsBeanXes.addAll(newPDB.getComments());
                            replayAdapter.addData(commentsBeanXes);
                            sv_circle.onRefreshComplete();
                        }

                        // Posts by the author with this fixed id are shown from a web page: share
                        // becomes visible and the native content text and picture list are hidden.
                        if (newPDB.getUser().getId() == 100224 ) {
                            ll_share.setVisibility(View.VISIBLE);
                            tv_post_content.setVisibility(View.GONE);
                            lv_post_pic.setVisibility(View.GONE);
                            // The same url is later the base of the share link in
                            // showSharePopwindow.
                            url = "http://api.app.example:80/Mobile/Community/Detail?id=" + newPDB.getId();
                            wv.loadUrl(url);
                            wv.setWebViewClient(new WebViewClient(){

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    super.onPageStarted(view, url, favicon);

                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    // Network image loading is switched back on once the page has
                                    // finished. parseHTML then reads the rendered text and image
                                    // sources through the bridge.
                                    view.getSettings().setBlockNetworkImage(false);
                                    parseHTML(view);

                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // Links on the same host as the post page with an http or
                                    // https scheme stay in the WebView. Any other link is passed
                                    // to an ACTION_VIEW intent, and a failure to start it is only
                                    // logged. Returning true in both cases means the WebView never
                                    // handles navigation itself.
                                    Uri target = Uri.parse(url);
                                    Uri base = Uri.parse(NewPostDetailActivity.this.url);
                                    String scheme = target.getScheme();
                                    if (base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                                            && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                                        view.loadUrl(url);
                                        return true;
                                    }
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }
                            });

                        } else {
                            // Native posts hide share (INVISIBLE keeps its space) and remove the
                            // WebView from layout.
                            ll_share.setVisibility(View.INVISIBLE);
                            wv.setVisibility(View.GONE);
                        }

                        // When the signed-in user wrote the post, delete is shown and share
                        // hidden, overriding whatever the branch above chose.
                        if(MyApplication.getUserId_2().equals("" + newPDB.getUser().getId())){
                            ll_share.setVisibility(View.INVISIBLE);
                            ll_delete.setVisibility(View.VISIBLE);
                        }

                        //需要显示数据， 首次加载时进行显示

                        iv_collect.setImageResource(newPDB.getIsFavorite() == 0 ? R.drawable.new_uncollect : R.drawable.new_collect);

                        // Kept in a field because the share actions and getContent also read it.
                        title = newPDB.getTitle();
                        tv_post_title.setText(title);

                        tv_post_title.getPaint().setFakeBoldText(true);

                        GlideManager.setRoundImage(NewPostDetailActivity.this ,HttpConstant.formatUrl(newPDB.getUser().getHeadPic()), iv_head);
                        name.setText(newPDB.getUser().getName());
                        time.setText(newPDB.getUser().getState());
                        tv_circle_name.setText(newPDB.getCircle().getName());
                        iv_like.setImageResource(newPDB.IsLike == 0 ? R.drawable.comment_islike:R.drawable.comment_like);

                        tv_replayNum.setText("回复( " + newPDB.getComment() + " )");
                        tv_likeNum.setText("点赞( " + newPDB.Likes + " )");
                        tv_post_content.setText(newPDB.getContent());
                        tv_date.setText(newPDB.getTime());

                        // The picture adapter reads newPDB directly, so it is only created after
                        // newPDB is set.
                        adapter = new MyAdapter();



                        lv_post_pic.setAdapter(adapter);

                        // Returns the view to the top after filling, so the post header is what
                        // the user sees first.
                        sv_circle.getSv().fullScroll(ScrollView.FOCUS_UP);

                        break;
                    case "collect":
                        // A body containing "Count" counts as success; only then is the favorite
                        // flag toggled and the icon swapped.
                        if (result.contains("Count")) {
                            newPDB.setIsFavorite(newPDB.getIsFavorite() == 0 ? 1:0);
                            iv_collect.setImageResource(newPDB.getIsFavorite() == 0 ? R.drawable.new_uncollect : R.drawable.new_collect);
                        }
                        break;
                    case "comments":
                        //解析并添加数据到 adapter 中去
                        List<NewPostDetailBean.CommentsBeanX> commentsBeanXList = MsicUtil.parseJsonToArray(result, NewPostDetailBean.CommentsBeanX.class);

                        if (commentsBeanXes == null) {
                            commentsBeanXes = new ArrayList<>();
                        }
                        // New comments are appended to the running list, and that list is handed
                        // to the reply adapter.
                        commentsBeanXes.addAll(commentsBeanXList);
                        replayAdapter.addData(commentsBeanXes);

                        sv_circle.onRefreshComplete();

                        // A page shorter than pageSize is taken as the last: 10 results keep
                        // paging on, 7 stop it, and later pulls only show the "no more" toast.
                        if(commentsBeanXList.size() < pageSize){
                            hasMoreData = false;
                        }

                        break ;
                }

            }
        };

    }

    /**
     * Runs two scripts in the loaded page, one after the other: the first sends the body's visible
     * text to getContent, and the second collects every img element's src into an array and sends
     * it to getImage.
     */
    private void parseHTML(WebView view){
        view.loadUrl("javascript:window.listener.getContent(document.body.innerText);");
        view.loadUrl("javascript:(function(){ " +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var array=new Array();  " +
                "for(var j=0;j<objs.length;j++){ " +
                "array[j]=objs[j].src; " +
                "}  " +
                "window.listener.getImage(array);   " +
                "})()");
    }



    String shareApp = "";
    private UMImage image;
    private String title;
    private UMShareAPI mShareAPI;
    private String tv;
    private String url;
    /**
     * Builds the share popup each time it is called. It is full width and wraps its height, is
     * focusable and has a translucent black background, and it is shown at the bottom of the
     * window. Each platform icon starts a share with the current title, text, image and link.
     */
    public void showSharePopwindow() {
        try {
            mShareAPI = UMShareAPI.get(this);
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popw_share, null);
            final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            window.showAtLocation((View) findViewById(R.id.ll_share), Gravity.BOTTOM, 0, 0);

            // The share link is the post page url with the API key parameter and share=1 appended;
            // it is fixed when the popup opens.
            final String shareUrl = url + "&" + HttpConstant.APIKEY +  "&share=1";

            ImageView iv_popw_close = (ImageView) view.findViewById(R.id.iv_popw_close);
            ImageView iv_share_wx = (ImageView) view.findViewById(R.id.iv_share_wx);
            ImageView iv_share_friend = (ImageView) view.findViewById(R.id.iv_share_friend);
            ImageView iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
            ImageView iv_share_qzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
            ImageView iv_share_wb = (ImageView) view.findViewById(R.id.iv_share_wb);

            iv_share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tv and image are read when the icon is tapped, so they carry whatever the
                    // JavaScript bridge last stored.
                    new ShareAction(NewPostDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(title).withText(tv).withMedia(image).withTargetUrl(shareUrl).share();
                }
            });

            iv_share_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(NewPostDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle(title).withText(tv).withMedia(image).withTargetUrl(shareUrl).share();
                }
            });

            iv_share_wb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(NewPostDetailActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText(tv).withTitle(title).withMedia(image).withTargetUrl(shareUrl).share();
                }
            });

            iv_share_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(NewPostDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).withText(tv).withTitle(title).withTargetUrl(shareUrl).share();

                }
            });

            iv_share_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(NewPostDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                            .withText(tv).withMedia(image).withTitle(title).withTargetUrl(shareUrl).share();
                }
            });

            iv_popw_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });

            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Reports share outcomes with a toast naming the platform. On success from any platform other
     * than the WeChat favorite target, a logged-in user first gets an integral request, and the
     * success toast is shown from that request's callback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            Log.d("plat", "platform" + platform);
            // Saving to the WeChat favorite target is reported as a favorite, not a share, and
            // earns no integral.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                FjjUtil.showSafeToast(shareApp + " 收藏成功啦");
            } else {
                if(MsicUtil.isLogined()){
                    //分享成功之后调用添加积分
                    TaskApi.addIntegral("addIntegral", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                        }
                    },"1");
                } else {
                    FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            shareApp = MsicUtil.shareApp(platform);
            FjjUtil.showSafeToast(shareApp + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            FjjUtil.showSafeToast(shareApp + " 分享取消了");
        }

    };


    /**
     * Handles the result from the reply screen and forwards results to the share API, which needs
     * them to complete sharing flows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (resultCode) {
                case RESULT_OK:
                    // A successful reply resets paging to its first state and reloads the post,
                    // which rebuilds the reply adapter from the fresh response.
                    page = 1;
                    hasMoreData = true;
                    TaskApi.topic("topic", mFjjCallBack, id);
                    break;
            }
            // mShareAPI is only assigned once the share popup has been opened; the surrounding
            // catch logs any exception here.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bridge exposed to page scripts as "listener". Its methods are called from JavaScript, on a
     * thread other than the UI thread, and they only store share text and image in activity
     * fields.
     */
    private class JsInterface {
        private Context context;

        private JsInterface(Context context) {
            this.context = context;
        }

        /**
         * Builds the share text from the page's visible text: the post title is removed, and the
         * rest is trimmed and cut to 40 characters. An empty page yields a fixed promotional line
         * instead.
         */
        @JavascriptInterface
        public void getContent(String html) {
            if (TextUtils.isEmpty(html)) {
                tv = "孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝";
            } else {
                // For example, a 55-character body with the title removed keeps only its first 40
                // characters; a 30-character body is kept whole.
                String text = html.replace(title, "").trim();
                tv = text.length() > 40 ? text.substring(0, 40) : text;
            }
        }

        @JavascriptInterface
        public void getImage(String[] html) {
            // Only the third image source on the page is used, and only when the page has more
            // than two images. An empty src there falls back to the launcher icon; with two or
            // fewer images, image keeps its earlier value.
            if(html!=null &&html.length>2) {

                image = TextUtils.isEmpty(html[2]) ? new UMImage(FjjUtil.getCtx(), R.drawable.ic_launcher) : new UMImage(FjjUtil.getCtx(), html[2]);

            }
        }
    }

    /**
     * Caches the row's ImageView so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private ImageView iv;

    }

    /**
     * Lists the post's picture URLs, one image per row, sizing each row to fit the screen width.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count is the size of the post's picture list; newPDB must already be set when
            // the list first asks.
            return newPDB.getPics().size();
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
            //1.定义viewHolder 负责缓存子View对象
            ViewHolder vh ;

            //a.判断缓存是否存在
            if(convertView ==null){
                LayoutInflater mInflater = (LayoutInflater) NewPostDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.item_npd_pic, null);

                vh = new ViewHolder();

                //b.找出对应的子View对象，并且缓存起来添加标记
                vh.iv = (ImageView) view.findViewById(R.id.iv);


                view.setTag(vh);

            }else{
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            String s = (String) newPDB.getPics().get(position);
            s = HttpConstant.formatUrl(s);
            final ViewHolder finalVh = vh;
            //图片地址中带有 _宽X高 时直接按尺寸布局，否则加载后再计算
            if (s.contains("_") && s.contains("X")) {
                try {

                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) finalVh.iv.getLayoutParams();
                    // The size is read between the last "_" and the last ".": for a name ending in
                    // "_800X600.jpg" this gives "800X600", split on "X" into 800 and 600. A name
                    // with both characters but no valid size throws, and the catch only logs, so
                    // no image request is made for that row.
                    String substring = s.substring(s.lastIndexOf("_") + 1, s.lastIndexOf("."));
                    int w = Integer.parseInt(substring.split("X")[0]);
                    int h = Integer.parseInt(substring.split("X")[1]);
                    // Horizontal margin subtracted from the screen width: the result of dpToPx for
                    // 26.
                    int m = (int) FjjUtil.dpToPx(26);
                    w = (int) FjjUtil.dpToPx(w);
                    h = (int) FjjUtil.dpToPx(h);

                    // Height must be scaled before width is clamped, because the ratio uses the
                    // original width. With 1080 px screen, 78 px margin, w 1200 and h 600, the
                    // available width is 1002 and h becomes 501; clamping first would leave h at
                    // 600.
                    if (w > mScreenWidth - m) {
                        h = (int) ((float)(mScreenWidth - m) / w * h);

                    }
                    if (w > mScreenWidth - m) {
                        w =  mScreenWidth - m ;

                    }
                    linearParams.width = w;
                    linearParams.height = h;
                    finalVh.iv.setLayoutParams(linearParams);

                    Glide.with(NewPostDetailActivity.this).load(s).error(R.drawable.brokens).crossFade(800).into(vh.iv);

                    // Laying out the rows can move the scroll position, so it is pinned back to
                    // the top after each one.
                    sv_circle.getSv().scrollTo(0, 0);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }else{

                // Without a size in the URL, the bitmap is fetched at original size only to
                // measure it. The row is resized with the same scale-then-clamp rule when it
                // arrives, while the displayed image is loaded separately below.
                Glide.with(NewPostDetailActivity.this).load(s).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) finalVh.iv.getLayoutParams();
                        int w = (int) FjjUtil.dpToPx(bitmap.getWidth());
                        int h = (int) FjjUtil.dpToPx(bitmap.getHeight());
                        int m = (int) FjjUtil.dpToPx(26);
                        if (w > mScreenWidth - m) {
                            h = (int) ((float)(mScreenWidth - m) / w * h);
                        }
                        if (w > mScreenWidth - m) {
                            w =  mScreenWidth - m ;
                        }

                        linearParams.width = w;
                        linearParams.height = h;
                        finalVh.iv.setLayoutParams(linearParams);


                    }
                });
                GlideManager.setRoundImage(NewPostDetailActivity.this,s,vh.iv);
                sv_circle.getSv().scrollTo(0, 0);
            }


            return view;
        }


    }



    /**
     * Safety net posted on each pull: it closes the refresh indicator if no comment page has done
     * so within the delay.
     */
    private Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            //超时后强制结束刷新
            sv_circle.onRefreshComplete();
        }
    };



}
