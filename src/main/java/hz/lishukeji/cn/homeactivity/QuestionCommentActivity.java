/*
 * Shows the replies posted under one comment on a question and lets the user add a reply. initData
 * reads the question and comment ids from the launching intent, wires the close button, input box
 * and list, then loads the replies through getSubordinateComment. Sending from the input box posts
 * the text with TaskApi.comment; its callback clears the box and reloads the list. The reply list
 * field is the state shared between the network callbacks and MyAdapter, which reads it on every
 * draw.
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.SubordinateCommentBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

/*
Activity问问眼详情下回复详情页面
 */
public class QuestionCommentActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_question_commet;
    private ImageView iv_details_close;
    private EditText et_reply;
    private MyAdapter adapter;
    /**
     * Each successful load replaces this list as a whole rather than adding to it, and the adapter
     * reads the field directly, so notifyDataSetChanged is enough to show the new rows.
     */
    private List<SubordinateCommentBean> subordinateCommentBeen;
    private String questionId, commentId;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_commet);
        initData();
    }

    @Override
    public void initData() {
        // Both ids go unchanged into the load request and the post request; getStringExtra gives
        // null when the launcher did not supply an extra.
        questionId = getIntent().getStringExtra("questionId");
        commentId = getIntent().getStringExtra("commentId");
        subordinateCommentBeen = new ArrayList<SubordinateCommentBean>();
        adapter = new MyAdapter();
        iv_details_close = (ImageView) findViewById(R.id.iv_details_close);
        iv_details_close.setOnClickListener(this);
        et_reply = (EditText) findViewById(R.id.et_reply);
        lv_question_commet = (ListView) findViewById(R.id.lv_question_commet);
        lv_question_commet.setAdapter(adapter);
        getSubordinateComment();
        et_reply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Input made only of whitespace is rejected with a toast; the trim applies only to
                // this check, so the text that is sent keeps its spaces.
                if (et_reply.getText().toString().trim().equals("")) {
                    FjjUtil.showSafeToast("请发表一下意见吧~");
                } else {
                    content = et_reply.getText().toString();
                    //评论请求
                    TaskApi.comment("comment", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // The callback does not inspect the result, so any response clears the
                            // box and triggers a reload.
                            et_reply.setText("");
                            getSubordinateComment();
                        }
                    }, content, questionId, commentId, "");
                }
                // Returning true consumes every editor action, including the empty-input case, so
                // the keyboard's default handling never runs.
                return true;
            }
        });
    }

    /*
    获取二级评论
     */
    private void getSubordinateComment() {
        TaskApi.qComments("qComments", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // A response of exactly "[]" leaves the previous list and the scroll position
                // untouched; any other response is parsed into a fresh list.
                if (!result.equals("[]")) {
                    subordinateCommentBeen = MsicUtil.parseJsonToArray(result, SubordinateCommentBean.class);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the newest reply at the bottom, for example selection 4 when five
                    // replies are loaded.
                    lv_question_commet.setSelection(adapter.getCount() - 1);
                }
            }
        }, questionId, 1, 1000, commentId, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_details_close:
                // Closes only this screen and returns to the one that opened it.
                finish();
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null check makes an unset list show zero rows instead of throwing.
            return subordinateCommentBeen == null ? 0 : subordinateCommentBeen.size();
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
            // A new row is inflated only when the list has no recycled view to offer; its child
            // views are cached in a ViewHolder stored as the tag, so reused rows skip the
            // findViewById calls.
            if (convertView == null) {
                view = View.inflate(QuestionCommentActivity.this, R.layout.item_question_comment, null);
                vh = new ViewHolder();
                CircularImage iv_question_comment_icon = (CircularImage) view.findViewById(R.id.iv_question_comment_icon);
                TextView tv_question_comment_name = (TextView) view.findViewById(R.id.tv_question_comment_name);
                TextView tv_question_comment_week = (TextView) view.findViewById(R.id.tv_question_comment_week);
                TextView tv_question_comment_time = (TextView) view.findViewById(R.id.tv_question_comment_time);
                TextView tv_question_comment_content = (TextView) view.findViewById(R.id.tv_question_comment_content);
                vh.iv_question_comment_icon = iv_question_comment_icon;
                vh.tv_question_comment_name = tv_question_comment_name;
                vh.tv_question_comment_week = tv_question_comment_week;
                vh.tv_question_comment_time = tv_question_comment_time;
                vh.tv_question_comment_content = tv_question_comment_content;
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            SubordinateCommentBean qb = subordinateCommentBeen.get(position);
            SubordinateCommentBean.UserBean user = qb.getUser();
            // The avatar path goes through HttpConstant.formatUrl before loading, and the broken
            // image is shown while Glide loads it.
            Glide.with(parent.getContext()).load(HttpConstant.formatUrl(qb.getUser().getHeadPic())).placeholder(R.drawable.broken).into(vh.iv_question_comment_icon);
            vh.tv_question_comment_name.setText(user.getName());
            vh.tv_question_comment_week.setText(user.getState());
            // The time is read from the public Time field, while the other values come from
            // getters.
            vh.tv_question_comment_time.setText(qb.Time);
            vh.tv_question_comment_content.setText(qb.getContent());
            return view;
        }
    }

    /**
     * Holds one row's child views so that recycled rows can be refilled without searching the
     * layout again.
     */
    public class ViewHolder {
        private ImageView iv_question_comment_icon;
        private TextView tv_question_comment_name, tv_question_comment_week, tv_question_comment_time
                , tv_question_comment_content;
    }
}
