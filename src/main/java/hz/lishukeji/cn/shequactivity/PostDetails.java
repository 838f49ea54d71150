/*
 * Shows one community post with its pictures and a paged comment list, and lets the user comment
 * on the post, like it, favorite it and follow its circle. onCreate builds the shared callback
 * first, then requests the post detail and the first comment page, and initData records a browse.
 * Every response comes back through mFjjCallBack, keyed by action name. It either fills views or,
 * after a like, favorite, follow or browse, requests the detail again so icons and counts match
 * the server. Comments build up in mCommentBeans, while page, hasMoreData and refreshCount track
 * paging and throw away stale pages after a new comment reloads the list.
 */
package hz.lishukeji.cn.shequactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshScrollView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.CommentBean;
import hz.lishukeji.cn.bean.PostBean;
import hz.lishukeji.cn.constants.HttpConstant;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the comment entry and the praise icon, and onClick tells them
 * apart by view id.
 */
public class PostDetails extends BaseActivity implements View.OnClickListener {

    private GirdViewForScrollView lv_pic;
    private ListViewForScrollView lv_comment;
    private TextView tv_post_edit;
    protected PullToRefreshScrollView sv_post;
    /**
     * Rows for the comment adapter. Each page response appends to it, and it is cleared only when
     * a new comment reloads from page 1.
     */
    private List<CommentBean> mCommentBeans;
    /**
     * Post id from the "id" intent extra, sent with every detail and comment request.
     */
    private String mPostId;
    private BaseAdapter adapter;
    private PostBean mPostBean;
    /**
     * Replaced each time showPopwindow runs, and dismissed through this field once AddComment
     * succeeds.
     */
    private PopupWindow window;

