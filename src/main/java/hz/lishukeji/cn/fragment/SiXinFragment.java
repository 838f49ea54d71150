/*
 * Shows a paged list of private-message entries from TaskApi.getSiXinList, 15 per page, in a
 * pull-to-refresh list whose rows open a doctor reply detail screen with the whole bean.
 * onActivityCreated requests page 1 and wires the list. The first load and each pull-down go
 * through mFjjCallBack, which clears and refills mSiXinBeanList. A pull-up requests the next page
 * with its own callback and appends to the list. page, hasMoreData and refreshCount coordinate the
 * two paths, and mLoadTimeOutRun ends the indicator after 3 seconds if no answer arrives.
 */
package hz.lishukeji.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.DoctorReplayDetailActivity;
import hz.lishukeji.cn.base.BaseFragment;
import hz.lishukeji.cn.bean.SiXinBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class SiXinFragment extends BaseFragment {


    private View mRootView;

    private PullToRefreshListView lv;

    /**
     * Created once and only cleared or appended to, never reassigned, so the adapter always reads
     * the same list object.
     */
    private List<SiXinBean> mSiXinBeanList = new ArrayList<SiXinBean>();
    private MyAdpater adapter;
    /**
     * A page shorter than this is treated as the last one and ends paging.
     */
    private final int pageSize = 15;

    private boolean hasMoreData;
    private int page;
    /**
     * Raised on each pull-down; a pull-up result is dropped if this value changed after its
     * request was sent.
     */
    private int refreshCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView=View.inflate(context, R.layout.activity_message,null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取数据
        page = 1;
        hasMoreData = true;
        // mFjjCallBack is a field initialised when the object is constructed, so it is already set
        // here even though it is declared at the end of the class.
        TaskApi.getSiXinList("getSiXinList",mFjjCallBack,1,pageSize);
        lv = (PullToRefreshListView) mRootView
                .findViewById(R.id.lv); // 下拉刷新
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                //获取数据
                refreshCount++;
                // Resets paging; refreshCount was raised just above, so any pending pull-up page
                // is discarded.
                page = 1;
                hasMoreData = true;
                TaskApi.getSiXinList("getSiXinList",mFjjCallBack,1,pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新时关闭刷新
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if(hasMoreData){
                    // Snapshot of the pull-down counter, compared when this page's result arrives.
                    final int requestCount = refreshCount;
                    TaskApi.getSiXinList("getSiXinList",new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<SiXinBean> siXinBeans = new ArrayList<>();
                            // An empty JSON array leaves siXinBeans empty, so the size check below
                            // ends paging.
                            if(result.equals("[]")){
                            }else{
                                siXinBeans = MsicUtil.parseJsonToArray(result, SiXinBean.class);
                                mSiXinBeanList.addAll(siXinBeans);
                                adapter.notifyDataSetChanged();

                            }
                            // If 15 rows arrive, paging continues; if 14 arrive, hasMoreData
                            // becomes false and later pull-ups only show the toast.
                            if(siXinBeans.size()<pageSize) {
                                hasMoreData = false;
                            }
                            lv.onRefreshComplete();
                        }
                    },++page,pageSize);
                }else{
                    FjjUtil.showSafeToast("没有更多数据了");
                    // With no more data, the indicator is closed 500 ms after the toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                        }
                    },500);
                }
            }
        });




        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SiXinBean sb = mSiXinBeanList.get(position);

                Intent intent = new Intent(parent.getContext(),DoctorReplayDetailActivity.class);
                // Passing the bean itself as an extra requires SiXinBean to be Serializable or
                // Parcelable.
                intent.putExtra("data",sb);


                SiXinFragment.this.startActivity(intent);
            }
        });
        adapter = new MyAdpater();
        lv.setAdapter(adapter);
    }

    @Override
    public View initView() {
        // Returns null; the view is built in onCreateView and wired in onActivityCreated instead.
        return null;
    }

    @Override
    public void initData() {

    }

    /**
     * 进行超时判断，
     */

    public Runnable  mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            // Both pull directions use this runnable; each pull removes the pending copy before
            // posting a new one, so only the latest 3 s timer runs.
            lv.onRefreshComplete();
        }
    };


    class MyAdpater  extends BaseAdapter{
        @Override
        public int getCount() {
            return mSiXinBeanList==null?0:mSiXinBeanList.size();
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
            SiXinBean sb = mSiXinBeanList.get(position);
            FjjViewHolder vh = FjjViewHolder.getVH(convertView,parent.getContext(),R.layout.item_lv_wenda);
            ImageView iv_head = vh.getIv(R.id.iv_head);
            TextView tv_name = vh.getTv(R.id.tv_name);
            View v_dot = vh.getView(R.id.v_dot,View.class);

            TextView tv_question = vh.getTv(R.id.tv_question);
            TextView tv_answer = vh.getTv(R.id.tv_answer);
            TextView tv_time = vh.getTv(R.id.tv_time);
            // Loads the doctor picture with Glide and shows the brokens drawable until the image
            // arrives.
            Glide.with(parent.getContext()).load(HttpConstant.formatUrl(sb.DoctorPic)).placeholder(R.drawable.brokens).into(iv_head);
            tv_name.setText(sb.DoctorName);
            // Wraps the question text in curly quotation marks.
            tv_question.setText("“"+sb.QuizContent+"”");
            tv_time.setText(sb.QuizDate);

            // IsRead is a nullable Boolean: false shows the unread dot, and true or null hides it.
            if(sb.IsRead!=null){
                v_dot.setVisibility(sb.IsRead?View.GONE:View.VISIBLE);
            }else{
                v_dot.setVisibility(View.GONE);
            }



            return vh.convertView;
        }
    }
    /**
     * Handles the first load and each pull-down: it clears and refills the shared list instead of
     * appending, then closes the indicator; any other action is ignored.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            switch (action) {
                case "getSiXinList":
                    List<SiXinBean> siXinBeans = MsicUtil.parseJsonToArray(result, SiXinBean.class);
                    mSiXinBeanList.clear();
                    mSiXinBeanList.addAll(siXinBeans);
                    adapter.notifyDataSetChanged();
                    lv.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };
}
