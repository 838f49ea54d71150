/*
 * Shows a paged, pull-to-refresh list of doctor lecture entries for the id passed in the launching
 * intent, and opens the tapped entry in CheeseArticle. Every request goes through TaskApi under
 * the "uxDoctor" action with that id, a page number and a page size of 15. The first load and each
 * pull-down go to the shared callback, which replaces the list with page 1; each pull-up sends its
 * own callback that appends the next page. The fields page, hasMoreData and refreshCount tie the
 * two paths together. The adapter reads the list field on every draw, so replacing that field is
 * enough to change what is shown.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Context;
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

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.DoctorClassroomBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class DoctorActivity extends BaseActivity {
    private Intent intent;
    private PullToRefreshListView lv_doctor;
    private int id;
    private MyAdapter adapter;
    /**
     * Backing list for the adapter; the shared callback swaps in a new list object, while pull-up
     * replies append to the current one.
     */
    private List<DoctorClassroomBean> cbs;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Number of the last page requested; set to 1 by the first load and by each pull-down, and
     * raised by one just before each pull-up request.
     */
    private int page;
    /**
     * Cleared when a pull-up reply holds fewer than pageSize items; a pull-down sets it back to
     * true.
     */
    private boolean hasMoreData;
    private int pageSize=15;
    /** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
    private int refreshCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_doctor);
        initData();
    }

    @Override
    public void initData(){
        initTitleBar();
        hasMoreData=true;
        adapter=new MyAdapter();
        tv_home_title.setText("医生小讲堂");
        iv_home_share.setVisibility(View.GONE  );
        cbs=new ArrayList<DoctorClassroomBean>();
        // One intent is built here and reused for every tap; each tap overwrites its extras before
        // starting the article screen.
        intent=new Intent(this,CheeseArticle.class);
        Intent intents=getIntent();
        // The callback must exist before the first startTask below, which passes it by reference.
        initHttpCallBack();
        // A missing "id" extra gives 0, which is sent as is.
        id=intents.getIntExtra("id",0);
        // page is assigned 1 inside the argument list, so the first pull-up asks for page 2.
        TaskApi.startTask("uxDoctor", mFjjCallBack,
                id,page=1,pageSize);
        lv_doctor = (PullToRefreshListView) findViewById(R.id.lv_doctor);
        lv_doctor.setAdapter(adapter);
        lv_doctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Fallback that clears the refresh indicator after 3000 ms even if no response
                // arrives. Each pull first removes the earlier one.
                lv_doctor.removeCallbacks(mLoadTimeOutRun);
                lv_doctor.postDelayed(mLoadTimeOutRun, 3000);
                // Makes any pull-up reply still in flight stale: its captured count no longer
                // matches, so it is dropped instead of appending to the fresh page 1.
                refreshCount++;
                page=1;
                hasMoreData=true;
                // Page 1 is passed literally; the reply goes to the shared callback, which
                // replaces the list.
                TaskApi.startTask("uxDoctor", mFjjCallBack,
                        id,1,pageSize);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_doctor.removeCallbacks(mLoadTimeOutRun);
                // The timeout is posted before the hasMoreData check, so it is scheduled in both
                // branches below.
                lv_doctor.postDelayed(mLoadTimeOutRun, 3000);
                if(hasMoreData){
                    // Snapshot of refreshCount, compared with the live field when the reply
                    // arrives.
                    final int requestCount = refreshCount;
                    // The ++page in the arguments advances the field when the request is sent,
                    // whether or not its reply is later used.
                    TaskApi.startTask("uxDoctor", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<DoctorClassroomBean> qustionBeans = new ArrayList<DoctorClassroomBean>();
                            if (!result.equals("[]")) {
                                qustionBeans = MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
                                cbs.addAll(qustionBeans);
                                adapter.notifyDataSetChanged();
                            }
                            // With pageSize 15, a reply of 15 items keeps paging on; a reply of 7
                            // items, or "[]" (which leaves the local list empty), sets hasMoreData
                            // false, so the next pull-up only shows the toast.
                            if(qustionBeans.size()<pageSize){
                                hasMoreData=false;
                            }
                            lv_doctor.onRefreshComplete();

                        }
                    },id,++page,pageSize);
                }else{
                    FjjUtil.showSafeToast("没有更多数据了");
                    // With nothing left to load, the indicator is closed after 500 ms on a new
                    // Handler bound to the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_doctor.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
    }
    /**
     * Posted on the list view itself, so removeCallbacks on that view can cancel a pending run; it
     * only closes the refresh indicator and touches no data.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_doctor.onRefreshComplete();
        }
    };
    private void initHttpCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Only the "uxDoctor" action is handled; any other action leaves the list and the
                // indicator unchanged.
                switch (action){
                    case "uxDoctor":
                        if(!result.equals("[]")){
                            // Replaces the whole list, so a pull-down drops pages appended
                            // earlier. A "[]" reply empties the list.
                            cbs= MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
                            adapter.notifyDataSetChanged();
                        }else{
                            cbs=new ArrayList<DoctorClassroomBean>();
                            adapter.notifyDataSetChanged();
                        }
                        lv_doctor.onRefreshComplete();
                }
            }
        };

    }
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty.
            return cbs == null ? 0 : cbs.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed placeholders; getView reads rows from the list by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // A new row is inflated and its five views are cached in the tag once; recycled rows
            // reuse the cached holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_doctorrecommend_layout, null);
                viewHolder = new ViewHolder();
                ImageView iv_head= (ImageView) view.findViewById(R.id.iv_head);
                TextView tv_topic= (TextView) view.findViewById(R.id.tv_topic);
                TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
                TextView tv_status= (TextView) view.findViewById(R.id.tv_status);
                TextView tv_comment= (TextView) view.findViewById(R.id.tv_comment);


                viewHolder.iv_head=iv_head;
                viewHolder.tv_topic=tv_topic;
                viewHolder.tv_name=tv_name;
                viewHolder.tv_status=tv_status;
                viewHolder.tv_comment=tv_comment;
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_topic.setText(cbs.get(position).getTitle());
            viewHolder.tv_name.setText(cbs.get(position).getDoctorName());
            viewHolder.tv_status.setText(cbs.get(position).getHospitalOffices());
            // Appending an empty string makes setText receive a String, not an int that would be
            // taken as a resource id.
            viewHolder.tv_comment.setText(cbs.get(position).getGlanceCount()+"");
            String s=cbs.get(position).getDoctorPicUrl();
            // A null picture path shows the broken drawable. A path that does not start with
            // "http" is treated as relative and gets the host string put in front, so "/p.jpg"
            // becomes that host followed by "/p.jpg".
            if(s==null){
                GlideManager.setRoundImage(DoctorActivity.this, R.drawable.broken, viewHolder.iv_head);
            }else{
                if(!s.startsWith("http")){
                    s="http://api.host.example"+s;
                }
                GlideManager.setRoundImage(DoctorActivity.this, s, viewHolder.iv_head);
            }
            // Each row bind reinstalls the list's single click listener. The listener uses the
            // position passed to onItemClick, not the position of the row being bound.
            lv_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent.putExtra("id", cbs.get(position).getId());
                    intent.putExtra("url", "/mobile/DoctorForum/QustionDetailsActivity/");
                    startActivity(intent);
                }
            });

            return view;
        }
    }
    public class ViewHolder {
        private ImageView iv_head;
        private TextView tv_topic;
        private TextView tv_name;
        private TextView tv_status;
        private TextView tv_comment;
    }
}
