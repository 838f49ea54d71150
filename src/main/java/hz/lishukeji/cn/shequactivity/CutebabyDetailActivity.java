/*
 * Shows one baby-record entry: a WebView loads the entry page from the "id" extra, and native
 * views below it hold a like count, a paged comment list, a comment/reply popup and a share popup.
 * onCreate reads the intent extras, then runs initData, initFjjCallBack and initCommentListView,
 * and only after all three requests the first comment page, because that callback fills the list
 * and notifies the adapter. Pulling the scroll view requests later pages through a separate
 * callback that appends rows and updates hasMoreData. After a comment is posted or deleted the
 * activity is handed to FjjUtil.restartActivity, while deleting the whole entry finishes the
 * activity. Sharing builds Umeng ShareActions whose outcomes are reported through umShareListener.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import demo.PullToRefreshBase;
import demo.PullToRefreshBase.OnRefreshListener;
import demo.PullToRefreshScrollView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.CustomProgress;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil.FjjHttpCallBack;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the compose bar, like icon, share icon and title-bar delete icon all reach the onClick
 * method below through this interface.
 */
public class CutebabyDetailActivity extends BaseActivity implements OnClickListener {


    private Intent intent;
    protected PullToRefreshScrollView sv_post;
    /**
     * Entry id from the "id" extra, 0 when absent; it is used for the page URL and for every like,
     * comment and delete request.
     */
    private int id;
    /**
     * Owner's user id from the "userid" extra. It is compared as a string with
     * MyApplication.getUserId_2() to decide whether the title-bar icon becomes a delete button.
     */
    private int userid;
    private String date;
    private ListViewForScrollView lv_comment;
    /**
     * Backing list of the comment adapter, created in initData before any request can answer; rows
     * are only ever appended to it.
     */
    private List<CommentBean> mCommentBeans;
    /**
     * 1-based number of the last comment page requested. onCreate sets it to 1, and each pull
     * pre-increments it, so the first pull asks for page 2.
     */
    private int page;
    private final int pageSize = 15;
    /**
     * Cleared only by the load-more callback when a page comes back short; the first page never
     * changes it.
     */
    private boolean hasMoreData;
    /**
     * Posted 3 seconds after each pull so the refresh indicator stops even if no response arrives.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            sv_post.onRefreshComplete();
        }
    };
    /**
     * Load-more callback: appends the parsed page, refreshes the list and stops the indicator.
     */
    private FjjHttpCallBack mLoadMoreCallBack = new FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            List<CommentBean> commentBeans = MsicUtil.parseJsonToArray(result, CommentBean.class);
            mCommentBeans.addAll(commentBeans);
            adapter.notifyDataSetChanged();
            sv_post.onRefreshComplete();
            // A page shorter than pageSize ends paging; for example, if page 2 returns 9 comments,
            // the next pull only shows the "no more comments" toast.
            if (commentBeans.size() < pageSize)hasMoreData = false;
        }
    };
    private WebView wv;
    private LinearLayout ll;
    private CustomProgress dialog;
    private TextView tv_post_edit;
    private PopupWindow window;
    /**
     * Reply state read when the popup's send button is pressed: tv_reply sets it true with the
     * tapped comment's id, and the compose bar sets it false so the comment is sent with parent id
     * "0".
     */
    private boolean replyToComment;
    private String parCommentId;
    private UMShareAPI mShareAPI;
    private UMImage image;
    private String title;
    private ImageView iv_iv0;
    private ImageView rl_iv1;
    /**
     * islike, like and mlike come from getLikeCount; mlike is the numeric copy that the like
     * button adjusts locally.
     */
    private boolean islike;
    private String like;
    private int mlike;
    private TextView tv_cbdetail_num;
    /**
     * Page address HttpConstant.JOURNAL + id; it is loaded into the WebView and also serves as the
     * base of the share link.
     */
    private String url;
    /**************
     * 分享相关*************
     */
    String shareApp = "";
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            Log.d("plat", "platform" + platform);

            // Saving to WeChat favorites only shows a "saved" toast and never requests points.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                FjjUtil.showSafeToast(shareApp + " 收藏成功啦");
            } else {
                if (!MsicUtil.isLogined()) {
                    FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                } else {
                    // For a logged-in user a successful share calls addIntegral with "1"; a reply
                    // of "0" gives the plain success toast, and any other reply is shown as the
                    // number of points earned.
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
    /* -------------------------网络请求数据回调--------------- */
    private FjjHttpCallBack mFjjCallBack;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cutebaby_detail);
        mShareAPI = UMShareAPI.get(this);
        image = new UMImage(FjjUtil.getCtx(), R.drawable.ic_launcher);
        title = "萌宝记录";

        intent = getIntent();
        id = intent.getIntExtra("id", 0);
        userid = intent.getIntExtra("userid", 0);
        date = intent.getStringExtra("date");

        page = 1;
        hasMoreData = true;
        // initData must run before initCommentListView, since it creates mCommentBeans and finds
        // lv_comment; initFjjCallBack must run before the request below uses mFjjCallBack.
        initData();
        initFjjCallBack();
        initCommentListView();

        // The first page is requested with a literal 1, matching page set just above.
        TaskApi.getJournalsComment("getJournalsComment", mFjjCallBack, id + "", 1, pageSize);

        sv_post.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Removing the pending timeout before posting a new one keeps only one 3-second
                // timer per pull.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // page is advanced before the request is sent, so with page 1 loaded the first
                // pull requests page 2 with pageSize 15.
                if (hasMoreData)TaskApi.getJournalsComment("getJournalsComment", mLoadMoreCallBack, id + "", ++page, pageSize);
                else {
                    // With no pages left, the indicator is stopped at once instead of waiting for
                    // the timeout.
                    FjjUtil.showSafeToast("没有更多评论了");
                    sv_post.onRefreshComplete();
                }
            }
        });


    }

    @Override
    public void initData() {
        initTitleBar();
        mCommentBeans = new ArrayList<>();
        //标题
        tv_home_title.setText(date);
        // For the owner, the title-bar share icon becomes a delete icon that routes to onClick;
        // for everyone else it is hidden.
        if (MyApplication.getUserId_2().equals(userid + "")) {
            iv_home_share.setImageResource(R.drawable.ic_delete);
            iv_home_share.setOnClickListener(this);
        } else {
            iv_home_share.setVisibility(View.GONE);
        }
        iv_iv0 = (ImageView) findViewById(R.id.iv_iv0);
        iv_iv0.setOnClickListener(this);
        rl_iv1 = (ImageView) findViewById(R.id.rl_iv1);
        rl_iv1.setOnClickListener(this);
        lv_comment = (ListViewForScrollView) findViewById(R.id.lv_comment);
        tv_cbdetail_num = (TextView) findViewById(R.id.tv_cbdetail_num);

        // The reply is JSON with "isLike" and "LikeCount". LikeCount is shown as given and also
        // parsed into mlike; if parsing fails, mlike keeps its old value. A missing key throws
        // JSONException, which skips the icon and count update.
        TaskApi.getLikeCount("getLikeCount", new FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    islike = jsonObject.getBoolean("isLike");
                    like = jsonObject.getString("LikeCount");
                    try {
                        mlike = Integer.parseInt(like);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (islike) {
                        iv_iv0.setImageResource(R.drawable.garden_praise);
                    } else {
                        iv_iv0.setImageResource(R.drawable.garden_praises);
                    }
                    tv_cbdetail_num.setText(like);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, id);

        tv_post_edit = (TextView) findViewById(R.id.tv_post_edit);
        tv_post_edit.setOnClickListener(this);
        sv_post = (PullToRefreshScrollView) findViewById(R.id.sv_post);
        ll = (LinearLayout) findViewById(R.id.ll);
        wv = (WebView) findViewById(R.id.wv);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        // The same url is later passed to showSharePopwindow as the base of the share link.
        url = HttpConstant.JOURNAL + id;
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A progress dialog is created on a page start unless one is already showing,
                // including for links followed inside the page.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = CustomProgress.show(CutebabyDetailActivity.this, "加载到飞起...", true, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The content layout becomes visible when the page finishes, and the progress
                // dialog is dismissed if it is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ll.setVisibility(View.VISIBLE);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each followed link in this WebView and returns true, so navigation stays
                // inside the activity rather than opening another app.
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Builds a new comment popup on each call and stores it in the window field, so the
     * addJournalsComment success branch can dismiss the popup currently open.
     */
    private void showPopwindow() {

        try {
            //设置PopupWindow的View
            View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.edit_dialog, null);
            final EditText et_signatrue_qm = (EditText) view.findViewById(R.id.et_signatrue_qm);
            final View tv_affirms = view.findViewById(R.id.tv_affirms);
            tv_affirms.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = et_signatrue_qm.getText().toString().trim();
                    // Empty input is checked before login. A user who is not logged in is sent to
                    // LoginActivity, and the popup stays open with the text still in it.
                    if (FjjStringUtil.isNull(content)) {
                        FjjUtil.showSafeToast("然而并没有评论啊？");
                    } else if (!MsicUtil.isLogined()) {
                        startActivity(new Intent(CutebabyDetailActivity.this, LoginActivity.class));
                    } else {

                        // A reply carries the tapped comment's id as parent; a top-level comment
                        // carries "0". Both attach to this entry's id.
                        if (replyToComment) {
                            TaskApi.addJournalsComment("addJournalsComment", mFjjCallBack, content, parCommentId, id + "");
                        } else {
                            TaskApi.addJournalsComment("addJournalsComment", mFjjCallBack, content, "0", id + "");
                        }

                    }
                }
            });

            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the EditText inside the popup can receive keyboard input.
            window.setFocusable(true);
            //设置PopupWindow的背景
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);
            //设置PopupWindow的弹出和消失效果
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            //设置PopupWindow在软键盘的下方
            window.showAtLocation((View) findViewById(R.id.tv_post_edit),
                    Gravity.BOTTOM, 0, 0);

            //设置PopupWindow的消失事件
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    System.out.println("popWindow消失");
                    // The keyboard hide is posted to the decor view so it runs after the dismiss
                    // callback has returned, not during it.
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            // The soft keyboard is hidden every time the comment popup closes.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any failure while building the popup is only printed, and no popup is shown.
            e.printStackTrace();
        }
    }

    /**
     * 适配评论List
     */
    private void initCommentListView() {
        // Only getCount and getView carry data: rows are read straight from mCommentBeans by
        // position, while getItem returns null and getItemId returns 0 for every row.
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

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final CommentBean cb = mCommentBeans.get(position);
                final FjjViewHolder vh = FjjViewHolder.getVH(convertView, parent.getContext(), R.layout.item_lv_comment);
                final CircularImage ci_icon = vh.getView(R.id.ci_icon, CircularImage.class);
                final TextView tv_post_name = vh.getTv(R.id.tv_post_name);
                TextView tv_week = vh.getTv(R.id.tv_week);
                final ImageView iv_delete = vh.getIv(R.id.iv_delete);
                final TextView tv_comment = vh.getTv(R.id.tv_comment);
                TextView tv_post_time = vh.getTv(R.id.tv_post_time);
                final ImageView iv_praise = vh.getIv(R.id.iv_praise);
                TextView tv_reply = vh.getTv(R.id.tv_reply);
                //回复
                TextView tv_name = vh.getTv(R.id.tv_name);
                TextView tv_content = vh.getTv(R.id.tv_content);
                View ll_to = vh.getView(R.id.ll_to, View.class);
                // Only the first parent comment is quoted; a parent flagged IsDel shows a
                // placeholder text instead of its content.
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
                //头像
                Glide.with(parent.getContext())
                        .load(HttpConstant.formatUrl(cb.User.HeadPic))
                        .placeholder(R.drawable.broken)
                        .into(ci_icon);
                //用户名
                tv_post_name.setText(cb.User.Name);
                // 怀 孕 周
                tv_week.setText(cb.User.Time);
                //评论
                tv_comment.setText(cb.Content);
                //时间
                tv_post_time.setText(cb.AddTime);
                // The delete icon shows only on comments whose author id, as a string, equals the
                // current user's id.
                String i = cb.User.Id + "";
                if (i.equals(MyApplication.getUserId_2())) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else iv_delete.setVisibility(View.GONE);
                // The listener is attached to every row, but users can reach it only where the
                // icon is visible.
                iv_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skips building the confirm dialog when the activity is already
                        // finishing, since it would have no live window to attach to.
                        if (!isFinishing()) {
                            View view = getLayoutInflater().inflate(R.layout.postderail_dialog, null);
                            final Dialog dialogs = new Dialog(CutebabyDetailActivity.this, R.style.selectorDialog);
                            dialogs.setContentView(view);
                            TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
                            TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                            tv_finish.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogs.dismiss();
                                }
                            });
                            tv_delete.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes this row's comment by its Id. The callback ignores
                                    // the reply text, closes the dialog and passes the activity to
                                    // FjjUtil.restartActivity.
                                    TaskApi.dalJournalsComment("dalJournalsComment", new FjjHttpCallBack() {
                                        @Override
                                        public void onHttpResult(String action, String result, Object[] extras) {
                                            dialogs.dismiss();
                                            FjjUtil.restartActivity(CutebabyDetailActivity.this);
                                        }
                                    }, cb.Id + "");
                                }
                            });
                            dialogs.show();
                        }
                    }
                });
                // A reply records the target comment, then opens the popup. Unlike the compose
                // bar, it does not request the keyboard.
                tv_reply.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyToComment = true;
                        parCommentId = cb.Id + "";
                        showPopwindow();
                    }
                });

                return vh.convertView;
            }
        };
        lv_comment.setAdapter(adapter);
    }

    /**
     * 网络回调
     */
    private void initFjjCallBack() {
        // Each branch is chosen by the action name that the request passed in.
        mFjjCallBack = new FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "getJournalsComment":
                        final List<CommentBean> commentList = MsicUtil.parseJsonToArray(result, CommentBean.class);
                        // A null or empty first page leaves the list and the refresh indicator
                        // unchanged.
                        if (commentList != null && commentList.size() > 0) {
                            mCommentBeans.addAll(commentList);
                            adapter.notifyDataSetChanged();
                            sv_post.onRefreshComplete();
                        }
                        break;
                    case "addJournalsComment":
                        // Success is judged by an empty msg from MsicUtil.isUserInfoSuccess. A
                        // non-empty msg is shown as a toast and the popup stays open.
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr.msg)) {
                            FjjUtil.showSafeToast("回复成功");
                            // Dismisses the popup most recently stored by showPopwindow, which
                            // also fires its keyboard-hiding listener.
                            window.dismiss();
                            FjjUtil.restartActivity(CutebabyDetailActivity.this);
                        } else {
                            FjjUtil.showSafeToast(tr.msg);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Forces the soft keyboard open for the given view. It does nothing when the input service is
     * unavailable.
     */
    public static void showInputMethodForQuery(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post_edit:
                replyToComment = false;
                showPopwindow();
                // The keyboard is requested right after the popup opens, for whichever view holds
                // focus at that moment.
                showInputMethodForQuery(CutebabyDetailActivity.this, getCurrentFocus());
                break;
            case R.id.iv_iv0:
                // The reply is ignored, and any response flips the local state. For example, with
                // islike true and mlike 5, the icon switches to unliked and the count shows 4.
                TaskApi.likes("likes", new FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        if (islike) {
                            iv_iv0.setImageResource(R.drawable.garden_praises);
                            mlike--;
                            tv_cbdetail_num.setText(mlike + "");
                            islike = false;
                        } else {
                            iv_iv0.setImageResource(R.drawable.garden_praise);
                            mlike++;
                            tv_cbdetail_num.setText(mlike + "");
                            islike = true;
                        }
                    }
                }, id + "");
                break;
            case R.id.rl_iv1:
                showSharePopwindow(url);
                break;
            case R.id.iv_home_share:
                // Ownership is checked again at click time. A non-owner gets a toast instead of
                // the delete dialog.
                if (MyApplication.getUserId_2().equals(userid + "")) {
                    if (!isFinishing()) {
                        View view = getLayoutInflater().inflate(R.layout.postderail_dialog, null);
                        final Dialog dialog2s = new Dialog(CutebabyDetailActivity.this, R.style.selectorDialog);
                        dialog2s.setContentView(view);
                        TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
                        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                        tv_finish.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog2s.dismiss();
                            }
                        });
                        tv_delete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes the whole entry by id and finishes the activity once any
                                // response arrives.
                                TaskApi.delJournals("delJournals", new FjjHttpCallBack() {
                                    @Override
                                    public void onHttpResult(String action, String result, Object[] extras) {
                                        dialog2s.dismiss();
                                        finish();
                                    }
                                }, id + "");
                            }
                        });
                        dialog2s.show();
                    }
                } else {
                    Toast.makeText(CutebabyDetailActivity.this, "这好像不是您的萌宝记录哦~", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Uses a local PopupWindow rather than the window field, so opening the share sheet does not
     * replace the comment popup's reference. The sheet is anchored at the bottom, relative to the
     * title-bar icon.
     */
    private void showSharePopwindow(String url) {
        try {
            //设置PopupWindow的View
            View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popw_share, null);
            final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);
            //设置PopupWindow的弹出和消失效果
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            window.showAtLocation((View) findViewById(R.id.iv_home_share), Gravity.BOTTOM, 0, 0);
            ImageView iv_popw_close = (ImageView) view.findViewById(R.id.iv_popw_close);
            ImageView iv_share_wx = (ImageView) view.findViewById(R.id.iv_share_wx);
            ImageView iv_share_friend = (ImageView) view.findViewById(R.id.iv_share_friend);
            ImageView iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
            ImageView iv_share_qzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
            ImageView iv_share_wb = (ImageView) view.findViewById(R.id.iv_share_wb);
            // Share link is the page url followed by "&", HttpConstant.APIKEY and "&share=1".
            String shareUrl = url + "&" + HttpConstant.APIKEY + "&share=1";

            iv_share_qq.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every platform button shares the same title, text, launcher image and link;
                    // only the platform differs. Results arrive in umShareListener.
                    new ShareAction(CutebabyDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                            .withTitle(title)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_qzone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CutebabyDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                            .withTitle(title)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_wb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CutebabyDetailActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withTitle(title)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_wx.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CutebabyDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                            .withMedia(image)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_share_friend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CutebabyDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withMedia(image)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            iv_popw_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });

            //设置PopupWindow的消失事件
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // The dismiss listener does nothing; the sheet closes by the close button or by
                // losing focus.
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
        // Forwards the result to UMShareAPI so that share flows returning through an activity
        // result can report back to umShareListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One comment row, filled by MsicUtil.parseJsonToArray. The adapter reads Content, AddTime,
     * Id, User and parComment; Id is also the parent id for replies and the key for deletion.
     */
    private class CommentBean {
        public String Content;
        public String AddTime;
        public int Id;
        public int JId;
        public int PId;
        public UserBean User;
        public int UId;
        public List<ParComment> parComment;

        /**
         * Author data; the row shows HeadPic, Name and Time, and Id decides whether the delete
         * icon appears.
         */
        private class UserBean {
            public String Birth;
            public String ExpectedOfBirth;
            public String HeadPic;
            public int Id;
            public int Month;
            public String Name;
            public int State;
            public String Time;
            public int Week;

        }

        /**
         * Quoted parent comment; only the first one is shown, using User.Name, Content and IsDel.
         */
        private class ParComment {
            public String Content;
            public String AddTime;
            public int Id;
            public UserBean User;
            public boolean IsDel;
        }
    }


}