    /**
     * Last comment page requested, starting at 1. The pull handler pre-increments it and a
     * successful AddComment resets it.
     */
    private int page;
    private final int pageSize = 15;
    /**
     * Only mLoadMoreCallBack clears this, when a page is shorter than pageSize. The first-page
     * load never clears it, so a post with fewer than 15 comments still allows one pull request.
     */
    private boolean hasMoreData;
    /**
     * Raised each time a new comment reloads page 1. Load-more requests capture it and drop their
     * reply if it has changed.
     */
    private int refreshCount;
    /**
     * Ends the pull indicator if no reply has ended it within the 3000 ms delay set by the pull
     * listener.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            sv_post.onRefreshComplete();
        }
    };
    /**
     * Shared handler for every action except load-more. It must exist before onCreate starts the
     * first tasks, because those calls pass it.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private boolean praise = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_post);
        // Fills the @ViewInject fields declared at the bottom of the class from the layout just
        // set.
        ViewUtils.inject(this);

        page = 1;
        hasMoreData = true;
        initFjjCallBack();

        mPostId = getIntent().getStringExtra("id");

        TaskApi.startTask("getPostDetail", mFjjCallBack, mPostId);
        // Page 1 with 15 items, the same as pageSize, so the first pull continues at page 2.
        TaskApi.startTask("getAllComment", mFjjCallBack, mPostId, 1, 15);


        initData();
        initCommentListView();
        iv_home_share.setVisibility(View.GONE);

        sv_post.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Cancels any pending timeout from an earlier pull before scheduling a new one, so
                // only the latest pull's timer runs.
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Pre-increment: onCreate already loaded page 1, so the first pull asks for
                    // page 2. A page that the reload after a reply has overtaken is dropped.
                    final int requestCount = refreshCount;
                    TaskApi.startTask("getAllComment", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // Example: a pull captures requestCount 0, and a comment is posted
                            // before the reply arrives, raising refreshCount to 1. This page is
                            // then ignored instead of being appended after the freshly reloaded
                            // first page.
                            if (requestCount == refreshCount) {
                                mLoadMoreCallBack.onHttpResult(action, result, extras);
                            }
                        }
                    }, mPostId,++page, pageSize);
                } else {
                    // No request is made here, so the indicator is closed directly.
                    FjjUtil.showSafeToast("没有更多评论了");
                    sv_post.onRefreshComplete();
                }
            }
        });

        lv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> pics = new ArrayList<>();
                // Builds the URL list in grid order so that the clicked position picks the same
                // picture in the browser. It reads mPostBean, which the detail response sets.
                for(PostBean.PicsBean pic : mPostBean.Pics){
                    pics.add(pic.PicUrl);
                }
                Intent intent = new Intent(PostDetails.this,BigPicBrowseActivity.class);
                intent.putExtra("pics", pics);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // Follow toggle for the circle: the post id with type "6". The reply is handled as
                // "collectCircle".
                map.put("aid", ""+mPostBean.Id);
                map.put("type", "6");
                TaskApi.startTask("collectCircle", mFjjCallBack, map);
            }
        });

    }

    @Override
    public void initData() {
        initTitleBar();
        // Both comment callbacks and the comment adapter read this list.
        mCommentBeans = new ArrayList<>();

        tv_home_title.setText("帖子详情");
        lv_pic = (GirdViewForScrollView) findViewById(R.id.lv_pic);
        lv_comment = (ListViewForScrollView) findViewById(R.id.lv_comment);
        sv_post = (PullToRefreshScrollView) findViewById(R.id.sv_post);
        tv_post_edit = (TextView) findViewById(R.id.tv_post_edit);
        tv_post_edit.setOnClickListener(this);
        ivPraise.setOnClickListener(this);


        // Users without an id are sent as "-1" in browse, like and comment requests.
        if (MyApplication.getUserId_2().length() == 0 ){
            uid = "-1";
        }else{
            uid = MyApplication.getUserId_2();
        }

        intent = getIntent();

        // Same extra as mPostId, kept separately for collect.
        id  = intent.getStringExtra("id");
        // Records a view of the post. The reply arrives under "likes", which reloads the detail.
        collect(HttpConstant.CHEESE_BROWSE);

    }
    private void collect(String url) {

        // LinkedHashMap keeps the parameters in insertion order. Browse and praise both send type
        // "5" with the current time, differ only in URL, and both replies come back under the
        // action "likes".
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("aid", ""+id);
        params.put("uid",uid);
        params.put("type","5");
        params.put("time", ""+new Date().getTime());
        new FjjNetWorkUtil().doPost("likes",url,params,mFjjCallBack);
    } private String uid;
    private Intent intent;
    private String id;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post_edit:
                showPopwindow();
                // Asks for the keyboard on whichever view has focus when the popup opens.
                showInputMethodForQuery(this,getCurrentFocus());
                break;
            case R.id.iv_praise :
                collect(HttpConstant.LIKE);
                break;
        }
    }

    public static void showInputMethodForQuery(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the popup's
            // dismiss listener does.
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    private void showPopwindow() {
        try {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.edit_dialog, null);
            final EditText et_signatrue_qm = (EditText) view
                    .findViewById(R.id.et_signatrue_qm);
            View tv_affirms = view.findViewById(R.id.tv_affirms);
            tv_affirms.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Blank input after trimming only shows a toast and sends nothing.
                    String comment = et_signatrue_qm.getText().toString().trim();
                    if (FjjStringUtil.isNull(comment)) {
                        FjjUtil.showSafeToast("然而并没有评论啊？");
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("Content", comment);
                        map.put("UserId", uid);
                        // Topic id comes from the loaded post. The reply is handled by the
                        // AddComment case.
                        map.put("TopicId", mPostBean.Id+"");

                        TaskApi.startTask("AddComment", mFjjCallBack, map);

                    }

                }
            });
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the EditText inside the popup can take typing.
            window.setFocusable(true);
            // Semi-transparent black behind the popup content.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            // Anchored to the bottom of the window that holds the comment entry view.
            window.showAtLocation((View) findViewById(R.id.tv_post_edit),
                    Gravity.BOTTOM, 0, 0);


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
            // Any failure while building or showing the popup is printed and swallowed, so no
            // popup appears.
            e.printStackTrace();
        }
    }



    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Dispatches on the action name each task was started with.
                switch (action) {
                    case "getPostDetail":
                        mPostBean = GsonUtil.getInstance().fromJson(result, PostBean.class);
                        // Server image paths go through formatUrl, and a placeholder shows until
                        // each image loads.
                        Glide.with(PostDetails.this).load(HttpConstant.formatUrl(mPostBean.SignPicUrl)).placeholder(R.drawable.brokens).into(imageView);
                        Glide.with(PostDetails.this).load(HttpConstant.formatUrl(mPostBean.CircltPicUrl)).placeholder(R.drawable.brokens).into(ivCircle);
                        Glide.with(PostDetails.this).load(HttpConstant.formatUrl(mPostBean.HeadPic)).placeholder(R.drawable.broken).into(ivHead);

                        synopsis.setText(mPostBean.CircltSynopsis);
                        CollectCount.setText(mPostBean.CollectCount+"个成员");
                        // The follow checkbox mirrors IsCricltCollect: 0 is unchecked, anything
                        // else is checked.
                        if (mPostBean.IsCricltCollect == 0){
                            checkBox.setChecked(false);
                        }else {
                            checkBox.setChecked(true);
                        }

                        name.setText(mPostBean.Name);
                        title.setText(mPostBean.Title);
                        time.setText(mPostBean.AddTime);
                        tvPraise.setText(mPostBean.LikeCount + "");
                        tvPopularity.setText(mPostBean.Browse + "");
                        tvContent.setText(mPostBean.Content);
                        // The tags keep the server flags so later handlers can read the state from
                        // before a toggle. The "collect" case reads the favorite tag for its
                        // message.
                        iv_favorite.setTag(mPostBean.IsCollect);
                        ivPraise.setTag(mPostBean.IsLike);
                        ivPraise.setImageResource(mPostBean.IsLike == 0 ? R.drawable.garden_praises : R.drawable.garden_praise);
                        iv_favorite.setImageResource(mPostBean.IsCollect == 0 ? R.drawable.enshrine : R.drawable.enshrines);
                        // Set again on every detail load. The favorite toggle sends type "5" and
                        // is answered under "collect".
                        iv_favorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("aid", mPostBean.Id + "");
                                map.put("type", "5");
                                TaskApi.startTask("collect", mFjjCallBack, map);
                            }
                        });


                        // A new picture adapter is set on every detail reload. getCount returns 0
                        // while Pics is missing, and each getView inflates a fresh cell without
                        // reusing convertView.
                        lv_pic.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                int count = 0;
                                if (mPostBean != null && mPostBean.Pics != null) {
                                    count = mPostBean.Pics.size();
                                }
                                return count;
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

                                Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picsBean.PicUrl)).placeholder(R.drawable.brokens).into(iv_post_icon);
                                return v;
                            }
                        });
                        break;

                    case "getAllComment":
                        List<CommentBean> commentList = MsicUtil.parseJsonToArray(result, CommentBean.class);
                        // An empty or unparsed page leaves the list and the refresh indicator as
                        // they were. Unlike load-more, this path never changes hasMoreData.
                        if (null != commentList && commentList.size() > 0) {
                            mCommentBeans.addAll(commentList);
                            adapter.notifyDataSetChanged();
                            sv_post.onRefreshComplete();
                        }

                        break;

                    case "AddComment":
                        TaskResult tr = MsicUtil.isUserInfoSuccess(result);
                        // An empty msg in the parsed result counts as success.
                        if (FjjStringUtil.isNull(tr.msg)) {
                            FjjUtil.showSafeToast("回复成功");
                            window.dismiss();
                            // the first page is loaded again, so drop the comments already shown
                            mCommentBeans.clear();
                            // Raised before the new request so that any load-more still in flight
                            // is dropped when it returns.
                            refreshCount++;
                            // `this` is mFjjCallBack itself, so the reloaded page comes back
                            // through the getAllComment case.
                            TaskApi.startTask("getAllComment", this, mPostId, 1, 15);
                            // Paging restarts from page 1, so the next pull asks for page 2 again.
                            page = 1;
                            hasMoreData = true;
                        } else {
                            FjjUtil.showSafeToast(tr.msg);
                        }
                        break;

                    case "collect":
                        TaskResult tr2 = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(tr2.msg)) {
                            // The tag still holds IsCollect from before the toggle, so 0 means the
                            // post has just been favorited. The detail reload then updates the tag
                            // and icon.
                            int favorite = (int) iv_favorite.getTag();
                            FjjUtil.showSafeToast(favorite == 0 ? "收藏成功" : "取消收藏成功");
                            TaskApi.startTask("getPostDetail", mFjjCallBack, mPostId);
                        }

                        break;
                    case "likes":
                        // Handles replies to both browse and praise posts. The result is not
                        // checked, and only the detail is reloaded to show the new like count and
                        // icon.
                        TaskApi.startTask("getPostDetail", mFjjCallBack, mPostId);
                        break;
                    case "collectCircle":
                        TaskResult interactionBean = MsicUtil.isUserInfoSuccess(result);
                        if (FjjStringUtil.isNull(interactionBean.msg)) {
                            // Read before the reload, so 0 means the circle has just been
                            // followed.
                            int favorite = mPostBean.IsCricltCollect;
                            FjjUtil.showSafeToast(favorite == 0 ? "关注成功" : "取消关注成功");
                            TaskApi.startTask("getPostDetail",mFjjCallBack,mPostId);
                        }

                        break;
                }
            }

        };

    }

    /**
     * Handles pulled pages only. Example: with pageSize 15, a page of 15 keeps hasMoreData true. A
     * page of 9 is appended and sets it false, so the next pull only shows the no-more toast and
     * makes no request.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mLoadMoreCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            List<CommentBean> commentBeans = MsicUtil.parseJsonToArray(result, CommentBean.class);
            mCommentBeans.addAll(commentBeans);
            adapter.notifyDataSetChanged();
            sv_post.onRefreshComplete();
            if (commentBeans.size() < pageSize) {
                hasMoreData = false;
            }
        }
    };




    /**
     * 评论listView的数据适配器
     */
    private void initCommentListView() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Returns 0 until initData has created the list.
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
                // Each row reads user details from cb.User. The praise icon depends on IsLike: 0
                // shows garden_praises and anything else shows garden_praise.
                CommentBean cb = mCommentBeans.get(position);
                // getVH is given the recycled convertView and the row layout, and its convertView
                // is the row returned below.
                FjjViewHolder vh = FjjViewHolder.getVH(convertView, parent.getContext(), R.layout.item_lv_comment);
                CircularImage ci_icon = vh.getView(R.id.ci_icon, CircularImage.class);
                TextView tv_post_name = vh.getTv(R.id.tv_post_name);
                TextView tv_week = vh.getTv(R.id.tv_week);
                TextView tv_comment = vh.getTv(R.id.tv_comment);
                TextView tv_post_time = vh.getTv(R.id.tv_post_time);
                final ImageView imageView = vh.getIv(R.id.iv_praise);

