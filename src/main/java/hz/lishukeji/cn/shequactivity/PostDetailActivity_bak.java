/*
 * Shows one community post with its circle, author, pictures, an optional embedded web page and a
 * paged comment list, and lets the user like, collect, share, delete and comment. onCreate reads
 * the post id, builds the shared mFjjCallBack, starts the detail request and the first comment
 * page, then wires the views through initData and initCommentListView. The responses use sv_post,
 * adapter and mCommentBeans, which those two methods create in the same onCreate call.
 * mFjjCallBack dispatches every response by its action string and fills mPostBean, which the later
 * click handlers read. Pull-to-refresh pages in more comments through mLoadMoreCallBack, and
 * posting, replying to or deleting a comment restarts the activity to reload everything.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.activity.CircleContentActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.PostBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.mariaactivity.MariaDoctorActivity;
import hz.lishukeji.cn.ui.GirdViewForScrollView;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so initData can register this activity as the one handler for
 * the edit, share, praise, avatar and circle views; onClick tells them apart by view id.
 */
public class PostDetailActivity_bak extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_circle)
    private ImageView iv_circle;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    /**
     * tv_names shows the user name in place of tv_name when the post has no signature picture;
     * getPostDetail makes exactly one of the two visible.
     */
    @ViewInject(R.id.tv_names)
    private TextView tv_names;
    @ViewInject(R.id.CollectCount)
    private TextView CollectCount;
    @ViewInject(R.id.tv_post_title)
    private TextView tv_post_title;
    @ViewInject(R.id.tv_Synopsis)
    private TextView synopsis;
    @ViewInject(R.id.tv_post_content)
    private TextView tvContent;
    @ViewInject(R.id.tv_praise)
    private TextView tv_praise;
    @ViewInject(R.id.tv_popularity)
    private TextView tvPopularity;
    @ViewInject(R.id.tv_comment)
    private TextView tvComment;
    @ViewInject(R.id.tv_time)
    private TextView time;
    @ViewInject(R.id.iv_head)
    private ImageView ivHead;
    @ViewInject(R.id.iv_sign)
    private ImageView iv_sign;
    @ViewInject(R.id.iv_praise)
    private ImageView iv_praise;
    @ViewInject(R.id.iv_favorite)
    private ImageView iv_favorite;
    @ViewInject(R.id.iv_popularity)
    private ImageView ivPopularity;
    @ViewInject(R.id.iv_comment)
    private ImageView ivComment;
    @ViewInject(R.id.ll_shequ_manyue)
    private LinearLayout ll_shequ_manyue;
    /**
     * Reflects whether the current user has collected the post's circle; it is set from
     * IsCricltCollect when the detail arrives, and a click sends a collectCircle request.
     */
    @ViewInject(R.id.checkbox)
    private CheckBox checkBox;
    @ViewInject(R.id.rl_circle_content)
    private RelativeLayout rl_circle_content;

    /**
     * Holds the comment input popup most recently built by showPopwindow; the AddComment and
     * replyComment results dismiss it, so it must have been shown before those requests can
     * return.
     */
    private PopupWindow window;
    private Dialog dialog;
    private BaseAdapter adapter;
    private GirdViewForScrollView lv_pic;
    /**
     * Accumulates every loaded comment page in arrival order; the comment adapter reads it
     * directly, so it must be created (in initData) before the first getAllComment result is
     * appended.
     */
    private List<CommentBean> mCommentBeans;
    protected PullToRefreshScrollView sv_post;
    private ListViewForScrollView lv_comment;
    /**
     * Post id used for the detail, comment paging and reply requests; `id` below is read from the
     * same "id" extra and is used for the like and browse requests.
     */
    private String mPostId;
    private TextView tv_post_edit;
    private PostBean mPostBean;
    private String uid;
    private String id;
    private Intent intent;
    /**
     * Id of the comment being answered, set by a row's reply button together with replyToComment;
     * showPopwindow's submit sends a reply when the flag is true and a new top-level comment
     * otherwise.
     */
    private String parCommentId;
    private boolean replyToComment;
    /**
     * Starts as the "manyueID" intent extra (0 when absent) and is overwritten with
     * mPostBean.UserId once the detail arrives; the avatar click handlers compare it with 100224
     * and with the logged-in user id.
     */
    private int manyueID;
    /**
     * Last requested comment page: page 1 is loaded in onCreate and each pull-to-refresh
     * increments it before requesting the next page.
     */
    private int page;
    /**
     * Cleared by mLoadMoreCallBack once a page returns fewer than pageSize comments; after that a
     * pull only shows a toast and ends the refresh.
     */
    private boolean hasMoreData;
    private final int pageSize = 15;
    private View v_line;
    private WebView wv;
    /**
     * Set only in the getPostDetail branch when the poster's user name equals the fixed string
     * there; otherwise it stays null when handed to showSharePopwindow.
     */
    private String url;

    /**
     * Built in showSharePopwindow and read by all the share button listeners when they build a
     * ShareAction.
     */
    private UMImage image;
    /**
     * Assigned only in showSharePopwindow; onActivityResult forwards results to it.
     */
    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_post);

        ViewUtils.inject(this);
        // Matches the page number of the first getAllComment request below, so the first pull asks
        // for page 2.
        page = 1;//评论加载页码
        hasMoreData = true;//评论加载状态及判断
        mPostId = getIntent().getStringExtra("id");
        manyueID = getIntent().getIntExtra("manyueID" , 0);
        // Must run before the two startTask calls, because they pass mFjjCallBack, which is still
        // null until this method assigns it.
        initFjjCallBack();
        TaskApi.startTask("getPostDetail", mFjjCallBack, mPostId);
        // First comment page: page 1 with pageSize (15) comments, handled by the "getAllComment"
        // branch of mFjjCallBack.
        TaskApi.startTask("getAllComment", mFjjCallBack, mPostId, 1, pageSize);


        // initData looks up sv_post, lv_pic and lv_comment, and the listeners below call methods
        // on them, so it has to come before them.
        initData();
        initCommentListView();
        //滚动view下拉刷新监听
        sv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //延迟3秒,出现网络问题时在此时间后停止刷新
                refreshView.removeCallbacks(mLoadTimeOutRun);
                // Removing the pending timeout first keeps at most one in flight, so repeated
                // pulls do not stack several mLoadTimeOutRun posts.
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Example: page 1 returned 15 comments, so hasMoreData stays true and the pull
                // requests page 2; if page 2 returns 7, mLoadMoreCallBack clears the flag and the
                // next pull only shows the toast.
                if (hasMoreData)
                    //加载更多
                    TaskApi.startTask("getAllComment", mLoadMoreCallBack, mPostId, ++page, pageSize);
                else {
                    //停止刷新并报以讯息
                    FjjUtil.showSafeToast("没有更多评论了");
                    sv_post.onRefreshComplete();
                }
            }
        });
        lv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //启动画廊界面
                ArrayList<String> pics = new ArrayList<String>();//定义保存图片的ArrayList集合
                // The picture grid gets its adapter only in the getPostDetail branch after
                // mPostBean is assigned, so any item click happens with mPostBean and its Pics
                // list already loaded.
                for (PostBean.PicsBean pic : mPostBean.Pics) {
                    pics.add(pic.PicUrl);//添加进pics集合中
                }
                Intent intent = new Intent(PostDetailActivity_bak.this, GalleryActivity.class);
                intent.putExtra("pics", pics);
                // The clicked position indexes the same Pics list the grid adapter draws from, so
                // the gallery opens on the tapped picture.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //根据是否收藏下进行收藏和取消
                if (!MsicUtil.isLogined()) {
                    startActivity(new Intent(PostDetailActivity_bak.this, LoginActivity.class));
                    // Undoes the toggle the click already applied, so the box does not show the
                    // circle as collected for a user who is not logged in.
                    checkBox.setChecked(false);

                } else {
                    //收藏圈子
                    HashMap<String, String> map = new HashMap<>();
                    // Circle collection sends type "6", whereas the post like and collect requests
                    // send "5".
                    map.put("aid", mPostBean.CircltId + "");
                    map.put("uid", MyApplication.getUserId_2());
                    map.put("type", "6");
                    // The "collectCircle" result falls through to the empty default branch of
                    // mFjjCallBack, so the box keeps whatever state the click gave it.
                    TaskApi.collectCircle("collectCircle", mFjjCallBack, map);
                }
            }
        });
        //统计浏览量
        TaskApi.browse("browse", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

            }
        }, id + "", "5", HttpConstant.CHEESE_BROWSE);

        v_line = findViewById(R.id.v_line);
        wv = (WebView)findViewById(R.id.wv);
        WebSettings wSet = wv.getSettings();
        // JavaScript is enabled for the page that getPostDetail may load into this WebView;
        // SINGLE_COLUMN fits that page's content to the screen width.
        wSet.setJavaScriptEnabled(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // tv_home_title and iv_home_share are used right after this call, which prepares the title
        // bar.
        initTitleBar();//初始化标题栏
        mCommentBeans = new ArrayList<>();
        tv_home_title.setText("帖子详情");
        // The share/delete icon starts hidden; getPostDetail shows it only for poster id 100224 or
        // when the viewer is the poster.
        iv_home_share.setVisibility(View.GONE);
        lv_pic = (GirdViewForScrollView) findViewById(R.id.lv_pic);
        lv_comment = (ListViewForScrollView) findViewById(R.id.lv_comment);
        sv_post = (PullToRefreshScrollView) findViewById(R.id.sv_post);


        tv_post_edit = (TextView) findViewById(R.id.tv_post_edit);
        //设置监听
        rl_circle_content.setOnClickListener(this);
        iv_home_share.setOnClickListener(this);//分享-删除
        tv_post_edit.setOnClickListener(this);//编辑评论
        iv_praise.setOnClickListener(this);//点赞
        ivHead.setOnClickListener(this);
        // Read once here; the like request uses this value, while other requests read
        // MyApplication.getUserId_2() again at send time.
        uid = MyApplication.getUserId_2();//获得用户id
        intent = getIntent();
        id = intent.getStringExtra("id");
    }

    /**
     * 监听按钮
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post_edit://编辑评论
                // Clearing the flag makes the popup's submit add a new top-level comment, not a
                // reply to the last comment whose reply button was pressed.
                replyToComment = false;
                showPopwindow();
                showInputMethodForQuery(this, this.getCurrentFocus());
                break;

            case R.id.iv_head://进入用户中心
                // No profile opens when the poster id is 100224 or when the poster is the viewer
                // (compared as strings); doctors open MariaDoctorActivity with DoctorId, and
                // everyone else opens HisActivity with the int manyueID.
                if (manyueID != 100224) {
                    if (!("" + manyueID).equals(MyApplication.getUserId_2())){
                        if (mPostBean.IsDoctor) {
                            Intent intent = new Intent(this, MariaDoctorActivity.class);
                            intent.putExtra("id", mPostBean.DoctorId + "");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, HisActivity.class);
                            intent.putExtra("id", manyueID);
                            startActivity(intent);
                        }
                    }
                }
                break;

            case R.id.iv_praise://点赞帖子
                if (!MsicUtil.isLogined()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("aid", id);
                    params.put("uid", uid);
                    params.put("type", "5");
                    // Current time in epoch milliseconds, sent as a decimal string.
                    params.put("time", new Date().getTime() + "");
                    TaskApi.collectLikes("likes", mFjjCallBack, params);
                }
                break;

            case R.id.iv_home_share://分享或删除帖子
            //判断是否为帖子发布者
                if (MyApplication.getUserId_2().equals(mPostBean.UserId + "")) {
                    //弹出确认删除的dialog
                    if (!isFinishing()) {
                        //设置样式
                        View view = getLayoutInflater().inflate(R.layout.postderail_dialog, null);
                        dialog = new Dialog(this, R.style.selectorDialog);
                        dialog.setContentView(view);
                        TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
                        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                        tv_finish.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        //对帖子进行删除
                        tv_delete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The callback ignores the response: it closes the dialog and
                                // finishes the screen whatever the server returned.
                                TaskApi.delTopic("delTopic", new FjjNetWorkUtil.FjjHttpCallBack() {
                                    @Override
                                    public void onHttpResult(String action, String result, Object[] extras) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }, mPostBean.Id + "");
                            }
                        });
                        dialog.show();
                    }
                } else {
                    //弹出分享popwindow
                    showSharePopwindow(mPostBean.Title, url);
                }
                break;
            case R.id.rl_circle_content://进入圈子详情
                Intent intent = new Intent(this, CircleContentActivity.class);
                // Opens the circle screen with the post's circle id, which mPostBean holds only
                // after getPostDetail has run.
                intent.putExtra("id", mPostBean.CircltId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 调取系统软键盘方法,并编辑软键盘模式
     *
     * @param context
     * @param vForFouce
     */
    public static void showInputMethodForQuery(Context context, View vForFouce) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; the comment popup's
            // dismiss listener does that.
            imm.showSoftInput(vForFouce, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 弹出编辑评论框
     */
    private void showPopwindow() {
        // Each call builds a new popup and stores it in `window`, so only the most recent popup is
        // the one the AddComment/replyComment result dismisses; any exception while building it is
        // only printed.
        try {
            //弹出popwindow,并设置点击消失
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.edit_dialog, null);

            final EditText et_signatrue_qm = (EditText) view.findViewById(R.id.et_signatrue_qm);
            View tv_affirms = view.findViewById(R.id.tv_affirms);
            tv_affirms.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comment = et_signatrue_qm.getText().toString().trim();
                    // The text is trimmed first, so input made only of spaces counts as empty and
                    // sends nothing.
                    if (FjjStringUtil.isNull(comment)) {
                        FjjUtil.showSafeToast("然而并没有评论啊？");
                    } else {
                        if (!MsicUtil.isLogined()) {
                            startActivity(new Intent(PostDetailActivity_bak.this, LoginActivity.class));
                        } else {
                            if (replyToComment) {
                                // Replies are keyed by parCommentId and mPostId, whereas a new
                                // comment below uses mPostBean.Id together with the current user
                                // id.
                                TaskApi.replyComment("topic", parCommentId, comment, mPostId, mFjjCallBack);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("Content", comment);
                                map.put("UserId", MyApplication.getUserId_2());
                                map.put("TopicId", mPostBean.Id + "");
                                TaskApi.startTask("AddComment", mFjjCallBack, map);
                            }
                        }
                    }
                }
            });
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable lets the EditText receive keyboard input; together with a background
            // drawable it also lets a touch outside dismiss the popup.
            window.setFocusable(true);
            //实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            //设置弹出窗体的背景
            window.setBackgroundDrawable(dw);
            //设置动画加载效果
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            //设置弹出到底部
            window.showAtLocation(findViewById(R.id.tv_post_edit), Gravity.BOTTOM, 0, 0);

            //popwindow消失的监听器
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    System.out.println("popWindow消失");
                    // The soft keyboard is hidden each time the popup is dismissed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;//请求网络成功返回数据后,同一个类回调的数据处理

    /**
     * 请求网络成功返回数据后,同一个类回调的数据处理
     */
    private void initFjjCallBack() {
        // A single callback serves every request started with it; the action string chooses the
        // branch, so a new request needs a matching case here or its result is ignored.
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "getPostDetail":
                        // An empty detail body means the post no longer exists: a toast is shown
                        // and the screen closes before any view is filled.
                        if (FjjStringUtil.isNull(result)) {
                            FjjUtil.showSafeToast("该帖子已被删除~");
                            finish();
                        } else {
                            mPostBean = GsonUtil.getInstance().fromJson(result, PostBean.class);

                            String signPicUrl = mPostBean.SignPicUrl;

                            // Without a signature picture the sign area becomes a 100-pixel-high
                            // white strip, and the name moves to tv_names with the divider line
                            // shown; with one, Glide loads it and tv_name carries the name.
                            if (FjjStringUtil.isNull(signPicUrl)) {
                                ViewGroup.LayoutParams linearParams = iv_sign.getLayoutParams();
                                linearParams.height = 100;
                                iv_sign.setLayoutParams(linearParams);
                                iv_sign.setImageBitmap(null);
                                iv_sign.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                //无签名图时显示下方的名字
                                tv_name.setVisibility(View.GONE);
                                tv_names.setVisibility(View.VISIBLE);
                                v_line.setVisibility(View.VISIBLE);
                            } else {
                                v_line.setVisibility(View.GONE);
                                Glide.with(PostDetailActivity_bak.this).load(HttpConstant.formatUrl(signPicUrl)).placeholder(R.drawable.brokens).into(iv_sign);
                                tv_name.setVisibility(View.VISIBLE);
                                tv_names.setVisibility(View.GONE);
                            }
                            Glide.with(PostDetailActivity_bak.this).load(HttpConstant.formatUrl(mPostBean.CircltPicUrl)).placeholder(R.drawable.brokens).into(iv_circle);
                            Glide.with(PostDetailActivity_bak.this).load(HttpConstant.formatUrl(mPostBean.HeadPic)).placeholder(R.drawable.brokens).into(ivHead);

                            // From here on the avatar click in onClick and the comment rows use
                            // the real poster id, not the intent extra.
                            manyueID = mPostBean.UserId;
                            // Poster id 100224 shows the share icon; otherwise the icon appears,
                            // switched to the delete image, only when the viewer is the poster.
                            // onClick then chooses delete or share by comparing mPostBean.UserId
                            // with the current user.
                            if (manyueID == 100224){
                                iv_home_share.setVisibility(View.VISIBLE);
                            }else{
                                if (MyApplication.getUserId_2().equals(manyueID+"")){
                                    iv_home_share.setVisibility(View.VISIBLE);
                                    iv_home_share.setImageResource(R.drawable.ic_delete);
                                }
                            }
                            // Only posts by id 100224 keep the WebView; for them tvContent is
                            // hidden below and the page loaded at the end of this branch shows the
                            // body instead.
                            if (mPostBean.UserId != 100224){
                                wv.setVisibility(View.GONE);
                            }
                            synopsis.setText(mPostBean.CircltSynopsis);
                            CollectCount.setText(mPostBean.CollectCount + "个成员");
                            // A non-zero IsCricltCollect counts as collected.
                            if (mPostBean.IsCricltCollect == 0) {
                                checkBox.setChecked(false);
                            }else {
                                checkBox.setChecked(true);
                            }
                            tv_name.setText(mPostBean.UserName);
                            tv_names.setText(mPostBean.UserName);

                            tv_post_title.setText(mPostBean.Title);
                            tv_home_title.setText(mPostBean.Title);
                            time.setText(mPostBean.AddTime);
                            // Shows the server's like count; setLikeState below is called with
                            // updateCount false, so it only styles the icon and text and leaves
                            // this number as sent.
                            tv_praise.setText(mPostBean.LikeCount + "");//点赞数
                            tvPopularity.setText(mPostBean.Browse + "");//查看数
                            tvComment.setText(mPostBean.CommentCount + "");//评论数
                            if (manyueID != 100224){
                                tvContent.setText(mPostBean.Content);
                            }else {
                                tvContent.setText(mPostBean.Synopsis);
                                tvContent.setVisibility(View.GONE);
                            }
                            //判断是否点赞过
                            setLikeState(mPostBean.IsLike == 0 ? false : true, false);
                            // enshrine is the not-collected icon and enshrines the collected one;
                            // the "collect" result branch uses the same mapping after flipping the
                            // state.
                            iv_favorite.setImageResource(mPostBean.IsCollect == 0 ? R.drawable.enshrine : R.drawable.enshrines);
                            iv_favorite.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!MsicUtil.isLogined()) {
                                        startActivity(new Intent(PostDetailActivity_bak.this, LoginActivity.class));
                                    } else {
                                        //收藏帖子
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("aid", mPostBean.Id + "");
                                        map.put("type", "5");
                                        // The response goes to the "collect" branch, which flips
                                        // IsCollect locally only when the server reports no error
                                        // message.
                                        TaskApi.startTask("collect", mFjjCallBack, map);
                                    }
                                }
                            });
                            //图片集合数据
                            lv_pic.setAdapter(new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    return mPostBean != null && mPostBean.Pics != null ? mPostBean.Pics.size() : 0;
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
                                    // Inflates a fresh item view on every call and loads picture
                                    // `position` from mPostBean.Pics into it.
                                    View v = View.inflate(parent.getContext(), R.layout.item_post2_layout, null);
                                    ImageView iv_post_icon = (ImageView) v.findViewById(R.id.iv_post_icon);
                                    PostBean.PicsBean picsBean = mPostBean.Pics.get(position);
                                    Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picsBean.PicUrl)).placeholder(R.drawable.brokens).into(iv_post_icon);
                                    return v;
                                }
                            });
                            // When the poster's user name equals the fixed string here, the mobile
                            // detail page for this post id is loaded and its address is kept in
                            // url for sharing.
                            if(mPostBean.UserName.equals("示例应用")){
                                url = "http://api.app.example:80/Mobile/Community/Detail?id="+mPostBean.Id;
                                wv.loadUrl(url);
                            }

                        }
                        break;

                    case "getAllComment"://第一次加载评论
                        // Handles the first page only; an empty or unparseable result leaves the
                        // list untouched, and the refresh is not ended here because none is
                        // running at startup.
                        List<CommentBean> commentList = MsicUtil.parseJsonToArray(result, CommentBean.class);
                        if (commentList != null && commentList.size() > 0) {
                            mCommentBeans.addAll(commentList);//添加到集合中
                            adapter.notifyDataSetChanged();
                            sv_post.onRefreshComplete();
                        }
                        break;

                    case "replyComment"://回复成功
                    case "AddComment"://添加成功
                        // An empty msg from isUserInfoSuccess is treated as success: the popup
                        // closes and the activity restarts, so the comment list reloads from page
                        // 1 including the new entry.
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr.msg)) {
                            FjjUtil.showSafeToast("回复成功");
                            window.dismiss();
                            FjjUtil.restartActivity(PostDetailActivity_bak.this);//加载此界面
                        } else {
                            FjjUtil.showSafeToast(tr.msg);
                        }
                        break;

                    case "collect"://帖子收藏
                        TaskResult tr2 = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr2.msg)) {
                            // The server toggles, so the local flag is flipped too; the toast and
                            // icon then describe the new state (IsCollect 0 means just
                            // uncollected).
                            mPostBean.invertCollect();
                            FjjUtil.showSafeToast(mPostBean.IsCollect == 0 ? "取消收藏成功" : "收藏成功");
                            iv_favorite.setImageResource(mPostBean.IsCollect == 0 ? R.drawable.enshrine : R.drawable.enshrines);
                        }
                        break;
                    case "likes"://帖子点赞
                        // Success is judged only by the absence of the server's internal-error
                        // text in the body; then IsLike is flipped and the displayed count moves
                        // by one.
                        if (!result.contains("内部错误")) {
                            mPostBean.invertLike();
                            FjjUtil.showSafeToast(mPostBean.IsLike == 0 ? "取消点赞成功" : "点赞成功");
                            // Example: the count shows 12 and IsLike flips to 1, so setLikeState
                            // parses 12, adds one and shows 13 in red; flipping back shows 12
                            // again.
                            setLikeState(mPostBean.IsLike == 0 ? false : true, true);
                        }
                        break;
                    // Circle collection results need no UI work, so this case falls through to
                    // default.
                    case "collectCircle"://圈子收藏
                    default:
                        break;

                }
            }
        };
    }

    /**
     * Field names match the JSON keys that MsicUtil.parseJsonToArray maps onto, so renaming a
     * field stops that key from being read.
     */
    private class CommentBean {
        public UserBean User;
        public int Id;
        public String Content;
        public int LikeCount;
        public int IsLike;
        public String AddTime;

        /**
         * Comments this one replies to; the row shows only the first entry, and its text is
         * replaced when IsDel is true.
         */
        public List<ParComment> parComment;

        private class UserBean {
            public String HeadPic;
            public int Id;
            public String Name;
            /**
             * Typed as Object so any JSON shape of this value is accepted; no shown code reads it.
             */
            public Object Birth;
            public String Time;
            public int Month;
            public int Week;
            public String ExpectedOfBirth;
            public int State;
        }

        private class ParComment {
            public int Id;
            public String Content;
            public int LikeCount;
            public String AddTime;
            //是否删除
            public boolean IsDel;
            public UserBean User;
        }
    }

    /**
     * 初始化评论适配器
     */
    private void initCommentListView() {
        // Reads mCommentBeans directly, so callers append to that list and then call
        // notifyDataSetChanged to refresh the rows.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mCommentBeans == null ? 0 : mCommentBeans.size();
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
             * 评论列表项布局
             * @param position
             * @param convertView
             * @param parent
             * @return
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final CommentBean cb = mCommentBeans.get(position);
                // Passes convertView to FjjViewHolder.getVH, and the row returned at the end is
                // vh.convertView, so each listener below is set again whenever a row is bound to a
                // new comment.
                FjjViewHolder vh = FjjViewHolder.getVH(convertView, parent.getContext(), R.layout.item_lv_comment);
                CircularImage ci_icon = vh.getView(R.id.ci_icon, CircularImage.class);//用户头像
                TextView tv_post_name = vh.getTv(R.id.tv_post_name);//用户姓名
                TextView tv_week = vh.getTv(R.id.tv_week);
                ImageView iv_delete = vh.getIv(R.id.iv_delete);//删除按钮
                TextView tv_comment = vh.getTv(R.id.tv_comment);//评论内容
                TextView tv_post_time = vh.getTv(R.id.tv_post_time);//评论时间
                vh.getIv(R.id.iv_praise);//点赞按钮
                TextView tv_reply = vh.getTv(R.id.tv_reply);//回复按钮
                TextView tv_name = vh.getTv(R.id.tv_name);
                TextView tv_content = vh.getTv(R.id.tv_content);
                View ll_to = vh.getView(R.id.ll_to, View.class);

                // Shows the quoted parent comment's author and text, or "deleted" text when IsDel
                // is set; the quote block is hidden for top-level comments.
                if (cb.parComment != null && cb.parComment.size() > 0) {
                    ll_to.setVisibility(View.VISIBLE);
                    tv_name.setText(cb.parComment.get(0).User.Name);
                    if (cb.parComment.get(0).IsDel) {
                        tv_content.setText("此条评论已被删除");
                    } else {
                        tv_content.setText(cb.parComment.get(0).Content);
                    }
                } else {
                    ll_to.setVisibility(View.GONE);

                }

                Glide.with(parent.getContext()).load(HttpConstant.formatUrl(cb.User.HeadPic)).placeholder(R.drawable.broken).into(ci_icon);
                tv_post_name.setText(cb.User.Name);
                tv_week.setText(cb.User.Time);
                tv_comment.setText(cb.Content);
                tv_post_time.setText(cb.AddTime);
                // The comment author's id as a string, compared with the logged-in user id string
                // to decide delete visibility and avatar navigation.
                final String i = cb.User.Id + "";
                //判断评论是否为本人
                if (i.equals(MyApplication.getUserId_2())) {
                    //进行评论删除
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
                //点击删除评论
                iv_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFinishing()) {
                            //设置dialog样式
                            View view = getLayoutInflater().inflate(R.layout.postderail_dialog, null);
                            dialog = new Dialog(PostDetailActivity_bak.this, R.style.selectorDialog);
                            dialog.setContentView(view);
                            TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
                            TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                            tv_finish.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            //执行删除评论请求接口
                            tv_delete.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The callback ignores the response and restarts the activity,
                                    // which reloads the comments from page 1.
                                    TaskApi.delComment("delComment", new FjjNetWorkUtil.FjjHttpCallBack() {
                                        @Override
                                        public void onHttpResult(String action, String result, Object[] extras) {
                                            dialog.dismiss();
                                            //成功后重启此页面刷新评论
                                            FjjUtil.restartActivity(PostDetailActivity_bak.this);
                                        }
                                    }, cb.Id + "");
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                ci_icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores id 100224 and the viewer's own id. The doctor page opens only
                        // when the post is a doctor's and this commenter is the poster (manyueID);
                        // anyone else opens HisActivity with the id parsed back to an int.
                        if (!i.equals("100224")){
                            if (!i.equals(MyApplication.getUserId_2())){
                                if (mPostBean.IsDoctor && i.equals(manyueID + "")) {
                                    Intent intent = new Intent(PostDetailActivity_bak.this, MariaDoctorActivity.class);
                                    intent.putExtra("id", mPostBean.DoctorId + "");
                                    startActivity(intent);
                                } else {
                                    int id = Integer.parseInt(i);
                                    Intent intent = new Intent(PostDetailActivity_bak.this, HisActivity.class);
                                    intent.putExtra("id", id);
                                    startActivity(intent);
                                }
                            }
                        }

                    }
                });
                //点击回复评论事件
                tv_reply.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the edit button, this path does not call showInputMethodForQuery,
                        // so the keyboard is not forced open here.
                        replyToComment = true;//为true时回复该评论
                        parCommentId = cb.Id + "";
                        showPopwindow();//弹出回复评论框
                    }
                });
                return vh.convertView;
            }
        };
        lv_comment.setAdapter(adapter);
    }

    /**
     * 点赞状态数据改变及改变样式
     *
     * @param isLike
     * @param updateCount
     */
    public void setLikeState(boolean isLike, boolean updateCount) {
        try {
            // The count comes from the displayed text; if it does not parse, the exception is
            // printed and neither the icon nor the count changes.
            int i = Integer.parseInt(tv_praise.getText().toString());
            if (isLike) {
                i++;
                iv_praise.setImageResource(R.drawable.garden_praise);
                tv_praise.setTextColor(Color.parseColor("#FF0000"));
            } else {
                // On the initial load (updateCount false) this decrement is computed but
                // discarded, so a not-liked post still shows the server's count unchanged.
                i--;
                iv_praise.setImageResource(R.drawable.garden_praises);
                tv_praise.setTextColor(Color.parseColor("#50000000"));
            }
            // Only the like result passes true, so only a user action changes the displayed
            // number.
            if (updateCount)
                tv_praise.setText(i + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享数据
     *
     * @param title
     * @param url
     */
    public void showSharePopwindow(final String title, final String url) {
        try {
            //分享图片
            image = HttpConstant.formatUrl(mPostBean.SignPicUrl).equals("") ? new UMImage(this, R.drawable.ic_launcher) : new UMImage(this, HttpConstant.formatUrl(mPostBean.SignPicUrl));
            //文字详情,没有详情即默认
            final String s = TextUtils.isEmpty(mPostBean.Synopsis) ? "孕育百科，育儿宝典 - <示例应用>下载尽在应用宝" : mPostBean.Synopsis;
            //初始化
            mShareAPI = UMShareAPI.get(this);
            //开启分享
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popw_share, null);
            // This local popup shadows the `window` field, so opening the share popup leaves the
            // comment popup reference untouched.
            final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            //实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            //设置弹出窗体的背景
            window.setBackgroundDrawable(dw);
            //设置动画加载效果
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            //设置弹出到底部
            window.showAtLocation(findViewById(R.id.iv_home_share), Gravity.BOTTOM, 0, 0);
            // url already has a query string, so more parameters are joined with "&". Example: a
            // url ending in "?id=7" becomes "?id=7&" plus HttpConstant.APIKEY plus "&share=1".
            final String shareUrl = url + "&" + HttpConstant.APIKEY + "&share=1";
            //关闭
            ImageView iv_popw_close = (ImageView) view.findViewById(R.id.iv_popw_close);
            //微信好友
            ImageView iv_share_wx = (ImageView) view.findViewById(R.id.iv_share_wx);
            //微信朋友圈
            ImageView iv_share_friend = (ImageView) view.findViewById(R.id.iv_share_friend);
            //qq好友
            ImageView iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
            //qq空间
            ImageView iv_share_qzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
            //新浪微博
            ImageView iv_share_wb = (ImageView) view.findViewById(R.id.iv_share_wb);

            // The five platform buttons build the same ShareAction with title, text, image and
            // link; only the SHARE_MEDIA platform differs, and all report to umShareListener.
            iv_share_qq.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行分享操作
                    new ShareAction(PostDetailActivity_bak.this).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(s)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_qzone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行分享操作
                    new ShareAction(PostDetailActivity_bak.this).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(s)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_wb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行分享操作
                    new ShareAction(PostDetailActivity_bak.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(umShareListener)
                            .withText(s)
                            .withTitle(title)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_wx.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行分享操作
                    new ShareAction(PostDetailActivity_bak.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withMedia(image)
                            .withText(s)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_friend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行分享操作
                    new ShareAction(PostDetailActivity_bak.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .withText(s)
                            .withMedia(image)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            //关闭弹窗分享popw
            iv_popw_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refers to the local share popup captured above, not the comment popup field.
                    window.dismiss();
                }
            });

            //popwindow消失的监听器
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so that platform apps returning here can
        // complete the share and trigger umShareListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private boolean praise = true;
    /**
     * Display name of the platform from the latest share callback; the nested addIntegral callback
     * reads it when it builds its toast.
     */
    String shareApp = "";

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WeChat favourite only gets a "collected" toast. A logged-out user gets a plain
            // success toast. A logged-in user's share requests points, and any reply other than
            // "0" is shown as the points awarded for a first share.
            shareApp = MsicUtil.shareApp(platform);
            //分享成功
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                FjjUtil.showSafeToast(shareApp + " 收藏成功啦");
            } else if(!MsicUtil.isLogined()){
                FjjUtil.showSafeToast(shareApp + " 分享成功啦");
            } else {
                TaskApi.addIntegral("addIntegral", new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        if (!result.equals("0")) {
                            FjjUtil.showSafeToast("首次分享 + " + result + "积分");
                        }else {
                            FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                        }
                    }
                }, "1");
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
     * Posted 3 seconds after each pull so the refresh indicator stops even when the comment
     * request never answers.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            sv_post.onRefreshComplete();
        }
    };

    private FjjNetWorkUtil.FjjHttpCallBack mLoadMoreCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            // A null parse result only ends the refresh. Otherwise the page is appended and the
            // list redrawn. A page shorter than pageSize (15), including an empty one, clears
            // hasMoreData, so 15 keeps paging and 0 to 14 stops it.
            List<CommentBean> commentBeans = MsicUtil.parseJsonToArray(result, CommentBean.class);
            if (commentBeans == null) {
                sv_post.onRefreshComplete();//停止刷新
                return;
            }
            mCommentBeans.addAll(commentBeans);//追加评论数据
            adapter.notifyDataSetChanged();
            sv_post.onRefreshComplete();//停止刷新

            if (commentBeans.size() < pageSize)//判断评论是否加载完毕
                hasMoreData = false;
        }
    };
}
