/*
 * Shows the general doctor lecture list with pull-to-refresh paging and opens a tapped lecture in
 * CheeseArticle. On creation it logs a "moduleClick" task, then requests "uxMaria" pages of 15,
 * sending only a page number and a size. The first load and each pull-down go through a shared
 * callback that replaces the list. Each pull-up sends a one-off callback that appends the next
 * page, and refreshCount lets a pull-down discard pull-up replies that were still pending. Both
 * paths close the list's refresh indicator, and a 3000 ms timeout closes it when a reply is late.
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
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class DoctorClassroom extends BaseActivity {
    private PullToRefreshListView lv_doc_classroom;
    private MyAdapter adapter;
    /**
     * Adapter data; replaced wholesale by the shared callback and extended in place by pull-up
     * replies.
     */
    private List<DoctorClassroomBean> cbs;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * True until a pull-up reply returns fewer than pageSize items; reset by every pull-down.
     */
    private boolean hasMoreData;
    /**
     * Last page requested: 1 after the first load or a pull-down, then 2, 3 and so on for each
     * pull-up.
     */
    private int page;
    /**
     * Raised on each pull-down; pull-up callbacks capture it and ignore their reply if it has
     * changed since.
     */
    private int refreshCount;
    private int pageSize=15;
    /**
     * Replaced by a new intent for CheeseArticle on each tap.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_doctorclassroom);
        // Sent with a null callback, so any reply is not handled here; it runs once per onCreate,
        // before the list is set up.
        TaskApi.startTask("moduleClick",null,"02004");
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();

        hasMoreData = true;
        adapter = new MyAdapter();
        tv_home_title.setText("医生讲堂");
        iv_home_share.setVisibility(View.GONE);
        cbs = new ArrayList<DoctorClassroomBean>();
        // Must run before the request below, which passes mFjjCallBack.
        initHttpCallBack();
            // page is set to 1 inside the argument list, so the first pull-up requests page 2.
            TaskApi.startTask("uxMaria", mFjjCallBack,
                    page = 1, pageSize);
        lv_doc_classroom = (PullToRefreshListView) findViewById(R.id.lv_doc_classroom);
        lv_doc_classroom.setAdapter(adapter);
        lv_doc_classroom.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                  @Override
                                                  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                      // Fallback that clears the refresh indicator after
                                                      // 3000 ms even if no response arrives. Each pull
                                                      // first removes the earlier one.
                                                      lv_doc_classroom.removeCallbacks(mLoadTimeOutRun);
                                                      lv_doc_classroom.postDelayed(mLoadTimeOutRun, 3000);
                                                      // A pull-up reply requested before this line carries
                                                      // the old count and is discarded, so it cannot
                                                      // append old rows after page 1 has replaced the
                                                      // list.
                                                      refreshCount++;
                                                      page = 1;
                                                      hasMoreData = true;
                                                      // Page 1 is sent directly, and the shared callback
                                                      // replaces cbs with the reply.
                                                      TaskApi.startTask("uxMaria", mFjjCallBack,
                                                              1, pageSize);
                                                  }

                                                  @Override
                                                  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                      lv_doc_classroom.removeCallbacks(mLoadTimeOutRun);
                                                      // Scheduled before the hasMoreData check, so the
                                                      // timeout is also set when no request is sent.
                                                      lv_doc_classroom.postDelayed(mLoadTimeOutRun, 3000);
                                                      if (hasMoreData) {
                                                          // Snapshot compared with refreshCount when the reply
                                                          // arrives.
                                                          final int requestCount = refreshCount;
                                                          // The ++page in the arguments advances the field
                                                          // when the request is sent, even if the reply is
                                                          // later dropped as stale.
                                                          TaskApi.startTask("uxMaria", new FjjNetWorkUtil.FjjHttpCallBack() {
                                                                      @Override
                                                                      public void onHttpResult(String action, String result, Object[] extras) {
                                                                          if (requestCount != refreshCount) {
                                                                              return;
                                                                          }
                                                                          // Starts empty, so an "[]" reply counts as zero
                                                                          // items in the size check below.
                                                                          List<DoctorClassroomBean> qustionBeans = new ArrayList<DoctorClassroomBean>();
                                                                          if (!result.equals("[]")) {
                                                                              qustionBeans = MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
                                                                              cbs.addAll(qustionBeans);
                                                                              adapter.notifyDataSetChanged();
                                                                          }
                                                                          // With pageSize 15, a reply of 15 items keeps
                                                                          // hasMoreData true; a reply of 4 items is appended
                                                                          // and then ends paging; "[]" appends nothing and
                                                                          // ends paging.
                                                                          if (qustionBeans.size() < pageSize) {
                                                                              hasMoreData = false;
                                                                          }
                                                                          lv_doc_classroom.onRefreshComplete();

                                                                      }
                                                                  }, ++page, pageSize);
                                                      } else {
                                                          FjjUtil.showSafeToast("没有更多数据了");
                                                          // On the toast path the indicator is closed after
                                                          // 500 ms instead of right away.
                                                          new Handler().postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  lv_doc_classroom.onRefreshComplete();
                                                              }
                                                          }, 500);
                                                      }
                                                  }
                                              });
    }
    /**
     * Posted on the list view, so removeCallbacks on that view can cancel a pending run; it only
     * closes the refresh indicator.
     */
    public Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            lv_doc_classroom.onRefreshComplete();
        }
    };
    private void initHttpCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // Only "uxMaria" is handled here; any other action is ignored.
                switch (action) {
                    case "uxMaria":
                        if (!result.equals("[]")) {
                            // Replaces the whole list, so a pull-down drops pages appended
                            // earlier. A "[]" reply empties it.
                            cbs = MsicUtil.parseJsonToArray(result, DoctorClassroomBean.class);
                            adapter.notifyDataSetChanged();
                        } else {
                            cbs = new ArrayList<DoctorClassroomBean>();
                            adapter.notifyDataSetChanged();
                        }
                        lv_doc_classroom.onRefreshComplete();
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
            // Placeholders; getView reads cbs by position directly.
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
            // A row is inflated and its five views cached in a ViewHolder tag only when no
            // recycled row is given; otherwise the cached holder is reused.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_doctorrecommend_layout, null);
                viewHolder = new ViewHolder();
                ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                TextView tv_topic = (TextView) view.findViewById(R.id.tv_topic);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
                TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);

                viewHolder.iv_head = iv_head;
                viewHolder.tv_topic = tv_topic;
                viewHolder.tv_name = tv_name;
                viewHolder.tv_status = tv_status;
                viewHolder.tv_comment = tv_comment;
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_topic.setText(cbs.get(position).getTitle());
            viewHolder.tv_name.setText(cbs.get(position).getDoctorName());
            viewHolder.tv_status.setText(cbs.get(position).getHospitalOffices());
            // The glance count is turned into text by appending an empty string, so setText gets a
            // String and not an int that would be read as a resource id.
            viewHolder.tv_comment.setText(cbs.get(position).getGlanceCount() + "");
            String s = cbs.get(position).getDoctorPicUrl();

            // There is no local null check on the picture path here; it goes straight to
            // HttpConstant.formatUrl and then to GlideManager.
            s=HttpConstant.formatUrl(s);

            GlideManager.setRoundImage(DoctorClassroom.this,  s, viewHolder.iv_head);

            // Each bind replaces the list's single click listener. The handler reads the clicked
            // position from its own parameter.
            lv_doc_classroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent=new Intent(DoctorClassroom.this,CheeseArticle.class);
                    intent.putExtra("id", cbs.get(position).getId());
                    intent.putExtra("title", cbs.get(position).getTitle());
                    // The id, the title and a path string are handed to CheeseArticle as extras.
                    intent.putExtra("url", "/Mobile/DoctorForum/Details?id=");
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
