/*
 * Shows the user's collected items as a pull-to-refresh list filled from the "getCollect" task in
 * pages of pageSize (15). initData wires the list and sends the first page-1 request. Pull-down
 * reloads page 1 through the shared mFjjCallBack, which replaces the whole list. Pull-up asks for
 * the next page through a one-off callback that appends to it. The fields page, hasMoreData and
 * refreshCount are shared by these paths, and a 3-second timeout ends the refresh indicator when
 * no reply ends it first.
 */
package hz.lishukeji.cn.settingactivity;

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
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.GetCollect;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {
	private PullToRefreshListView lv_publish;
	private int page;
	/**
	 * Counts pull-down reloads; a pull-up reply is kept only if this value has not changed since
	 * its request, so a page fetched before a reload is not appended to the reloaded list.
	 */
	private int refreshCount;
    /**
     * The adapter reads this field afresh on every call, so reassigning it, as mFjjCallBack does,
     * is picked up by notifyDataSetChanged without a new adapter.
     */
    private List<GetCollect> getCollects;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private MyAdapter adapter;
    private final int pageSize = 15;//每页数据大小
    /**
     * Cleared when a page arrives with fewer than pageSize items; while false, pull-up sends no
     * request.
     */
    private boolean hasMoreData;//是否有更多数据
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.setting_publish);
    	initData();
    }

	@Override
	public void initData() {
		initTitleBar();
		adapter = new MyAdapter();
		tv_home_title.setText("我的收藏");
		iv_home_share.setVisibility(View.GONE);
		lv_publish = (PullToRefreshListView) findViewById(R.id.lv_publish);
		// page holds the last requested page, so pull-up can pre-increment it to ask for the next
		// one.
		page = 1;
		hasMoreData = true;
		initFjjCallBack();
		initListView();
		// The first load uses mFjjCallBack, so initFjjCallBack must have run before this call.
		TaskApi.startTask("getCollect", mFjjCallBack, 1, pageSize);
		TaskApi.startTask("moduleClick",null,"05005");
	}

	//listview点击
	private void initListView() {
		// Starts empty, so getCount returns 0 and no row can be clicked until the first reply
		// arrives.
		getCollects = new ArrayList<GetCollect>();
		adapter = new MyAdapter();
		lv_publish.setAdapter(adapter);
		
		lv_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CollectActivity.this,CheeseArticle.class);
				// Each collected type picks the detail path sent as "url" along with the item's id
				// and title; types other than 1, 2 and 3 open nothing.
				if (getCollects.get(position).getType()==1) { //如果类型为1
					intent.putExtra("id", getCollects.get(position).getId());
					intent.putExtra("title", getCollects.get(position).getTitle());
					intent.putExtra("url", "/Mobile/Article/Detail?id=");
					startActivity(intent);
				} else if (getCollects.get(position).getType()==2) {//如果类型为2
					intent.putExtra("id", getCollects.get(position).getId());
					intent.putExtra("title", getCollects.get(position).getTitle());
					intent.putExtra("url", "/Mobile/Truth/Detail?id=");
					startActivity(intent);
				} else if (getCollects.get(position).getType()==3) {//如果类型为3
					intent.putExtra("id", getCollects.get(position).getId());
					intent.putExtra("title", getCollects.get(position).getTitle());
					intent.putExtra("url", "/mobile/food/detail?id=");
					startActivity(intent);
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
				// Removing before posting keeps a single pending timeout, so repeated pulls
				// restart the 3000 ms window instead of stacking runnables.
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				
				// 当获取到服务器数据，更新数据适配器
				page = 1;
				// Bumping the counter invalidates any pull-up reply still in flight.
				refreshCount++;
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

					// Snapshot of the reload counter at request time. Example: the counter is 0
					// and page 2 is requested; a pull-down raises it to 1 before the reply, so the
					// reply sees 0 != 1 and is dropped.
					final int requestCount = refreshCount;
					TaskApi.startTask("getCollect", new FjjNetWorkUtil.FjjHttpCallBack() {

						@Override
						public void onHttpResult(String action, String result,
								Object[] extras) {
							// A dropped reply does not end the refresh indicator; the timeout
							// runnable ends it.
							if (requestCount != refreshCount) {
								return;
							}
							List<GetCollect> newproduct = new ArrayList<GetCollect>();
							// The literal "[]" reply is treated as no rows and leaves newproduct
							// empty.
							if (!result.equals("[]")) {
								newproduct = MsicUtil.parseJsonToArray(result, GetCollect.class);
								getCollects.addAll(newproduct);
								adapter.notifyDataSetChanged();
							}
							// With pageSize 15, a full page of 15 keeps hasMoreData true; 12
							// items, or an empty reply of size 0, set it false, so the next
							// pull-up only shows the toast.
							if (newproduct.size() < pageSize) {
								hasMoreData = false;
							}
							
							lv_publish.onRefreshComplete();

						}

					}, ++page, pageSize);
				} else {
					if (!hasMoreData) {
						FjjUtil.showSafeToast("没有更多数据了");
						// The pull has already started the indicator, so it is ended here after
						// 500 ms on a Handler bound to the current thread's looper.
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
				// Only "getCollect" is handled; any other action does nothing.
				switch (action) {
				case "getCollect":
					// A non-empty reply replaces the list, so this path always leaves only the
					// page-1 results; "[]" installs a new empty list.
					if (!result.equals("[]")) {
						getCollects = MsicUtil.parseJsonToArray(result, GetCollect.class);
						adapter.notifyDataSetChanged();
					}else {
						getCollects = new ArrayList<GetCollect>();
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
		// Null-guarded so the list can be drawn before getCollects is assigned.
		return getCollects == null ? 0 :getCollects.size() ;
	}

	@Override
	public Object getItem(int position) {
		// The click handler indexes getCollects directly by position, so getItem and getItemId are
		// not used for lookups.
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

		// A row is inflated, and its TextView cached in a ViewHolder tag, only when convertView is
		// null; recycled rows reuse the cached holder, so only the title is set for each position.
		if (convertView == null) {
			
			view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_collect_layout, null);
			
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
    
	/**
	 * Holds the title view found once per inflated row, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView tv_collect_tit;
	}
}
