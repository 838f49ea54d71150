/*
 * Shows one question with its pictures and a paged list of answers, and lets the user favourite,
 * delete, reorder and like them. onCreate binds the views and sends the favourite-state, detail
 * and browse requests. onResume then clears the list and fetches the first comment page.
 * mFjjCallBack dispatches detail, first-page, favourite-toggle and delete responses by their
 * action string, and mLoadMoreCallBack appends the pages that pull-to-refresh asks for. Comment
 * state lives in questionCommentlist, page, hasMoreData and Order, and commentRequestId lets
 * latestOnly drop comment responses that arrive after the list was reset. initFjjCallBack and
 * initCommentListView must run before onResume, which uses both the callback and the adapter.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import demo.PullToRefreshBase;
import demo.PullToRefreshScrollView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.QuestionCommentlistBean;
import hz.lishukeji.cn.bean.QuestionDetailNewBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.settingactivity.PersonalCenterActivity;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.ui.GirdViewForScrollView;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QustionDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True while another comment page may exist. mLoadMoreCallBack sets it to false when a page
     * comes back shorter than pageSize, and every reset sets it back to true.
     */
    private boolean hasMoreData;
    private QuestionDetailNewBean qdb;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private ImageView iv_details_close;
    private ImageView iv_details_delete;
    private ImageView iv_collect;
    private TextView tv_details_name,tv_details_content;
    private TextView tv_details_time;
    private TextView tv_details_num;
    private ListViewForScrollView lv_answer;
    private BaseAdapter adapter;
    private GirdViewForScrollView gv_pic;
    /**
     * Last comment page requested, counting from 1. Pull-to-refresh pre-increments it, so two
     * pulls after a reset request pages 2 and 3.
     */
    private int page;
    private final int pageSize = 15;
    /**
     * Sort order passed to qComments: 1 for "useful", which is the initial value, and 0 for
     * "newest".
     */
    private int Order;
    private TextView tv_details_newest,tv_details_useful;
    private PullToRefreshScrollView sv_qustion;
    private String uId;
    private String qId;
    private LinearLayout ll_collect;
    /**
     * Picture URLs handed to BigPicBrowseActivity from a comment's grid. It is rebuilt on each
     * tap.
     */
    private ArrayList<Object> pics;
    /**
     * Comments shown by adapter, in arrival order. Pages are appended to it, and each reset clears
     * it.
     */
    private ArrayList<QuestionCommentlistBean> questionCommentlist=new ArrayList<>();
    private LinearLayout ll_details_qustion,ll_details_reply;
    /**
     * Favourite flag from the server, where 1 means favourited. A successful collectUx response
     * flips it between 1 and 0.
     */
    private int isFavourite;
    private String userId;
    /**
     * Generation counter for comment requests. Each reset increments it, so responses wrapped by
     * latestOnly under an older value are ignored.
     */
    private int commentRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_details);
        initData();
        initFjjCallBack();
        initCommentListView();
        // The response arrives in mFjjCallBack under "questionDetail", which fills the header or
        // finishes the activity.
        TaskApi.questionDetail("questionDetail",mFjjCallBack,qId);

        // Records a view of the question. The response is not used.
        TaskApi.browse("browse", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

            }
        },qId,"4", HttpConstant.CHEESE_BROWSE);

        sv_qustion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Removing before posting keeps only one timeout pending. Three quick pulls still
                // end the spinner 3000 ms after the last one, even if no response ever arrives.
                sv_qustion.removeCallbacks(mLoadTimeOutRun);
                sv_qustion.postDelayed(mLoadTimeOutRun,3000);
                // Pre-increment: with page at 1, this pull requests page 2, and page keeps that
                // value for the next pull.
                if (hasMoreData) {
                    TaskApi.qComments("qComments", latestOnly(mLoadMoreCallBack), qId, ++page, pageSize, "", Order);
                }else {
                    // Shows a toast and ends the spinner at once instead of sending a request.
                    FjjUtil.showSafeToast("没有更多评论了");
                    sv_qustion.onRefreshComplete();
                }
            }
        });
    }
    /**
     * Ends the pull-to-refresh spinner. onRefresh posts it as a timeout.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            sv_qustion.onRefreshComplete();
        }
    };

    /**
     * Wraps a callback so it runs only if commentRequestId still has the value it had when the
     * wrapper was made. Example: a load-more is sent while the id is 3, then the user taps
     * "newest", which raises it to 4 and clears the list. When the late page reaches the wrapper,
     * it sees 3 != 4 and is dropped instead of being appended to the new order's list. Load-more
     * itself does not increment the id, so only resets can cancel it.
     */
    private FjjNetWorkUtil.FjjHttpCallBack latestOnly(final FjjNetWorkUtil.FjjHttpCallBack callBack) {
        final int requestId = commentRequestId;
        return new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if (requestId == commentRequestId) {
                    callBack.onHttpResult(action, result, extras);
                }
            }
        };
    }

    /**
     * Handles pages 2 and later from pull-to-refresh, always wrapped by latestOnly.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mLoadMoreCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {

            List<QuestionCommentlistBean> questionCommentlistBeen = MsicUtil.parseJsonToArray(result, QuestionCommentlistBean.class);
            // A null parse result stops the spinner but leaves the list and hasMoreData unchanged.
            if (questionCommentlistBeen == null) {
                sv_qustion.onRefreshComplete();
                return;
            }
            questionCommentlist.addAll(questionCommentlistBeen);
            adapter.notifyDataSetChanged();
            sv_qustion.onRefreshComplete();

            // A short page ends paging. 15 results keep hasMoreData true, while 9 set it false, so
            // the next pull only shows the toast.
            if (questionCommentlistBeen.size() < pageSize) {
                hasMoreData = false;
            }

        }
    };
    /**
     * Resets paging to page 1 in "useful" order, reads the question id ("id") and author id
     * ("uId") from the intent, binds views and listeners, and asks for the favourite state. It
     * runs before initFjjCallBack, so nothing here may use mFjjCallBack.
     */
    @Override
    public void initData() {
        Order = 1;
        page=1;
        hasMoreData = true;
        qId = getIntent().getStringExtra("id");
        uId=getIntent().getStringExtra("uId");
        // Current user's id, sent as uid when liking a comment.
        userId = MyApplication.getUserId_2();
        iv_details_close = (ImageView) findViewById(R.id.iv_details_close);
        iv_details_close.setOnClickListener(this);
        iv_details_delete = (ImageView) findViewById(R.id.iv_details_delete);
        iv_details_delete.setOnClickListener(this);

        iv_collect=(ImageView) findViewById(R.id.iv_collect);

        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);

        tv_details_name = (TextView) findViewById(R.id.tv_details_name);
        tv_details_content= (TextView) findViewById(R.id.tv_details_content);
        tv_details_time= (TextView) findViewById(R.id.tv_details_time);

        tv_details_num= (TextView) findViewById(R.id.tv_details_num);
        lv_answer = (ListViewForScrollView) findViewById(R.id.lv_answer);
        gv_pic = (GirdViewForScrollView) findViewById(R.id.gv_pic);
        tv_details_newest= (TextView) findViewById(R.id.tv_details_newest);
        tv_details_newest.setOnClickListener(this);
        tv_details_useful= (TextView) findViewById(R.id.tv_details_useful);
        tv_details_useful.setOnClickListener(this);
        sv_qustion = (PullToRefreshScrollView) findViewById(R.id.sv_qustion);

        ll_details_qustion = (LinearLayout) findViewById(R.id.ll_details_qustion);
        // A touch on this area opens AskActivity. The listener returns false, leaving the event
        // unconsumed.
        ll_details_qustion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startActivity(new Intent(QustionDetailsActivity.this, AskActivity.class));
                return false;
            }
        });
        ll_details_reply = (LinearLayout) findViewById(R.id.ll_details_reply);
        // Opens QuestionCommentActivity for the whole question without a commentId; a tap on a
        // comment row also passes one.
        ll_details_reply.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Intent intent = new Intent(QustionDetailsActivity.this, QuestionCommentActivity.class);
                intent.putExtra("questionId", qId);
                startActivity(intent);
                return false;
            }
        });

        // Uses its own callback, so this request does not depend on mFjjCallBack being built yet.
        // "IsFavourite" equal to 1 shows the collected icon and any other value the uncollected
        // one; malformed JSON leaves the icon as it is.
        TaskApi.isFavourite("isFavourite", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    isFavourite = jsonObject.getInt("IsFavourite");
                    if (isFavourite == 1) {
                        iv_collect.setImageResource(R.drawable.new_collect);
                    }else {
                        iv_collect.setImageResource(R.drawable.new_uncollect);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },""+qId,"4");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_details_close:
                finish();
                break;
            case R.id.iv_details_delete:
                // The result comes back in mFjjCallBack under "delQuestion".
                TaskApi.delQuestion("delQuestion",mFjjCallBack,qId);
                break;
            // Switching order resets the list before requesting. Clearing and notifying first
            // keeps the list view from showing rows of the old order, page and hasMoreData restart
            // paging, and the id bump makes pending responses of the old order be dropped.
            case R.id.tv_details_newest:
                Order = 0;
                questionCommentlist.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                hasMoreData = true;
                commentRequestId++;
                TaskApi.qComments("qComments", latestOnly(mFjjCallBack), qId, 1, pageSize, "", Order);

                // Highlights the chosen tab and greys the other.
                tv_details_newest.setTextColor(Color.parseColor("#FF7693"));
                tv_details_useful.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_details_useful:
                Order = 1;
                questionCommentlist.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                hasMoreData = true;
                commentRequestId++;
                TaskApi.qComments("qComments", latestOnly(mFjjCallBack), qId, 1, pageSize, "", Order);
                tv_details_useful.setTextColor(Color.parseColor("#FF7693"));
                tv_details_newest.setTextColor(Color.parseColor("#999999"));
                break;
            // Toggles the favourite with type "4", the same type the browse and isFavourite calls
            // send. The icon flips in mFjjCallBack only if the response contains "Count".
            case R.id.ll_collect:
                HashMap<String, String> map = new HashMap<>();
                map.put("aid", qId);
                map.put("type", "4");
                map.put("uid", MyApplication.getUserId_2());

                TaskApi.collectUx("collectUx", mFjjCallBack, map);
                break;
            default:
                break;
        }
    }
    /**
     * Builds the adapter that renders questionCommentlist into lv_answer. Each row shows author,
     * state, text, time and counts, and wires avatar, row, like and picture taps.
     */
    private void initCommentListView() {

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return questionCommentlist == null ? 0 : questionCommentlist.size();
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

                final QuestionCommentlistBean qcb=questionCommentlist.get(position);
                // getVH is given the convertView and the row layout, and its convertView is what
                // this method returns at the end.
                FjjViewHolder vh = FjjViewHolder.getVH(convertView, parent.getContext(), R.layout.item_lv_question_detail);
                RelativeLayout rl = vh.getView(R.id.rl, RelativeLayout.class);
                ImageView iv_details_icon = vh.getIv(R.id.iv_details_icon);
                TextView tv_details_name = vh.getTv(R.id.tv_details_name);



                TextView tv_week = vh.getTv(R.id.tv_week);
                TextView tv_details_content = vh.getTv(R.id.tv_details_content);
                TextView tv_details_time = vh.getTv(R.id.tv_details_time);
                TextView tv_repla_count = vh.getTv(R.id.tv_repla_count);
                ImageView iv_repla_count = vh.getIv(R.id.iv_repla_count);
                ImageView iv_praise_count = vh.getIv(R.id.iv_praise_count);
                TextView tv_praise_count = vh.getTv(R.id.tv_praise_count);
                GridView gv = vh.getView(R.id.gv, GridView.class);

                //获取&判断
                String s = HttpConstant.formatUrl(qcb.getUser().getHeadPic());
                s = HttpConstant.formatUrl(s);
                GlideManager.setRoundImage(QustionDetailsActivity.this,s,iv_details_icon);
                iv_details_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 自己或该特殊账号的头像不跳转个人中心
                        if(MyApplication.getUserId_2().equals(qcb.getUser().Id+"")||"100224".equals(qcb.getUser().Id+"")){
                        }else {
                            Intent intent=new Intent(QustionDetailsActivity.this, PersonalCenterActivity.class);
                            intent.putExtra("id",""+qcb.getUser().Id);
                            startActivity(intent);
                        }
                    }
                });


                tv_details_name.setText(qcb.getUser().getName());
                tv_week.setText(qcb.getUser().getState());
                tv_details_content.setText(qcb.getContent());
                tv_details_time.setText(qcb.Time);
                tv_repla_count.setText(qcb.getCommentCount()+"");
                tv_praise_count.setText(qcb.getLikeCount()+"");

                // Tapping a row opens QuestionCommentActivity for this comment, passing the
                // question id and the comment id as strings.
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QustionDetailsActivity.this, QuestionCommentActivity.class);
                        intent.putExtra("questionId",qId);
                        intent.putExtra("commentId",""+qcb.getId());
                        startActivity(intent);
                    }
                });
                // IsLike 0 selects comment_islike, and any other value selects comment_like.
                if(qcb.IsLike == 0){
                    iv_praise_count.setImageResource(R.drawable.comment_islike);
                }else {
                    iv_praise_count.setImageResource(R.drawable.comment_like);
                }

                // Sends a like toggle for this comment with type "8" and the current time in
                // milliseconds. On any response it flips the local state without reading the
                // result: IsLike 0 with 4 likes becomes IsLike 1 with 5, and a second tap returns
                // it to 0 with 4. notifyDataSetChanged then redraws the row from the changed bean.
                iv_praise_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //aid：点赞的评论Id，uid:用户ID
                        final Map<String, String> params = new HashMap();
                        params.put("aid",""+qcb.getId());
                        params.put("uid",userId);
                        params.put("type","8");
                        params.put("time",""+new Date().getTime());

                        TaskApi.collectLikes("likes", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                if(qcb.IsLike == 0){
                                    qcb.setLikeCount(qcb.getLikeCount()+1);
                                    qcb.IsLike=1;
                                }else {
                                    qcb.setLikeCount(qcb.getLikeCount()-1);
                                    qcb.IsLike=0;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }, params);
                    }
                });

                // A comment whose Pics is null hides its grid. Otherwise a new adapter over that
                // list is set on each bind, so a reused row shows the current comment's pictures.
                if (qcb.Pics == null) {
                    gv.setVisibility(View.GONE);
                } else {
                    gv.setVisibility(View.VISIBLE);
                    gv.setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return qcb.Pics == null ? 0 : qcb.Pics.size();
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
                            // Each cell is inflated anew without reusing convertView and loads the
                            // formatted URL, showing the placeholder until the image is ready.
                            View v = View.inflate(parent.getContext(), R.layout.item_post_layout, null);
                            ImageView iv = (ImageView) v.findViewById(R.id.iv_post_icon);
                            String url = qcb.Pics.get(position);
                            Glide.with(parent.getContext()).load(HttpConstant.formatUrl(url)).placeholder(R.drawable.brokens).into(iv);

                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Copies all of this comment's pictures into pics and opens
                                    // the browser with the whole set and the tapped index.
                                    pics = new ArrayList<>();
                                    pics.clear();
                                    for (int i = 0; i < qcb.Pics.size(); i++) {
                                        pics.add(qcb.Pics.get(i));
                                    }
                                    Intent intent = new Intent(QustionDetailsActivity.this, BigPicBrowseActivity.class);
                                    intent.putExtra("pics", pics);
                                    intent.putExtra("position", position);
                                    startActivity(intent);
                                }
                            });
                            return v;
                        }
                    });
                }

                return vh.convertView;
            }
        };

        lv_answer.setAdapter(adapter);

    }


    /**
     * Each return to the foreground, including the first start after onCreate, clears the comments
     * and reloads page 1 in the current order. Returning from QuestionCommentActivity therefore refetches
     * the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        questionCommentlist.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        hasMoreData = true;
        // Bumping the id before the request drops any comment response still in flight from
        // before, so it is not appended to the refetched list.
        commentRequestId++;
        // The response is handled in mFjjCallBack under "qComments".
        TaskApi.qComments("qComments",latestOnly(mFjjCallBack),qId,1,pageSize,"",Order);
    }




    /**
     * Builds the shared callback for every request sent with mFjjCallBack, dispatching on the
     * action string each request was tagged with. Actions that match no case are ignored.
     */
    private void initFjjCallBack() {

        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

                switch (action) {
                    case "questionDetail":
                        // An empty detail result is treated as a deleted question: a toast says so
                        // and the activity finishes.
                        if (FjjStringUtil.isNull(result)) {
                            FjjUtil.showSafeToast("该问题已被删除~");
                            finish();
                            break;
                        }
                        qdb = GsonUtil.getInstance().fromJson(result, QuestionDetailNewBean.class);
                        // Only the author, whose id equals the "uId" extra, keeps the delete
                        // button. INVISIBLE keeps its space in the layout.
                        if (!MyApplication.getUserId_2().equals(uId)) {
                            iv_details_delete.setVisibility(View.INVISIBLE);
                        }
                        tv_details_name.setText(qdb.getName());
                        tv_details_content.setText(qdb.getContent());
                        tv_details_time.setText(qdb.getCreateTime());
                        tv_details_num.setText(qdb.getCommentCount()+"条回答");

                        // Null pictures hide the grid. An adapter is still set, and its getCount
                        // returns 0 when either qdb or its picture list is null.
                        if(qdb.getPics() == null){
                            gv_pic.setVisibility(View.GONE);
                        }else {
                            gv_pic.setVisibility(View.VISIBLE);
                        }
                        gv_pic.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return qdb == null ? 0 : qdb != null && qdb.getPics() != null ? qdb.getPics().size():0;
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
                                View v = View.inflate(parent.getContext(), R.layout.item_post_layout, null);
                                ImageView iv = (ImageView) v.findViewById(R.id.iv_post_icon);
                                String url = qdb.getPics().get(position);
                                Glide.with(parent.getContext()).load(HttpConstant.formatUrl(url)).placeholder(R.drawable.brokens).into(iv);

                                return v;
                            }
                        });
                        // Copies the question's pictures into a String list and opens the browser
                        // at the tapped index.
                        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ArrayList<String> pisc = new ArrayList<>();
                                for (String picsBean:qdb.getPics()) {
                                    pisc.add(picsBean);
                                }
                                Intent intent=new Intent(QustionDetailsActivity.this, BigPicBrowseActivity.class);
                                intent.putExtra("pics",pisc);
                                intent.putExtra("position",position);
                                startActivity(intent);

                            }
                        });

                        break;
                    // First-page comments from onResume and the order tabs. A null or empty result
                    // leaves the list and the spinner unchanged. Unlike mLoadMoreCallBack, this
                    // case does not compare the count with pageSize, so hasMoreData stays true
                    // after this page.
                    case "qComments":
                        List<QuestionCommentlistBean> questionCommentlistBeanList = MsicUtil.parseJsonToArray(result, QuestionCommentlistBean.class);
                        if(questionCommentlistBeanList == null||questionCommentlistBeanList.size()<=0){
                        }else {
                            questionCommentlist.addAll(questionCommentlistBeanList);
                            adapter.notifyDataSetChanged();
                            sv_qustion.onRefreshComplete();
                        }
                        break;
                    case "collectUx":
                        // A response containing "Count" counts as success and flips isFavourite.
                        // The toast shows only when the question becomes favourited, and the icon
                        // follows the new value.
                        if(result.contains("Count")){
                            isFavourite = isFavourite == 1 ? 0:1;
                            if(isFavourite == 1){
                                FjjUtil.showSafeToast("妥妥的收好了~");
                            }
                            iv_collect.setImageResource(isFavourite==1 ? R.drawable.new_collect : R.drawable.new_uncollect);
                        }
                        break;
                    case "delQuestion":
                        // Only the exact body "true" closes the screen; any other response leaves
                        // it open.
                        if (result.equals("true")) {
                            finish();
                        }
                        break;
                }

            }
        };
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 123456 restarts this activity through FjjUtil.restartActivity.
        if(requestCode==123456){
            FjjUtil.restartActivity(this);
        }
    }


}
