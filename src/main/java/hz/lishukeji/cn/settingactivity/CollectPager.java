/*
 * A page for a view pager that shows the user's collected items as a pull-to-refresh list, loading
 * the "getCollect" task in pages of pageSize (15) and showing tv_null when the reply is empty.
 * initView inflates the layout and injects lv_publish and tv_null with ViewUtils, so it must run
 * before initData, which uses both. initData resets paging, builds the callbacks and list
 * listeners, and requests page 1. Pull-down replaces the list through mFjjCallBack, pull-up
 * appends the next page, and the fields page, hasMoreData and refreshCount tie the two together.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.GetCollect;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectPager extends BasePager {
    
		/**
		 * Filled by ViewUtils.inject in initView; it stays null until then.
		 */
		@ViewInject(R.id.lv_publish)
	    private PullToRefreshListView lv_publish;
		@ViewInject(R.id.tv_null)
		private TextView tv_null;
		
		private int page;
	    private List<GetCollect> getCollects;
	    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	    private MyAdapter adapter;
	    private final int pageSize = 15;//每页数据大小
	    private boolean hasMoreData;//是否有更多数据
	    /**
	     * Incremented on each pull-down; a pull-up reply is used only if this value is unchanged
	     * since its request.
	     */
	    private int refreshCount;
	    
	    public CollectPager(Context context) {
			super(context);
		}
    
	    @Override
		public View initView() {
	    	View view = View.inflate(context, R.layout.setting_publish, null);
	    	ViewUtils.inject(this, view);
	    	
	    	// initData builds a new adapter again and initListView installs another, so the
	    	// adapter created here is never attached by the code shown.
	    	adapter = new MyAdapter();
			return view;
		}
	    
	    @Override
		public void initData() {
	    	adapter = new MyAdapter();
			// Each call resets to page 1 with more data expected, so calling initData again starts
			// the list over.
			page = 1;
			hasMoreData = true;
			initFjjCallBack();
			initListView();
			// mFjjCallBack must already exist, which is why initFjjCallBack runs first.
			TaskApi.startTask("getCollect", mFjjCallBack, 1, pageSize);
			TaskApi.startTask("moduleClick",null,"05005");
		}
	    
	    //listview点击
		private void initListView() {
			// The list is replaced with an empty one here, so nothing is indexed by clicks until a
			// reply arrives.
			getCollects = new ArrayList<GetCollect>();
			adapter = new MyAdapter();
			lv_publish.setAdapter(adapter);
			
			lv_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The pager is not an Activity, so the intent is built and started through the
					// stored context.
					Intent intent = new Intent(context,CheeseArticle.class);
					// Types 1, 2 and 3 each pick a detail path sent as "url" with the item's id
					// and title; any other type opens nothing.
					if (getCollects.get(position).getType()==1) { //如果类型为1
						intent.putExtra("id", getCollects.get(position).getId());
						intent.putExtra("title", getCollects.get(position).getTitle());
						intent.putExtra("url", "/Mobile/Article/Detail?id=");
						context.startActivity(intent);
					} else if (getCollects.get(position).getType()==2) {//如果类型为2
						intent.putExtra("id", getCollects.get(position).getId());
						intent.putExtra("title", getCollects.get(position).getTitle());
						intent.putExtra("url", "/Mobile/Truth/Detail?id=");
						context.startActivity(intent);
					} else if (getCollects.get(position).getType()==3) {//如果类型为3
						intent.putExtra("id", getCollects.get(position).getId());
						intent.putExtra("title", getCollects.get(position).getTitle());
						intent.putExtra("url", "/mobile/food/detail?id=");
						context.startActivity(intent);
					}
				}
			});
			
			lv_publish.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				//下拉刷新
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					//当3s之后lv还在刷新，则停止刷新
					refreshView.removeCallbacks(mLoadTimeOutRun);
					// Removing before posting keeps one pending timeout, so repeated pulls restart
					// the 3000 ms window.
					refreshView.postDelayed(mLoadTimeOutRun, 3000);
					
					// 当获取到服务器数据，更新数据适配器
					refreshCount++;
					page = 1;
					hasMoreData = true;
					TaskApi.startTask("getCollect", mFjjCallBack, 1, pageSize);
				}

				//上拉加载
				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					//当3s之后lv还在刷新，则停止刷新
					refreshView.removeCallbacks(mLoadTimeOutRun);
					refreshView.postDelayed(mLoadTimeOutRun, 3000);
					// 上拉加载效果
					if (hasMoreData) {

						// Example: the counter is 2 when page 3 is requested; a pull-down makes it
						// 3 before the reply, so 2 != 3 and the reply is ignored, leaving the
						// timeout to end the indicator.
						final int requestCount = refreshCount;
						TaskApi.startTask("getCollect", new FjjNetWorkUtil.FjjHttpCallBack() {

							@Override
							public void onHttpResult(String action, String result,
									Object[] extras) {
								if (requestCount != refreshCount) {
									return;
								}
								List<GetCollect> newproduct = new ArrayList<GetCollect>();
								if (!result.equals("[]")) {
									newproduct = MsicUtil.parseJsonToArray(result, GetCollect.class);
									getCollects.addAll(newproduct);
									adapter.notifyDataSetChanged();
								}
								// Fewer than 15 new items, including the 0 left by a "[]" reply,
								// marks the end; exactly 15 keeps pull-up fetching.
								if (newproduct.size() < pageSize) {
									hasMoreData = false;
								}
								
								lv_publish.onRefreshComplete();

							}

						}, ++page, pageSize);
					} else {
						if (!hasMoreData) {
							FjjUtil.showSafeToast("没有更多数据了");
							// The pull has started the indicator, so it is ended after 500 ms
							// through a Handler on the current thread's looper.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									lv_publish.onRefreshComplete();
								}
							}, 500);
						}
					}

				}

			});
		}
		
		private void initFjjCallBack(){
			mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
				
				@Override
				public void onHttpResult(String action, String result, Object[] extras) {
					switch (action) {
					case "getCollect":
						// A non-empty reply hides tv_null and replaces the list; "[]" shows
						// tv_null over a new empty list.
						if (!result.equals("[]")) {
							getCollects = MsicUtil.parseJsonToArray(result, GetCollect.class);
							tv_null.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
						}else {
							getCollects = new ArrayList<GetCollect>();
							tv_null.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
						
						// 结束刷新
						lv_publish.onRefreshComplete();
						
						break;
					}

				}
			};
		}
		
		// 当3s之后lv还在刷新，则停止刷新
	    public Runnable mLoadTimeOutRun = new Runnable() {
	        public void run() {
	            lv_publish.onRefreshComplete();
	        }
	    };
	    
	    //收藏列表适配器
	    private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Guarded for null so the list can be drawn before getCollects is set.
			return getCollects == null ? 0 :getCollects.size() ;
		}

		@Override
		public Object getItem(int position) {
			// Rows are reached by position through getCollects, so these two are not used for
			// lookups.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = null;
			ViewHolder vh = null;

			// A row is inflated and its title view cached in a ViewHolder tag only when
			// convertView is null; recycled rows reuse the tag and only get the title for this
			// position.
			if (convertView == null) {
				
				view = View.inflate(context, R.layout.item_collect_layout, null);
				
				vh = new ViewHolder();
				
				TextView tv_collect_tit = (TextView) view.findViewById(R.id.tv_collect_tit);		
				vh.tv_collect_tit = tv_collect_tit;
				
				view.setTag(vh);
			} else {			
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			vh.tv_collect_tit.setText(getCollects.get(position).getTitle());
			return view;
		}
		
	}
	    
		public class ViewHolder {
			public TextView tv_collect_tit;
		}
}
