/*
 * Shows one question in detail, identified by the "id" string extra. onCreate starts a
 * "getQuestionDetail" request, records a browse, then finds the views. Both the detail and the
 * "collect" requests report to the single mFjjCallBack, which dispatches on the action string. The
 * detail reply is parsed into qdb, which then drives the header, the favorite icon, the avatar and
 * all-replies clicks, the picture grid and the answer list. The favorite button toggles through
 * "collect" requests, and isCollectting allows only one of them at a time.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.QuestionDetailBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;
import hz.lishukeji.cn.shequactivity.HisActivity;
import hz.lishukeji.cn.ui.GirdViewForScrollView;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 问题详情页
 *
 */

public class Details extends BaseActivity {
    private String id;
    private ImageView iv_details_icon;
    private ImageView iv_details_gg;
    private TextView tv_details_name;
    private TextView tv_week;
    private TextView tv_details_content;
    private ImageView iv_collect;
    private TextView tv_details_time;
    private TextView tv_entire_answer;
    private TextView tv_repla_count;
    private GirdViewForScrollView lv_pic;
    private ListViewForScrollView lv_answer;
    private QuestionDetailBean qdb;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Set while a collect request is in flight. The collect reply or failure handler clears it.
     */
    private boolean isCollectting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_details);
        // Must run before startTask, because the request is handed mFjjCallBack and would
        // otherwise receive null.
        initFjjCallBack();
        id = getIntent().getStringExtra("id");
        TaskApi.startTask("getQuestionDetail", mFjjCallBack, id);
        initData();
        tv_details_name = (TextView) findViewById(R.id.tv_details_name);
        iv_details_icon = (ImageView) findViewById(R.id.iv_details_icon);
        //广告
        iv_details_gg = (ImageView) findViewById(R.id.iv_details_gg);
        tv_details_content = (TextView) findViewById(R.id.tv_details_content);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_details_time = (TextView) findViewById(R.id.tv_details_time);
        tv_repla_count = (TextView) findViewById(R.id.tv_repla_count);
        lv_answer = (ListViewForScrollView) findViewById(R.id.lv_answer);
        //图片
        lv_pic = (GirdViewForScrollView) findViewById(R.id.lv_pic);
        //全部回复
        tv_entire_answer = (TextView) findViewById(R.id.tv_entire_answer);
        //收藏
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login and no request is made.
                if (!MsicUtil.isLogined()) {
                    //去登陆
                    startActivity(new Intent(Details.this, LoginActivity.class));
                } else {
                    // This blocks a second toggle until the first one answers. It also ignores
                    // taps before the detail has loaded, since qdb holds the current favorite
                    // state.
                    if (isCollectting || qdb == null) return;
                    isCollectting = true;
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    map.put("aid", id);
                    // Type "4" is the same content type that browse sends for this page.
                    map.put("type", "4");
                    TaskApi.startTask("collect", mFjjCallBack, map);
                }
            }
        });
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("问题详情");
        iv_home_share.setVisibility(View.GONE);
        browse();
    }

    private void browse() {
        // Records that the question was viewed. The empty callback ignores the reply.
        TaskApi.browse("browse", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
            }
        }, "" + id, "4", HttpConstant.CHEESE_BROWSE);
    }

    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "getQuestionDetail":
                        //问题详情
                        qdb = GsonUtil.getInstance().fromJson(result, QuestionDetailBean.class);
                        Glide.with(Details.this).load(HttpConstant.formatUrl(qdb.User.HeadPic)).placeholder(R.drawable.broken).into(iv_details_icon);
                        tv_details_name.setText(qdb.User.Name);
                        //孕周问题
                        tv_week.setText(qdb.User.Time);
                        tv_details_content.setText(qdb.Content);
                        tv_details_time.setText(qdb.CreateTime);
                        tv_repla_count.setText(qdb.CommentCount + "条回答");
                        // IsCollection 0 shows the enshrine icon, and any other value shows
                        // enshrines. The collect case uses the same rule.
                        iv_collect.setImageResource(qdb.IsCollection == 0 ? R.drawable.enshrine : R.drawable.enshrines);
                        //自己不显示
                        if (qdb.User.UserId.equals(MyApplication.getUserId_2())) {
                            iv_collect.setVisibility(View.GONE);
                        }
                        //点击头像
                        iv_details_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!qdb.User.UserId.equals(MyApplication.getUserId_2())) {
                                    //不是自己
                                    Intent intent = new Intent(Details.this, HisActivity.class);
                                    // HisActivity receives the id as an int, so UserId must be a
                                    // numeric string here.
                                    intent.putExtra("id", Integer.parseInt(qdb.User.UserId));
                                    startActivity(intent);
                                }
                            }
                        });
                        //查看全部回复
                        tv_entire_answer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!MsicUtil.isLogined()) {
                                    startActivity(new Intent(Details.this, LoginActivity.class));
                                } else {
                                    // ReplyIssue gets the question converted by toQustionBean
                                    // rather than the raw detail bean.
                                    Intent intent = new Intent(Details.this, ReplyIssue.class);
                                    intent.putExtra("userInfo", qdb.toQustionBean());
                                    startActivity(intent);
                                }
                            }
                        });
                        lv_answer.setAdapter(new MyAdapte(qdb.Comment));
                        //问题 图片
                        lv_pic.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                // Returns 0 until a detail with a Pics list exists.
                                return qdb != null && qdb.Pics != null ? qdb.Pics.size() : 0;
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
                                View v;
                                ImageView iv;
                                // A fresh row is inflated on every call. convertView is not
                                // reused.
                                v = View.inflate(parent.getContext(), R.layout.item_post_layout, null);
                                iv = (ImageView) v.findViewById(R.id.iv_post_icon);
                                QuestionDetailBean.PicsBean picsBean = qdb.Pics.get(position);
                                Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picsBean.PicUrl)).placeholder(R.drawable.brokens).into(iv);
                                return v;
                            }
                        });
                        lv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The viewer gets the raw PicUrl of every picture plus the tapped
                                // position, so it opens on the picture that was tapped. For
                                // example, tapping the third tile sends position 2.
                                ArrayList<String> pisc = new ArrayList<String>();
                                for (QuestionDetailBean.PicsBean pic : qdb.Pics) {
                                    pisc.add(pic.PicUrl);
                                }
                                Intent intent = new Intent(Details.this, BigPicBrowseActivity.class);
                                intent.putExtra("pics", pisc);
                                intent.putExtra("position", position);
                                startActivity(intent);
                            }
                        });
                        break;
                    case "collect":
                        // The new state comes from the old local value rather than from the reply.
                        // With IsCollection 0, a reply toasts 收藏成功 and stores 1, and the next
                        // reply toasts 取消收藏 and stores 0.
                        if (qdb.IsCollection == 0) {
                            FjjUtil.showSafeToast("收藏成功");
                            qdb.IsCollection = 1;
                        } else {
                            FjjUtil.showSafeToast("取消收藏");
                            qdb.IsCollection = 0;
                        }
                        iv_collect.setImageResource(qdb.IsCollection == 0 ? R.drawable.enshrine : R.drawable.enshrines);
                        isCollectting = false;
                        break;
                }
            }

            @Override
            public void onHttpFailed(String action, String result, Object[] extras) {
                switch (action) {
                    case "collect":
                        isCollectting = false;
                        break;
                }
            }

        };
    }

    /**
     * Lists the answers from qdb.Comment. The list passed in must not be null, because getCount
     * reads its size directly.
     */
    private class MyAdapte extends BaseAdapter {
        private List<QuestionDetailBean.CommentBean> list;

        public MyAdapte(List<QuestionDetailBean.CommentBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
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
            // FjjViewHolder.getVH supplies the row for this position, built from convertView and
            // item_lv_question_detail, and vh.convertView is what gets returned.
            FjjViewHolder vh = FjjViewHolder.getVH(convertView, parent.getContext(), R.layout.item_lv_question_detail);
            ImageView iv_details_icon = vh.getIv(R.id.iv_details_icon);
            TextView tv_details_name = vh.getTv(R.id.tv_details_name);
            TextView tv_week = vh.getTv(R.id.tv_week);
            TextView tv_details_content = vh.getTv(R.id.tv_details_content);
            TextView tv_details_time = vh.getTv(R.id.tv_details_time);
            final QuestionDetailBean.CommentBean cb = list.get(position);
            String s = HttpConstant.formatUrl(cb.User.HeadPic);
            // When formatUrl yields null, the broken placeholder drawable is loaded into the round
            // avatar instead.
            if (s == null) {
                GlideManager.setRoundImage(Details.this, R.drawable.broken, iv_details_icon);
            } else {
                GlideManager.setRoundImage(Details.this, s, iv_details_icon);
            }
            tv_details_name.setText(cb.User.Name);
            tv_week.setText(cb.User.Time);
            tv_details_content.setText(cb.Content);
            tv_details_time.setText(cb.CreateTime);
            iv_details_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Answers compare User.Id with the current user, while the question header
                    // uses User.UserId. Tapping your own avatar does nothing. Any other avatar
                    // opens HisActivity, and the id must parse as an int.
                    if (!cb.User.Id.equals(MyApplication.getUserId_2())) {
                        //不是自己
                        Intent intent = new Intent(Details.this, HisActivity.class);
                        intent.putExtra("id", Integer.parseInt(cb.User.Id));
                        startActivity(intent);
                    }
                }
            });
            return vh.convertView;
        }
    }
}