                imageView.setImageResource(cb.IsLike == 0 ? R.drawable.garden_praises:R.drawable.garden_praise);

                Glide.with(parent.getContext()).load(HttpConstant.formatUrl(cb.User.HeadPic)).placeholder(R.drawable.broken).into(ci_icon);
                tv_post_name.setText(cb.User.Name);
                tv_week.setText("孕" + cb.User.Week + "周");
                tv_comment.setText(cb.Content);
                tv_post_time.setText(cb.AddTime);

                return vh.convertView;
            }
        };

        lv_comment.setAdapter(adapter);



    }

    /**
     * Filled by ViewUtils.inject in onCreate. Most of these are written by the getPostDetail case.
     */
    @ViewInject(R.id.img)
    private ImageView imageView;
    @ViewInject(R.id.checkbox)
    private CheckBox checkBox;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.tv_Synopsis)
    private TextView synopsis;
    @ViewInject(R.id.CollectCount)
    private TextView CollectCount;
    @ViewInject(R.id.tv_post_title)
    private TextView title;
    @ViewInject(R.id.tv_time)
    private TextView time;

    @ViewInject(R.id.iv_head)
    private ImageView ivHead;
    @ViewInject(R.id.iv_popularity)
    private ImageView ivPopularity;
    @ViewInject(R.id.iv_comment)
    private ImageView ivComment;
    @ViewInject(R.id.iv_praise)
    private ImageView ivPraise;
    @ViewInject(R.id.tv_praise)
    private TextView tvPraise;
    @ViewInject(R.id.tv_comment)
    private TextView tvComment;
    @ViewInject(R.id.tv_popularity)
    private TextView tvPopularity;
    @ViewInject(R.id.tv_post_content)
    private TextView tvContent;
    @ViewInject(R.id.iv_favorite)
    private ImageView iv_favorite;
    @ViewInject(R.id.iv_circle)
    private ImageView ivCircle;

}
