/*
 * Shows the current user's blacklist as a pull-to-refresh list of avatar and name rows, loaded
 * from TaskApi.getBlack in pages of 15. The first page arrives through the shared callback
 * mFjjCallBack, which replaces getFansBeans. Pulling down reloads page 1 the same way, while
 * pulling up asks for the next page through a one-off callback that appends to the list.
 * refreshCount and hasMoreData tie the two gestures together: a pull-down makes any pending page
 * load stale and restarts paging. Tapping a row opens PersonalCenterActivity for that user.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.GetFansBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class BlackNumActivity extends BaseActivity {
	private List<GetFansBean> getFansBeans;
	private MyAdapter adapter;
	private PullToRefreshListView lv_blacknum;
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	/**
	 * page holds the number of the last page requested; it is raised just before each pull-up
	 * request, so the first pull-up asks for page 2.
	 */
	private int page;
	/**
	 * Counts pull-downs; a pull-up callback compares it with the value captured when its request
	 * began and drops the result if a pull-down came in between.
	 */
	private int refreshCount;
	private final int pageSize=15;
	private String id;
	/**
	 * Turns false once a page returns fewer than pageSize items, and back to true on every
	 * pull-down.
	 */
	private boolean hasMoreData;//上拉加载更多 没有数据
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_blacknum);
		initData();
	}

	@Override
	public void initData() {
		initTitleBar();
		tv_home_title.setText("黑名单");
		iv_home_share.setVisibility(View.GONE);
		lv_blacknum = (PullToRefreshListView) findViewById(R.id.lv_blacknum);
		page=1;
		id=MyApplication.getUserId_2();
		hasMoreData=true;
		initFjjCallBack();
		initListView();
		// The first load asks for page 1 directly, and page already holds 1, so the next pull-up
		// requests page 2.
		TaskApi.getBlack("getBlack",mFjjCallBack,id,1,pageSize);
	}
	private void initListView() {
		getFansBeans=new ArrayList<GetFansBean>();
		adapter=new MyAdapter();
		lv_blacknum.setAdapter(adapter);
		lv_blacknum.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent=new Intent(BlackNumActivity.this,PersonalCenterActivity.class);
				// The user id is passed as a String extra under "id".
				intent.putExtra("id",getFansBeans.get(position).getUserId()+"");
				BlackNumActivity.this.startActivity(intent);
			}
		});
		lv_blacknum.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull restarts the 3-second timeout that ends the refresh animation even if
				// no reply comes back.
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				refreshCount++;
				page = 1;
				hasMoreData = true;
				TaskApi.getBlack("getBlack", mFjjCallBack,id,1,pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				if (hasMoreData) {
					// Captured so the reply can tell whether a pull-down has reset the list since
					// this request was sent.
					final int requestCount = refreshCount;
					TaskApi.getBlack("getBlack", new FjjNetWorkUtil.FjjHttpCallBack() {
						@Override
						public void onHttpResult(String action, String result, Object[] extras) {
							if (requestCount != refreshCount) {
								return;
							}
							List<GetFansBean> getFansBeanList = new ArrayList<GetFansBean>();
							// An empty JSON array adds nothing and leaves the size at 0, below
							// pageSize, which ends paging; likewise a page of 9 items is appended
							// and then stops further pull-ups.
							if (!result.equals("[]")) {
								getFansBeanList = MsicUtil.parseJsonToArray(result, GetFansBean.class);
								getFansBeans.addAll(getFansBeanList);
								adapter.notifyDataSetChanged();
							}
							if (getFansBeanList.size() < pageSize) {
								hasMoreData = false;
							}
							lv_blacknum.onRefreshComplete();
						}
					},id,++page,pageSize);
				} else {
					// With no pages left, the spinner is closed after 500 ms instead of waiting
					// for the timeout.
					FjjUtil.showSafeToast("没有更多数据了");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lv_blacknum.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
	}
	/**
	 * Used by both pull gestures; it is removed before each new post, so only one timeout is
	 * pending at a time.
	 */
	public Runnable mLoadTimeOutRun = new Runnable() {
		public void run() {
			lv_blacknum.onRefreshComplete();//延迟够3000ms，执行跳出刷新
		}
	};

	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// initListView sets an empty list before attaching the adapter, so the null branch
			// only covers calls made before that.
			return getFansBeans==null?0:getFansBeans.size();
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
			View view=convertView;
			ViewHolder viewHolder=null;
			// A row is inflated and its views cached in a ViewHolder tag only when convertView is
			// null; a recycled row reuses the cached holder.
			if(convertView==null){
				view=View.inflate(BlackNumActivity.this,R.layout.item_blacknum_layout,null);
				viewHolder=new ViewHolder();
				ImageView iv_black_head= (ImageView) view.findViewById(R.id.iv_black_head);
				TextView tv_black_name= (TextView) view.findViewById(R.id.tv_black_name);
				viewHolder.iv_black_head=iv_black_head;
				viewHolder.tv_black_name=tv_black_name;
				view.setTag(viewHolder);
			}else{
				viewHolder= (ViewHolder) view.getTag();
			}
			String headPic = getFansBeans.get(position).getHeadPic();
			// The stored avatar path goes through HttpConstant.formatUrl before Glide loads it as
			// a round image.
			headPic= HttpConstant.formatUrl(headPic);
			GlideManager.setRoundImage(BlackNumActivity.this,headPic,viewHolder.iv_black_head);
			viewHolder.tv_black_name.setText(getFansBeans.get(position).getName());
			return view;
		}
	}
	private class ViewHolder{
		private ImageView iv_black_head;
		private TextView tv_black_name;
	}
	private void initFjjCallBack() {
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
			@Override
			public void onHttpResult(String action, String result, Object[] extras) {
				// Only the "getBlack" action is handled; the first load and every pull-down land
				// here and replace the whole list rather than appending to it.
				switch (action){
					case "getBlack":
						if(!result.equals("[]")){
							getFansBeans= MsicUtil.parseJsonToArray(result,GetFansBean.class);
							adapter.notifyDataSetChanged();
						}else{
							getFansBeans=new ArrayList<GetFansBean>();
							adapter.notifyDataSetChanged();
						}
						lv_blacknum.onRefreshComplete();
						break;
				}
			}
		};
	}
}
