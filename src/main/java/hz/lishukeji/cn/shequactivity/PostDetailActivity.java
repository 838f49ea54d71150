/*
 * Shows one community post with its circle, pictures, likes, favourites and a paged comment list,
 * and lets the user comment, reply, delete, share and follow the circle. onCreate starts the post
 * and first-page comment requests, then wires the views; every reply except paging and deletes
 * comes back through the one callback mFjjCallBack, which switches on the action name. The post
 * bean in mPostBean is null until the "getPostDetail" reply arrives, so click handlers check it
 * first. Pulling the scroll view loads the next comment page through mLoadMoreCallBack. A
 * successful comment, reply or comment delete reloads the screen by restarting the activity.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.ActionBar;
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
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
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

public class PostDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pull-to-refresh wrapper around the whole page; it is looked up in initData and its refresh
     * gesture loads the next comment page rather than reloading the post.
     */
    protected PullToRefreshScrollView sv_post;
    @ViewInject(R.id.iv_head)
    private ImageView ivHead;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_names)
    private TextView tv_names;
    @ViewInject(R.id.iv_favorite)
    private ImageView iv_favorite;
    @ViewInject(R.id.tv_time)
    private TextView time;
    private ListViewForScrollView lv_comment;
    @ViewInject(R.id.iv_comment)
    private ImageView ivComment;
    private TextView tv_post_edit;
    @ViewInject(R.id.iv_praise)
    private ImageView iv_praise;
    @ViewInject(R.id.tv_praise)
    private TextView tv_praise;
    @ViewInject(R.id.tv_popularity)
    private TextView tvPopularity;
    @ViewInject(R.id.tv_comment)
    private TextView tvComment;
    /**
     * Comments shown so far, across all loaded pages; created in initData and only ever appended
     * to, never cleared here.
     */
    private List<CommentBean> mCommentBeans;
    @ViewInject(R.id.iv_popularity)
    private ImageView ivPopularity;
    @ViewInject(R.id.tv_post_title)
    private TextView tv_post_title;
    private GirdViewForScrollView lv_pic;
    @ViewInject(R.id.tv_post_content)
    private TextView tvContent;
    /**
     * Web address of the post page; it is set only in the "getPostDetail" handler, and only for
     * posts by the one fixed user name, and is also used as the share target.
     */
    private String url;
    private BaseAdapter adapter;
    /**
     * Last comment page requested; onCreate loads page 1, and each pull increments it before
     * asking, so the first pull asks for page 2.
     */
    private int page;
    private PostBean mPostBean;
    /**
     * Poster's user id; it starts from the "manyueID" extra (0 if absent) and is replaced by the
     * post's UserId once the detail arrives.
     */
    private int manyueID;
    private String mPostId;
    /**
     * Comments per page; a page that returns fewer than this ends paging.
     */
    private final int pageSize = 15;
    private Dialog dialog;
    @ViewInject(R.id.rl_circle_content)
    private RelativeLayout rl_circle_content;
    @ViewInject(R.id.tv_Synopsis)
    private TextView synopsis;
    @ViewInject(R.id.iv_sign)
    private ImageView iv_sign;
    @ViewInject(R.id.iv_circle)
    private ImageView iv_circle;
    @ViewInject(R.id.checkbox)
    private CheckBox checkBox;
    private WebView wv;
    @ViewInject(R.id.CollectCount)
    private TextView CollectCount;
    @ViewInject(R.id.ll_shequ_manyue)
    private LinearLayout ll_shequ_manyue;
    /**
     * Comment input popup from the latest showPopwindow call, kept so the comment reply handler
     * can dismiss it.
     */
    private PopupWindow window;
    private Intent intent;
    private String uid;
    /**
     * Post id taken again from the "id" extra in initData; used for the browse record and for
     * likes, while mPostId is used for the detail and comment requests.
     */
    private String id;
    /**
     * Cleared only by mLoadMoreCallBack when a page comes back short; once false, pulls show a
     * toast instead of requesting.
     */
    private boolean hasMoreData;
    /**
     * Chooses between a top-level comment and a reply in the popup's confirm handler; the post
     * edit button sets it false and a comment's reply button sets it true.
     */
    private boolean replyToComment;
    /**
     * Id of the comment being replied to, set from the tapped row just before the popup opens.
     */
    private String parCommentId;
    private View v_line;
    /**
     * Shared reply handler for the detail, first comment page, circle follow, favourite, like and
     * comment requests; built in initFjjCallBack.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private boolean praise = true;

    /**
     * 加载超时Runnable
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            // Ends the refresh indicator if no comment page arrives within the delay set in
            // onRefresh.
            sv_post.onRefreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject so the annotated fields can be found in
        // it.
        setContentView(R.layout.shequ_post);
        ViewUtils.inject(this);
        page = 1;
        hasMoreData = true;
        mPostId = getIntent().getStringExtra("id");
        manyueID = getIntent().getIntExtra("manyueID", 0);
        // The callback must exist before the two requests below, since they are handed
        // mFjjCallBack.
        initFjjCallBack();
        TaskApi.startTask("getPostDetail", mFjjCallBack, mPostId);
        // The first comment page is requested with the same page size used for later pages, so the
        // short-page rule in mLoadMoreCallBack lines up with it.
        TaskApi.startTask("getAllComment", mFjjCallBack, mPostId, 1, pageSize);
        initData();
        // initData must run before this, because it looks up lv_comment, which this method gives
        // the adapter, and creates mCommentBeans, which the adapter reads.
        initCommentListView();
        sv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Every pull replaces the earlier 3 s timeout with a new one, so onRefreshComplete
                // can still fire after a reply has already ended the refresh.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // With more pages expected, page is raised first and that number is sent;
                // otherwise a "no more comments" toast is shown and the indicator is closed at
                // once.
                if (hasMoreData) {
                    TaskApi.startTask("getAllComment", mLoadMoreCallBack, mPostId, ++page, pageSize);
                } else {
                    FjjUtil.showSafeToast("没有更多评论了");
                    sv_post.onRefreshComplete();
                }
            }
        });
        lv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Collects every picture address of the post in order, so the tapped position
                // indexes the same list in the full-screen viewer.
                ArrayList<String> pics = new ArrayList<>();
                for (PostBean.PicsBean pic : mPostBean.Pics) {
                    pics.add(pic.PicUrl);
                }
                Intent intent = new Intent(PostDetailActivity.this, BigPicBrowseActivity.class);
                intent.putExtra("pics", pics);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box; a logged-out user is sent to log in and
                // the box is set back to unchecked.
                if (!MsicUtil.isLogined()) {
                    startActivity(new Intent(PostDetailActivity.this, LoginActivity.class));
                    checkBox.setChecked(false);
                } else if (mPostBean != null) {
                    // Follow request for the post's circle with type "6"; its "collectCircle"
                    // reply does nothing, so the box keeps the state the click gave it.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("aid", mPostBean.CircltId + "");
                    map.put("uid", MyApplication.getUserId_2());
                    map.put("type", "6");
                    TaskApi.collectCircle("collectCircle", mFjjCallBack, map);
                }

            }
        });
        // Records a view of the post under type "5"; id was set by initData above and the reply is
        // ignored.
        TaskApi.browse("browse", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

            }
        }, "" + id, "5", HttpConstant.CHEESE_BROWSE);
        v_line = findViewById(R.id.v_line);
        wv = (WebView) findViewById(R.id.wv);
        // The web view, used only for posts by the fixed user id 100224, runs JavaScript and fits
        // its page to a single column.
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    }

    @Override
    public void initData() {

        // Called before tv_home_title and iv_home_share are used below; the share button stays
        // hidden until the post detail decides whether to show it.
        initTitleBar();
        mCommentBeans = new ArrayList<>();
        tv_home_title.setText("帖子详情");
        iv_home_share.setVisibility(View.GONE);
        lv_pic = (GirdViewForScrollView) findViewById(R.id.lv_pic);
        lv_comment = (ListViewForScrollView) findViewById(R.id.lv_comment);
        sv_post = (PullToRefreshScrollView) findViewById(R.id.sv_post);
        tv_post_edit = (TextView) findViewById(R.id.tv_post_edit);
        rl_circle_content.setOnClickListener(this);
        iv_home_share.setOnClickListener(this);
        tv_post_edit.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        uid = MyApplication.getUserId_2();
        intent = getIntent();
        // Same extra as mPostId in onCreate, kept as a second copy for the browse and like
        // requests.
        id = intent.getStringExtra("id");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post_edit:
                // Marks the popup as a new top-level comment, then forces the keyboard up for the
                // focused view.
                replyToComment = false;
                showPopwindow();
                showInputMethodForQuery(this, getCurrentFocus());
                break;
            case R.id.iv_head:
                if (mPostBean == null) {
                    break;
                }
                // Nothing opens for the fixed user id 100224 or when the poster is the current
                // user; a doctor poster opens the doctor page with DoctorId, any other poster
                // opens HisActivity with the numeric user id.
                if (manyueID != 100224 && !(manyueID + "").equals(MyApplication.getUserId_2())) {
                    if (mPostBean.IsDoctor) {
                        Intent intent = new Intent(this, MariaDoctorActivity.class);
                        intent.putExtra("id", "" + mPostBean.DoctorId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, HisActivity.class);
                        intent.putExtra("id", manyueID);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_praise:
                // Returns before the bean check so a logged-out tap always leads to the login
                // screen.
                if (!MsicUtil.isLogined()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (mPostBean == null) {
                    break;
                }
                // Like toggle with type "5" and the current time in milliseconds; the "likes"
                // reply flips the state and moves the shown count by one.
                Map<String, String> params = new HashMap<>();
                params.put("aid", id);
                params.put("uid", uid);
                params.put("type", "5");
                params.put("time", "" + new Date().getTime());
                TaskApi.collectLikes("likes", mFjjCallBack, params);
                break;
            case R.id.iv_home_share:
                if (mPostBean == null) {
                    break;
                }
                // For the current user's own post this button shows a delete icon (set in the
                // detail handler) and opens a confirm dialog; for others it opens the share panel.
                if ((MyApplication.getUserId_2()).equals(mPostBean.UserId + "")) {
                    if (!this.isFinishing()) {
                        View view = getLayoutInflater().
                                inflate(R.layout.postderail_dialog, null);
                        dialog = new Dialog(this, R.style.selectorDialog);
                        dialog.setContentView(view);
                        TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
                        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        tv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The post is deleted and the screen closed whatever the reply
                                // says, since the callback never reads the result.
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
                    showSharePopwindow(mPostBean.Title, url);
                }
                break;
            case R.id.rl_circle_content:
                if (mPostBean == null) {
                    break;
                }
                // Opens the circle the post belongs to, passing the numeric circle id.
                Intent intent = new Intent(this, CircleContentActivity.class);
                intent.putExtra("id", mPostBean.CircltId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 显示输入法
     */
    public static void showInputMethodForQuery(Context context, View view) {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the comment popup
        // does when it is dismissed.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 弹出窗口
     */
    private void showPopwindow() {
        // Builds a new popup on each call; any failure while building or showing it is only
        // printed, so no popup appears.
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.edit_dialog, null);
            final EditText et_signatrue_qm = (EditText) view.findViewById(R.id.et_signatrue_qm);
            View tv_affirms = view.findViewById(R.id.tv_affirms);
            tv_affirms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is checked first, so an empty or blank comment only gives a
                    // toast and sends nothing even when logged out.
                    String comment = et_signatrue_qm.getText().toString().trim();
                    if (FjjStringUtil.isNull(comment)) {
                        FjjUtil.showSafeToast("然而并没有评论啊？");
                    } else if (!MsicUtil.isLogined()) {
                        startActivity(new Intent(PostDetailActivity.this, LoginActivity.class));
                    } else {
                        // A reply goes to replyComment with the stored parent comment id and this
                        // post's id; a top-level comment sends Content, UserId and TopicId with
                        // the "AddComment" action.
                        if (replyToComment) {
                            TaskApi.replyComment("topic", parCommentId, comment, mPostId, mFjjCallBack);
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("Content", comment);
                            map.put("UserId", MyApplication.getUserId_2());
                            map.put("TopicId", mPostBean.Id + "");
                            TaskApi.startTask("AddComment", mFjjCallBack, map);
                        }
                    }
                }
            });
            //宽度填满父布局，高度自适应内容
            window = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            // Semi-transparent dark background; with setFocusable above, it lets a touch outside
            // close the popup.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            //在屏幕底部显示
            window.showAtLocation((View) findViewById(R.id.tv_post_edit), Gravity.BOTTOM, 0, 0);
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

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Each request names its action, and this switch picks the handler for the reply;
                // actions with no case are ignored.
                switch (action) {
                    case "getPostDetail":
                        // An empty detail reply is treated as a deleted post: a toast is shown and
                        // the screen closes.
                        if (FjjStringUtil.isNull(result)) {
                            FjjUtil.showSafeToast("该帖子已被删除~");
                            finish();
                        } else {
                            mPostBean = GsonUtil.getInstance().fromJson(result, PostBean.class);
                            String signPicUrl = mPostBean.SignPicUrl;
                            // With no signature picture the picture slot shrinks to 100 pixels,
                            // blank and white, and the name moves to tv_names with a divider line;
                            // with one, the picture loads and the name shows in tv_name.
                            if (FjjStringUtil.isNull(signPicUrl)) {
                                ViewGroup.LayoutParams linearParams = iv_sign.getLayoutParams();
                                linearParams.height = 100;
                                iv_sign.setLayoutParams(linearParams);
                                iv_sign.setImageBitmap(null);
                                iv_sign.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                tv_name.setVisibility(View.GONE);
                                tv_names.setVisibility(View.VISIBLE);
                                v_line.setVisibility(View.VISIBLE);
                            } else {
                                v_line.setVisibility(View.GONE);
                                Glide.with(PostDetailActivity.this)
                                        .load(HttpConstant.formatUrl(signPicUrl))
                                        .placeholder(R.drawable.brokens)
                                        .into(iv_sign);
                                tv_name.setVisibility(View.VISIBLE);
                                tv_names.setVisibility(View.GONE);
                            }
                            Glide.with(PostDetailActivity.this)
                                    .load(HttpConstant.formatUrl(mPostBean.CircltPicUrl))
                                    .placeholder(R.drawable.brokens)
                                    .into(iv_circle);
                            Glide.with(PostDetailActivity.this)
                                    .load(HttpConstant.formatUrl(mPostBean.HeadPic))
                                    .placeholder(R.drawable.brokens)
                                    .into(ivHead);
                            // From here manyueID is the real poster id, which the head click and
                            // the comment avatar click compare against.
                            manyueID = mPostBean.UserId;
                            // The fixed user id 100224 gets the plain share button; the current
                            // user's own post gets the same button with a delete icon; any other
                            // post keeps it hidden.
                            if (manyueID == 100224) {
                                iv_home_share.setVisibility(View.VISIBLE);
                            } else if (MyApplication.getUserId_2().equals(manyueID + "")) {
                                iv_home_share.setVisibility(View.VISIBLE);
                                iv_home_share.setImageResource(R.drawable.ic_delete);
                            }
                            // The web view is kept only for posts by the fixed user id; for those,
                            // the text body and picture grid are hidden below and the page is
                            // shown instead.
                            if (mPostBean.UserId != 100224) {
                                wv.setVisibility(View.GONE);
                            }
                            synopsis.setText(mPostBean.CircltSynopsis);
                            CollectCount.setText(mPostBean.CollectCount + "个成员");
                            // The follow box mirrors IsCricltCollect: 0 means not following, any
                            // other value means following.
                            if (mPostBean.IsCricltCollect == 0) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                            tv_name.setText(mPostBean.UserName);
                            tv_names.setText(mPostBean.UserName);
                            tv_post_title.setText(mPostBean.Title);
                            tv_home_title.setText(mPostBean.Title);
                            time.setText(mPostBean.AddTime);
                            tv_praise.setText(mPostBean.LikeCount + "");
                            tvPopularity.setText(mPostBean.Browse + "");
                            tvComment.setText(mPostBean.CommentCount + "");
                            if (manyueID != 100224) {
                                tvContent.setText(mPostBean.Content);
                            } else {
                                tvContent.setText(mPostBean.Synopsis);
                                tvContent.setVisibility(View.GONE);
                                lv_pic.setVisibility(View.GONE);
                            }
                            // updateCount is false because the shown count already comes from
                            // LikeCount; only the icon and colour follow IsLike.
                            setLikeState(mPostBean.IsLike != 0, false);
                            iv_favorite.setImageResource(mPostBean.IsCollect != 0 ?
                                    R.drawable.enshrines : R.drawable.enshrine);
                            // Favourite toggles use type "5" and the "collect" action; a
                            // logged-out tap goes to login instead.
                            iv_favorite.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!MsicUtil.isLogined()) {
                                        startActivity(new Intent(PostDetailActivity.this, LoginActivity.class));
                                    } else {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("aid", mPostBean.Id + "");
                                        map.put("type", "5");
                                        TaskApi.startTask("collect", mFjjCallBack, map);
                                    }

                                }
                            });
                            // The grid reads mPostBean.Pics each time it asks, and getView
                            // inflates a new cell per call without reusing convertView.
                            lv_pic.setAdapter(new BaseAdapter() {

                                @Override
                                public int getCount() {
                                    return mPostBean.Pics.size();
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
                                    View v = View.inflate(parent.getContext(), R.layout.item_post2_layout, null);
                                    ImageView iv_post_icon = (ImageView) v.findViewById(R.id.iv_post_icon);
                                    PostBean.PicsBean picsBean = mPostBean.Pics.get(position);
                                    Glide.with(parent.getContext())
                                            .load(HttpConstant.formatUrl(picsBean.PicUrl))
                                            .placeholder(R.drawable.brokens)
                                            .into(iv_post_icon);
                                    return v;
                                }
                            });
                            // The post page address is built from the post id and loaded only when
                            // the poster's name equals the one fixed name.
                            if (mPostBean.UserName.equals("满月妈妈")) {
                                url = "http://api.app.example:80/Mobile/Community/Detail?id=" + mPostBean.Id;
                                wv.loadUrl(url);
                            }

                        }
                        break;
                    case "getAllComment":
                        // First-page reply: rows are appended and the indicator closed only when
                        // the list is non-empty; this path never clears hasMoreData.
                        List<CommentBean> commentList = MsicUtil.parseJsonToArray(result, CommentBean.class);
                        if (commentList != null && commentList.size() > 0) {
                            mCommentBeans.addAll(commentList);
                            adapter.notifyDataSetChanged();
                            sv_post.onRefreshComplete();
                        }

                        break;
                    case "collectCircle":

                        break;
                    case "collect":
                        // An empty msg in the parsed result means success; the favourite flag is
                        // flipped locally and the icon and toast follow the new value.
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr.msg)) {
                            mPostBean.invertCollect();
                            FjjUtil.showSafeToast(mPostBean.IsCollect != 0 ? "收藏成功" : "取消收藏成功");
                            iv_favorite.setImageResource(mPostBean.IsCollect != 0 ?
                                    R.drawable.enshrines : R.drawable.enshrine);
                        }
                        break;
                    case "likes":
                        // Any reply without the server's error text counts as success; the like is
                        // flipped and setLikeState moves the count by one.
                        if (!result.contains("内部错误")) {
                            mPostBean.invertLike();
                            FjjUtil.showSafeToast(mPostBean.IsLike != 0 ? "点赞成功" : "取消点赞成功");
                            setLikeState(mPostBean.IsLike != 0, true);
                        }
                        break;
                    case "AddComment":
                    case "replyComment":
                        TaskResult tr2 = MsicUtil.isUserInfoSuccess(result);
                        // On success the popup closes and the activity restarts to reload the post
                        // and comments; otherwise the server's message is shown.
                        if (FjjStringUtil.isNull(tr2.msg)) {
                            FjjUtil.showSafeToast("回复成功");
                            window.dismiss();
                            FjjUtil.restartActivity(PostDetailActivity.this);
                        } else {
                            FjjUtil.showSafeToast(tr2.msg);
                        }
                        break;
                }
            }

        };
    }

    /**
     * 初始化评论列表
     */
    private void initCommentListView() {
        adapter = new BaseAdapter() {


            @Override
            public int getCount() {
                // Reports 0 while the list does not exist yet.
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

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final CommentBean cb = mCommentBeans.get(position);
                // FjjViewHolder reuses convertView when given one, so every field below is set on
                // each call to overwrite the recycled row's old values.
                FjjViewHolder vh = FjjViewHolder.getVH(convertView, parent.getContext(), R.layout.item_lv_comment);
                final CircularImage ci_icon = vh.getView(R.id.ci_icon, CircularImage.class);
                TextView tv_post_name = vh.getTv(R.id.tv_post_name);
                TextView tv_week = vh.getTv(R.id.tv_week);
                ImageView iv_delete = vh.getIv(R.id.iv_delete);
                TextView tv_comment = vh.getTv(R.id.tv_comment);
                TextView tv_post_time = vh.getTv(R.id.tv_post_time);
                vh.getIv(R.id.iv_praise);
                TextView tv_reply = vh.getTv(R.id.tv_reply);
                TextView tv_name = vh.getTv(R.id.tv_name);
                TextView tv_content = vh.getTv(R.id.tv_content);
                View ll_to = vh.getView(R.id.ll_to, View.class);
                // Only the first parent comment is quoted; a deleted parent shows a placeholder
                // text instead of its content.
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
                Glide.with(parent.getContext())
                        .load(HttpConstant.formatUrl(cb.User.HeadPic))
                        .placeholder(R.drawable.broken)
                        .into(ci_icon);
                tv_post_name.setText(cb.User.Name);
                tv_week.setText(cb.User.Time);
                tv_comment.setText(cb.Content);
                tv_post_time.setText(cb.AddTime);
                final String i = cb.User.Id + "";
                // The delete icon is visible only on the current user's own comments.
                if (i.equals(MyApplication.getUserId_2())) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PostDetailActivity.this.isFinishing()) {
                            View view = getLayoutInflater().
                                    inflate(R.layout.postderail_dialog, null);
                            // This dialog is stored in the same field as the post delete dialog;
                            // the most recent one opened is the one the buttons dismiss.
                            dialog = new Dialog(PostDetailActivity.this, R.style.selectorDialog);
                            dialog.setContentView(view);
                            TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
                            TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                            tv_finish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            tv_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // After the delete reply the activity restarts to reload the
                                    // list, whatever the reply says.
                                    TaskApi.delComment("delComment", new FjjNetWorkUtil.FjjHttpCallBack() {
                                        @Override
                                        public void onHttpResult(String action, String result, Object[] extras) {
                                            dialog.dismiss();
                                            FjjUtil.restartActivity(PostDetailActivity.this);
                                        }
                                    }, cb.Id + "");
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                ci_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the avatar of user id 100224 or of the current user does
                        // nothing.
                        if (i.equals("100224") || (i.equals(MyApplication.getUserId_2()))) {

                        } else {
                            // A comment by the post's own doctor poster opens the doctor page; any
                            // other commenter's string id is parsed back to an int for
                            // HisActivity.
                            if (mPostBean.IsDoctor && i.equals(manyueID + "")) {
                                Intent intent = new Intent(PostDetailActivity.this, MariaDoctorActivity.class);
                                intent.putExtra("id", "" + mPostBean.DoctorId);
                                startActivity(intent);
                            } else {
                                int id = Integer.parseInt(i);
                                Intent intent = new Intent(PostDetailActivity.this, HisActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        }
                    }
                });
                tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the reply mode and parent id before opening the popup, which reads
                        // both when the comment is confirmed.
                        replyToComment = true;
                        parCommentId = "" + cb.Id;
                        showPopwindow();
                    }
                });
                return vh.convertView;
            }
        };
        lv_comment.setAdapter(adapter);

    }

    /**
     * Sets the like icon and colour, and with updateCount moves the shown count by one: shown "7"
     * and isLike true gives "8", shown "7" and isLike false gives "6". The count is parsed from
     * tv_praise, so it must already hold a number; if it does not, the exception is printed and
     * neither icon nor count changes.
     */
    public void setLikeState(boolean isLike, boolean updateCount) {
        try {
            int i = Integer.parseInt(tv_praise.getText().toString());
            if (isLike) {
                i++;
                iv_praise.setImageResource(R.drawable.garden_praise);
                tv_praise.setTextColor(Color.parseColor("#FF0000"));
            } else {
                i--;
                iv_praise.setImageResource(R.drawable.garden_praises);
                tv_praise.setTextColor(Color.parseColor("#50000000"));
            }
            if (updateCount) {
                tv_praise.setText("" + i);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only when the share panel opens; onActivityResult hands results to it.
     */
    private UMShareAPI mShareAPI;
    private UMImage image;

    public void showSharePopwindow(final String title, final String url) {
        try {
            // If the formatted signature picture address equals "", the app icon is shared instead
            // of the post picture.
            image = HttpConstant.formatUrl(mPostBean.SignPicUrl).equals("") ? new UMImage(this, R.drawable.ic_launcher) :
                    new UMImage(this, HttpConstant.formatUrl(mPostBean.SignPicUrl));
            // Posts without a synopsis share a fixed promotional line as the text.
            final String s = TextUtils.isEmpty(mPostBean.Synopsis) ? "孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝" : mPostBean.Synopsis;
            mShareAPI = UMShareAPI.get(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popw_share, null);
            // A local popup, separate from the window field, so opening the share panel leaves the
            // comment popup field unchanged.
            final PopupWindow window = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            window.showAtLocation((View) findViewById(R.id.iv_home_share),
                    Gravity.BOTTOM, 0, 0);

            // The target link is the post address with the API key and a share flag appended, e.g.
            // "...Detail?id=5" becomes "...Detail?id=5&<key>&share=1".
            final String shareUrl = url + "&" + HttpConstant.APIKEY + "&share=1";
            ImageView iv_popw_close = (ImageView) view.findViewById(R.id.iv_popw_close);
            ImageView iv_share_wx = (ImageView) view.findViewById(R.id.iv_share_wx);
            ImageView iv_share_friend = (ImageView) view.findViewById(R.id.iv_share_friend);
            ImageView iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
            ImageView iv_share_qzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
            ImageView iv_share_wb = (ImageView) view.findViewById(R.id.iv_share_wb);
            final String tv = s;
            // Each platform button builds the same share (title, text, image, link) and reports
            // back through umShareListener; they differ only in the platform.
            iv_share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(PostDetailActivity.this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(tv)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(PostDetailActivity.this)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText(tv)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_wb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(PostDetailActivity.this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(umShareListener).withText(tv)
                            .withTitle(title)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(PostDetailActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withMedia(image)
                            .withText(tv)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(PostDetailActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .withText(tv)
                            .withMedia(image)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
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
     * Display name of the last platform reported by umShareListener, used in the toasts.
     */
    String shareApp = "";

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            Log.d("plat", "platform" + platform);
            // A save to WeChat favourites only gets a "saved" toast; other platforms count as
            // shares.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                FjjUtil.showSafeToast(shareApp + " 收藏成功啦");
            } else {
                if (!MsicUtil.isLogined()) {
                    FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                } else {
                    // A logged-in share asks for share points; a reply other than "0" is shown as
                    // the points gained, "0" gives the plain success toast.
                    TaskApi.addIntegral("addIntegral", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (!result.equals("0")) {
                                FjjUtil.showSafeToast("首次分享 + " + result + "积分");
                            } else {
                                FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                            }
                        }
                    }, "1");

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK finish a share that came back through another app; mShareAPI exists
        // only after the share panel has been opened.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private FjjNetWorkUtil.FjjHttpCallBack mLoadMoreCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            // A reply that does not parse ends the refresh and leaves the list and paging flag
            // unchanged.
            List<CommentBean> commentBeans = MsicUtil.parseJsonToArray(result, CommentBean.class);
            if (commentBeans == null) {
                sv_post.onRefreshComplete();
                return;
            }
            mCommentBeans.addAll(commentBeans);
            adapter.notifyDataSetChanged();
            sv_post.onRefreshComplete();
            // A short page ends paging: with a page size of 15, a page of 9 sets hasMoreData
            // false, while a full page of 15 lets the next pull ask again.
            if (commentBeans.size() < pageSize) {
                hasMoreData = false;
            }
        }
    };

    /**
     * One comment as parsed by MsicUtil.parseJsonToArray; its public fields carry the reply's
     * keys, and the adapter reads User, Content, AddTime, Id and the first parComment entry.
     */
    private class CommentBean {
        public int Id;
        public String Content;
        public int LikeCount;
        public String AddTime;
        public UserBean User;
        public int IsLike;
        public List<ParComment> parComment;

        /**
         * Author of a comment or parent comment; the adapter uses Id, Name, HeadPic and Time.
         */
        private class UserBean {
            public int Id;
            public String Name;
            public Object Birth;
            public String HeadPic;
            public int State;
            public int Week;
            public String ExpectedOfBirth;
            public String Time;
            public int Month;

        }

        /**
         * A comment being replied to; IsDel true makes the row show a deleted placeholder instead
         * of Content.
         */
        private class ParComment {
            public int Id;
            public String Content;
            public String AddTime;
            public UserBean User;
            public boolean IsDel;
            public int LikeCount;

        }

    }
}
