/*
 * Shows three lists of the user's own posts: questions, answers and favorites. Each list has a
 * MyAdapter tied to an arrow ImageView, and the arrow's tag decides whether the list is cut to two
 * rows or shows every loaded row. initView injects the views, sets the tag constants, builds one
 * shared network callback, and starts a short request for each list. onHttpResult tells the three
 * responses apart by their action string, then swaps the parsed list into the matching adapter.
 * Tapping a row opens QustionDetailsActivity with that row's QId, and the quiz button checks login
 * first.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.MyQustionBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class MyPager extends BasePager implements View.OnClickListener {

    /**
     * These views are set by ViewUtils.inject in initView, so they stay null until that call has
     * run.
     */
    @ViewInject(R.id.lv_question)
    private ListView lv_question;

    @ViewInject(R.id.lv_answer)
    private ListView lv_answer;

    @ViewInject(R.id.lv_favorite)
    private ListView lv_favorite;

    @ViewInject(R.id.iv_my_quiz)
    private ImageView iv_my_quiz;

    @ViewInject(R.id.iv_qustion)
    private ImageView iv_qustion;

    @ViewInject(R.id.iv_answer)
    private ImageView iv_answer;

    @ViewInject(R.id.iv_favorite)
    private ImageView iv_favorite;

    /**
     * Each list is passed to its adapter when the adapter is built; once a response arrives the
     * adapter's list field is replaced, so these fields then no longer hold what is on screen.
     */
    private List<MyQustionBean> mQuestionBeans;
    private List<MyQustionBean> mAnswerBeans;
    private List<MyQustionBean> mFavorteBeans;

    private MyAdapter mQuestionAdapter, mAnswerAdapter, mFavorteAdapter;

    //网络请求回应--集合
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

    /**
     * Tag values kept on each arrow ImageView: TYPE_DOWN means the section is collapsed to two
     * rows, TYPE_UP means all loaded rows show.
     */
    private String TYPE_UP;
    private String TYPE_DOWN;

    public MyPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.home_my, null);

        ViewUtils.inject(this, view);

        // These must be set before the init*View calls, because the MyAdapter constructor tags its
        // arrow with TYPE_DOWN and getCount calls equals on that tag; a null tag would make
        // getCount throw.
        TYPE_UP = "1";
        TYPE_DOWN = "0";

        // Built before any startTask so each request is handed a non-null callback; the action
        // string of each request is the key that onHttpResult switches on.
        initFjjCallBack();

        //初始化问题,开始加载我的问题的数据
        initQuestionView();
        // The first request passes 1 and 2, while the expand click repeats the same action with 1
        // and 10000.
        TaskApi.startTask("getMyQustion", mFjjCallBack, 1, 2);

        //初始化回答,开始加载我的回答的数据
        initAnswerView();
        TaskApi.startTask("getMyAnswer", mFjjCallBack, 1, 2);

        //初始化收藏,开始加载收藏
        initFavorteView();
        TaskApi.startTask("getMyFavorte", mFjjCallBack, 1, 2);

        iv_my_quiz.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_my_quiz:

                // A user who is not logged in is sent to LoginActivity instead of AskActivity.
                if (!MsicUtil.isLogined()) {

                    context.startActivity(new Intent(context, LoginActivity.class));

                } else {

                    context.startActivity(new Intent(context, AskActivity.class));
                }

                break;

        }

    }

    private void initQuestionView() {

        mQuestionBeans = new ArrayList<MyQustionBean>();

        mQuestionAdapter = new MyAdapter(mQuestionBeans, iv_qustion);

        lv_question.setAdapter(mQuestionAdapter);

        lv_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the adapter's list, not mQuestionBeans, because onHttpResult replaces the
                // adapter's list; position stays in range since getCount never exceeds
                // list.size().
                MyQustionBean myQustionBean = mQuestionAdapter.list.get(position);

                Intent intent = new Intent(context, QustionDetailsActivity.class);
                intent.putExtra("id", "" + myQustionBean.QId);
                context.startActivity(intent);

            }
        });

        //展开全部
        iv_qustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView iv = (ImageView) v;
                // When collapsed, mark TYPE_UP and request again with 1 and 10000, so the callback
                // swaps in the larger list. When expanded, no request is made: after the tag is
                // set to TYPE_DOWN, a refresh alone makes getCount fall back to at most two rows.
                if (iv.getTag().equals(TYPE_DOWN)) {

                    iv.setTag(TYPE_UP);
                    TaskApi.startTask("getMyQustion", mFjjCallBack, 1, 10000);

                } else {
                    iv.setTag(TYPE_DOWN);

                    mQuestionAdapter.notifyDataSetChanged();
                }

                // Called after the tag changes, so the arrow shows the new state.
                rotaIv(iv);

            }
        });

    }

    private void initAnswerView() {

        mAnswerBeans = new ArrayList<MyQustionBean>();

        mAnswerAdapter = new MyAdapter(mAnswerBeans, iv_answer);

        lv_answer.setAdapter(mAnswerAdapter);

        lv_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // As in the question list, the row is taken from the adapter's current list.
                MyQustionBean myQustionBean = mAnswerAdapter.list.get(position);

                Intent intent = new Intent(context, QustionDetailsActivity.class);
                intent.putExtra("id", "" + myQustionBean.QId);
                context.startActivity(intent);

            }
        });

        //展开回答
        iv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView iv = (ImageView) v;
                // Same collapse and expand toggle as the question arrow, applied to the answer
                // section.
                if (iv.getTag().equals(TYPE_DOWN)) {
                    iv.setTag(TYPE_UP);

                    TaskApi.startTask("getMyAnswer", mFjjCallBack, 1, 10000);

                } else {
                    iv.setTag(TYPE_DOWN);

                    mAnswerAdapter.notifyDataSetChanged();
                }

                rotaIv(iv);
            }
        });

    }

    private void initFavorteView() {

        mFavorteBeans = new ArrayList<MyQustionBean>();

        mFavorteAdapter = new MyAdapter(mFavorteBeans, iv_favorite);

        lv_favorite.setAdapter(mFavorteAdapter);

        lv_favorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MyQustionBean myQustionBean = mFavorteAdapter.list.get(position);

                Intent intent = new Intent(context, QustionDetailsActivity.class);
                intent.putExtra("id", "" + myQustionBean.QId);
                context.startActivity(intent);

            }
        });

        //展开收藏
        iv_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView iv = (ImageView) v;
                // Same toggle again, for the favorite section.
                if (iv.getTag().equals(TYPE_DOWN)) {
                    iv.setTag(TYPE_UP);

                    TaskApi.startTask("getMyFavorte", mFjjCallBack, 1, 10000);

                } else {
                    iv.setTag(TYPE_DOWN);

                    mFavorteAdapter.notifyDataSetChanged();
                }

                rotaIv(iv);

            }
        });

    }

    private void initFjjCallBack() {

        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {

                // Each case parses the response into MyQustionBean objects, sets that as the
                // adapter's list and refreshes it; any other action is ignored. The first request
                // and the expand request share one case, so whichever response is handled last
                // decides the rows.
                switch (action) {

                    case "getMyQustion"://问题

                        mQuestionAdapter.list = MsicUtil.parseJsonToArray(result, MyQustionBean.class);

                        mQuestionAdapter.notifyDataSetChanged();

                        break;

                    case "getMyAnswer":

                        mAnswerAdapter.list = MsicUtil.parseJsonToArray(result, MyQustionBean.class);
                        mAnswerAdapter.notifyDataSetChanged();

                        break;

                    case "getMyFavorte":

                        mFavorteAdapter.list = MsicUtil.parseJsonToArray(result, MyQustionBean.class);
                        mFavorteAdapter.notifyDataSetChanged();

                        break;

                }

            }
        };

    }

    //点击箭头,改变箭头的方向
    private void rotaIv(ImageView iv) {
        // Reads the tag the click has just updated: TYPE_DOWN shows write_below, any other tag
        // shows write_up.
        iv.setImageResource(iv.getTag().equals(TYPE_DOWN) ? R.drawable.write_below : R.drawable.write_up);
    }

    /**
     * One adapter class serves all three sections. getCount reads the arrow's tag on every call,
     * so changing the tag and then calling notifyDataSetChanged collapses or expands the rows.
     */
    private class MyAdapter extends BaseAdapter {

        public List<MyQustionBean> list;
        public ImageView iv;


        public MyAdapter(List<MyQustionBean> list, ImageView iv) {
            this.list = list;
            this.iv = iv;
            // Every section starts collapsed.
            this.iv.setTag(TYPE_DOWN);
        }

        @Override
        public int getCount() {

            // Example: with 7 items, tag "0" gives 2 and tag "1" gives 7; with 1 item, either tag
            // gives 1.
            return !iv.getTag().equals(TYPE_DOWN) || list.size() <= 2 ? list.size() : 2;

        }

        @Override
        public Object getItem(int position) {
            // The click handlers here fetch rows from list directly instead of through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // getVH gets convertView and the row layout item_lv_my_question, and the four
            // TextViews are looked up through the holder it returns.
            FjjViewHolder vh = FjjViewHolder.getVH(convertView, parent.getContext(),
                    R.layout.item_lv_my_question);

            TextView tv_my_content = vh.getTv(R.id.tv_my_content);
            TextView tv_my_name = vh.getTv(R.id.tv_my_name);
            TextView tv_my_time = vh.getTv(R.id.tv_my_time);
            TextView tv_my_hd = vh.getTv(R.id.tv_my_hd);

            MyQustionBean qb = list.get(position);

            tv_my_content.setText(qb.Content);
            tv_my_name.setText(qb.Name);
            tv_my_time.setText(qb.CreateTime);
            // The comment count is shown with the suffix 条回答.
            tv_my_hd.setText(qb.CommentCount + "条回答");

            return vh.convertView;
        }
    }


}
