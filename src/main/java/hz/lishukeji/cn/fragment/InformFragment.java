/*
 * Shows the message list (getReadList) in a pull-to-refresh list, 15 per page, and opens
 * PostDetailActivity for a tapped message. onCreateView only inflates the layout.
 * onActivityCreated sends the first request, then finds the list, wires pull-down and pull-up and
 * sets the adapter; initView and initData do nothing. Page 1 replies go to mFjjCallBack, which
 * replaces the contents of informBeen. Pull-up replies append to informBeen, and refreshCount
 * discards those a later pull-down has overtaken. MyAdpater reads informBeen directly, so each
 * change is followed by notifyDataSetChanged.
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
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseFragment;
import hz.lishukeji.cn.bean.InformBean;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：消息页面
 *
 */
public class InformFragment extends BaseFragment {
	private View mRootView;
	private PullToRefreshListView lv;
	private MyAdpater adapter;
	private boolean hasMoreData;
	private final int pageSize = 15;
	private int page;
	/**
	 * Created eagerly and never reassigned, so the adapter and the click handler always see the
	 * same list object.
	 */
	private List<InformBean> informBeen = new ArrayList<>();
	/** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
	private int refreshCount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = View.inflate(context, R.layout.activity_message, null);
		return mRootView;

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Page 1 is requested just below, so the first pull-up pre-increments to page 2.
		page = 1;
		hasMoreData=true;
		// Sent before lv and adapter are assigned, and mFjjCallBack calls adapter. It relies on
		// the reply arriving after this method finishes.
		TaskApi.getReadList("getReadList", mFjjCallBack, 1, pageSize);
		lv= (PullToRefreshListView) mRootView.findViewById(R.id.lv);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView> () {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				// Only one 3 s timeout is kept pending per pull.
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				refreshCount++;
				page = 1;
				hasMoreData=true;
				// The reply goes to mFjjCallBack. That handler never calls onRefreshComplete, so
				// the indicator after a pull-down is closed by mLoadTimeOutRun after 3 s.
				TaskApi.getReadList("getReadList", mFjjCallBack, 1, pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//1. 网络请求
				//2.数据解析
				//3.判断是否加载完成
				//4.关闭刷新
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				if (hasMoreData){
					final int requestCount = refreshCount;
					TaskApi.getReadList("getReadList", new FjjNetWorkUtil.FjjHttpCallBack() {
						@Override
						public void onHttpResult(String action, String result, Object[] extras) {
							if (requestCount != refreshCount) {
								return;
							}
							List<InformBean> informBeanList = MsicUtil.parseJsonToArray(result,InformBean.class);
							informBeen.addAll(informBeanList);
							adapter.notifyDataSetChanged();
							// A short page ends paging. For example, 15 items keeps it on, while 6
							// items turns it off.
							if (informBeanList.size() < pageSize) {
								hasMoreData = false;
							}
							lv.onRefreshComplete();
						}
					}, ++page, pageSize);
				}else {
					FjjUtil.showSafeToast("没有更多数据了");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lv.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, PostDetailActivity.class);
				// position indexes informBeen directly. The user id is passed under the key
				// "manyueID".
				intent.putExtra("id", ""+informBeen.get(position).getId());
				intent.putExtra("manyueID",informBeen.get(position).getUserId());
				startActivity(intent);
			}
		});
		adapter = new MyAdpater();
		lv.setAdapter(adapter);
	}
	@Override
	public View initView() {
		return null;
	}
	@Override
	public void initData() {

	}
	public Runnable mLoadTimeOutRun = new Runnable() {
		@Override
		public void run() {
			// 网络超时处理
			lv.onRefreshComplete();
		}
	};
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

		@Override
		public void onHttpResult(String action, String result, Object[] extras) {
			switch (action) {
				case "getReadList":
					List<InformBean> informBeanList = MsicUtil.parseJsonToArray(result,InformBean.class);
					// Clearing and refilling keeps the same list object that the adapter reads.
					informBeen.clear();

					informBeen.addAll(informBeanList);
					adapter.notifyDataSetChanged();

					break;
				default:
					break;
			}
		}
	};


	private class ViewHolder{
		private TextView tv_inform_name,tv_inform_time;
	}
	class MyAdpater extends BaseAdapter {

		@Override
		public int getCount() {
			// With no list, zero rows are reported.
			return informBeen==null?0:informBeen.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, and getItemId below returns 0. Rows are read from informBeen by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			ViewHolder vh=null;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// for new rows.
			if (convertView==null){
				v = View.inflate(context,R.layout.item_inform_layout,null);
				vh = new ViewHolder();
				TextView tv_inform_name = (TextView) v.findViewById(R.id.tv_inform_name);
				TextView tv_inform_time = (TextView) v.findViewById(R.id.tv_inform_time);
				vh.tv_inform_name=tv_inform_name;
				vh.tv_inform_time=tv_inform_time;
				v.setTag(vh);
			}else {
				v= convertView;
				vh= (ViewHolder) v.getTag();
			}
			vh.tv_inform_name.setText(informBeen.get(position).getUserName());
			// Keeps characters 5 through 15 of the time string. A string shorter than 16
			// characters throws StringIndexOutOfBoundsException.
			vh.tv_inform_time.setText(informBeen.get(position).getTime().substring(5,16));
			return v;
		}
	}
}
