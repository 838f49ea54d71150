/*
 * Shows one user's questions or answers in a single pull-to-refresh list, switched by two tab
 * labels and paged 15 at a time. pandr picks the tab: false loads myQuestions into mQustionList,
 * and true loads answerQuestions into qustionBeen. Item clicks read from the same list to open
 * QustionDetailsActivity. The shared callback handles page 1 for start-up, pull-down and tab
 * switches, replacing that tab's list, while pull-up asks for the next page with a per-request
 * callback that appends. Pull-down and tab switches reset refreshCount, page and hasMoreData, so
 * pull-up replies started before either are dropped.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.ProblemAdapter;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.QustionBean;
import hz.lishukeji.cn.homeactivity.QustionDetailsActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人问答
 */
public class PersonageQandAActivity extends BaseActivity implements View.OnClickListener{

    private ProblemAdapter adapter;
    private PullToRefreshListView lv;
    /**
     * Items for the answers tab (pandr true); replaced on page 1 and appended to on pull-up.
     */
    private List<QustionBean> qustionBeen;
    /**
     * Items for the questions tab (pandr false); replaced on page 1 and appended to on pull-up.
     */
    private List<QustionBean> mQustionList;

    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private String uId;
    /**
     * Last page requested for the current tab; a pull-down or a tab switch sets it back to 1.
     */
    private int page;
    /**
     * Bumped by pull-down and by tab switch; each pull-up callback compares it against the value
     * it captured when sent.
     */
    private int refreshCount;
    private final int pageSize = 15;
    /**
     * This flag is shared by both tabs; a pull-down or a tab switch turns it back on.
     */
    private boolean hasMoreData;
    private TextView tv_null;



    /**
     * false selects the questions tab and true the answers tab; it starts false, matching the
     * first request in initData.
     */
    private  boolean pandr=false;
    private TextView tv_problem;
    private TextView tv_replay;




    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage_qanda);
        initData();
    }


    @Override
    public void initData() {

        initTitleBar();
        tv_home_title.setText("孕育问答");
        iv_home_share.setVisibility(View.GONE);
        uId=getIntent().getStringExtra("uId");
        lv= (PullToRefreshListView) findViewById(R.id.lv);
        tv_null= (TextView) findViewById(R.id.tv_null);
        tv_problem= (TextView) findViewById(R.id.tv_problem);
        tv_replay= (TextView) findViewById(R.id.tv_replay);
        tv_problem.setOnClickListener(this);
        tv_replay.setOnClickListener(this);
        page=1;
        hasMoreData=true;
        initFjjCallBack();
        initListView();
        // The start-up load follows pandr's initial false, so the questions tab is filled first.
        TaskApi.myQuestions("myQuestions",mFjjCallBack,uId,1,pageSize);
    }

    private void initListView() {
        qustionBeen=new ArrayList<>();
        mQustionList=new ArrayList<>();
        adapter=new ProblemAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list shown depends on the selected tab
                List<QustionBean> shownList = pandr ? qustionBeen : mQustionList;
                Intent intent = new Intent(PersonageQandAActivity.this, QustionDetailsActivity.class);
                // Both extras are sent as strings by appending an empty string, and both are read
                // from the same item of the tab's list.
                intent.putExtra("id", shownList.get(position).getId() + "");
                intent.putExtra("uId",shownList.get(position).getUser().Id+"");
                startActivity(intent);
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Invalidates pull-up replies still in flight for either tab.
                refreshCount++;
                page=1;
                hasMoreData=true;
                // The reply goes to mFjjCallBack, where the action name decides which list it
                // replaces.
                if(pandr){
                    TaskApi.answerQuestions("answerQuestions",mFjjCallBack,uId,1,pageSize);
                }else {
                    TaskApi.myQuestions("myQuestions",mFjjCallBack,uId,1,pageSize);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Captured so the reply can tell whether a pull-down or tab switch happened
                    // while this page was loading.
                    final int requestCount = refreshCount;
                    // pandr is read when the request is sent, so the reply appends to the list of
                    // the tab that was selected then.
                    if(pandr){
                        // page is increased while the argument list is built, so the first pull-up
                        // after a reset asks for page 2.
                        TaskApi.answerQuestions("answerQuestions",new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                if (requestCount != refreshCount) {
                                    return;
                                }

                                List<QustionBean> getFansBeanList= new ArrayList<>();
                                if(result.equals("[]")){

                                }else{
                                    getFansBeanList = MsicUtil.parseJsonToArray(result, QustionBean.class);
                                    qustionBeen.addAll(getFansBeanList);
                                    adapter.setData(PersonageQandAActivity.this,qustionBeen);

                                }
                                // Fewer than pageSize items, including an empty array, ends
                                // paging: pages of 15, 15 and 4 items leave hasMoreData false
                                // after page 3.
                                if (getFansBeanList.size() < pageSize) {
                                    hasMoreData = false;
                                }
                                lv.onRefreshComplete();
                            }
                        },uId,++page, pageSize);
                    }else {
                        TaskApi.myQuestions("myQuestions",new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                if (requestCount != refreshCount) {
                                    return;
                                }
                                List<QustionBean> qustionBeans= new ArrayList<>();
                                if(result.equals("[]")){
                                }else{
                                    qustionBeans = MsicUtil.parseJsonToArray(result, QustionBean.class);
                                    mQustionList.addAll(qustionBeans);
                                    // The adapter is given the whole accumulated list, not just
                                    // the new page.
                                    adapter.setData(PersonageQandAActivity.this,mQustionList);

                                }
                                // Same end test as the answers branch: a short page stops further
                                // pull-up requests until a reset.
                                if (qustionBeans.size() < pageSize) {
                                    hasMoreData = false;
                                }
                                lv.onRefreshComplete();
                            }
                        },uId,++page, pageSize);
                    }

                } else {
                    FjjUtil.showSafeToast("没有更多数据了");
                    // No request is sent here, so this Handler ends the refresh after 500 ms
                    // instead of a callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }



    /**
     * Ends the refresh animation; it is posted 3 seconds after each gesture so the list is not
     * left spinning when no reply comes.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv.onRefreshComplete();
        }
    };
    /**
     * Builds the single callback used for every page-1 load; the switch on the action name lets it
     * serve both tabs, and any other action is ignored.
     */
    private void initFjjCallBack() {
        mFjjCallBack=new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action){
                    case "myQuestions":
                        if(!result.equals("[]")){
                            // A non-empty page 1 replaces the list object, so pages added earlier
                            // by pull-up are dropped.
                            mQustionList= MsicUtil.parseJsonToArray(result, QustionBean.class);
                            adapter.setData(PersonageQandAActivity.this,mQustionList);
                            tv_null.setVisibility(View.GONE);
                        }else {
                            // An empty result also clears the answers list and shows tv_null in
                            // place of the list.
                            qustionBeen.clear();
                            mQustionList=new ArrayList<>();
                            adapter.setData(PersonageQandAActivity.this,mQustionList);
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv.onRefreshComplete();
                        break;
                    case "answerQuestions":
                        if(!result.equals("[]")){
                            // A non-empty first page of answers replaces qustionBeen, dropping
                            // pages added earlier by pull-up.
                            qustionBeen= MsicUtil.parseJsonToArray(result,QustionBean.class);
                            adapter.setData(PersonageQandAActivity.this,qustionBeen);
                            tv_null.setVisibility(View.GONE);
                        }else {
                            // An empty result also clears the questions list and shows tv_null in
                            // place of the list.
                            mQustionList.clear();
                            qustionBeen=new ArrayList<>();
                            adapter.setData(PersonageQandAActivity.this,qustionBeen);
                            tv_null.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                        lv.onRefreshComplete();
                        break;
                }
            }
        };
    }


    /**
     * Highlights the given label, greys the other, resets paging and loads page 1 of the tab pandr
     * names, so onClick must set pandr before calling it.
     */
    private void chageColor(TextView textView){
        tv_problem.setTextColor(Color.parseColor("#C4C4C4"));
        tv_replay.setTextColor(Color.parseColor("#C4C4C4"));
        textView.setTextColor(Color.parseColor("#FF7693"));
        refreshCount++;
        page=1;
        hasMoreData=true;
        if(pandr){
            TaskApi.answerQuestions("answerQuestions", mFjjCallBack,uId,1,pageSize );
        }else {
            TaskApi.myQuestions("myQuestions", mFjjCallBack,uId,1,pageSize );
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_problem:
                // pandr is set before chageColor because chageColor reads it to choose which
                // request to send.
                pandr=false;
                chageColor(tv_problem);
                break;
            case R.id.tv_replay:
                pandr=true;
                chageColor(tv_replay);
                break;
        }
    }

}
