/*
 * Shows a paged list of SpyBean items from the "uxSpy" task in a pull-to-refresh list. The first
 * load and each pull-down fetch page 1 through mFjjCallBack, which replaces spyBeans. Each pull-up
 * fetches the next page through a one-off callback that appends to spyBeans. hasMoreData stops
 * paging once a page comes back short, and refreshCount lets a pull-down discard pull-up answers
 * still in flight. Tapping a row opens CheeseArticle with the item's id and title.
 */
package hz.lishukeji.cn.homeactivity;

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
import hz.lishukeji.cn.bean.SpyBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 是真是假
 */
public class SpyActivity extends BaseActivity {

	private Intent intent;
	private List<SpyBean> spyBeans;
	private PullToRefreshListView lv_spy;
	private MyAdapter adapter;
	/**
	 * Stays true until a page returns fewer than pageSize items. Each pull-down sets it back to
	 * true.
	 */
	private boolean hasMoreData;
	private final int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_spy);
		initData();
	}

	@Override
	public void initData() {

		initTitleBar();
		adapter = new MyAdapter();
		tv_home_title.setText("是真是假");
		page = 1;
		hasMoreData = true;

		// The callback must exist before the startTask call below, which passes the field's
		// current value.
		initFjjCallBack();
		lv_spy = (PullToRefreshListView) findViewById(R.id.lv_spy);
		TaskApi.startTask("uxSpy", mFjjCallBack, 1, pageSize);
		iv_home_share.setVisibility(View.GONE);

		spyBeans = new ArrayList<SpyBean>();
		lv_spy.setAdapter(adapter);
		lv_spy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			//下拉刷新的回调方法
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 1000 * 3);
				// Bumping the counter marks any pending pull-up as stale. For example, a pull-up
				// captures 2, a pull-down makes it 3, and the late page then sees 2 != 3 and is
				// dropped.
				refreshCount++;
				// Resetting page to 1 makes the next pull-up ask for page 2 again.
				page = 1;
				hasMoreData = true;
				TaskApi.startTask("uxSpy", mFjjCallBack, 1, pageSize);
			}

			//上拉加载的回调方法
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 1000 * 3);
				if (hasMoreData) {
					final int requestCount = refreshCount;
					TaskApi.startTask("uxSpy", new FjjNetWorkUtil.FjjHttpCallBack() {
						@Override
						public void onHttpResult(String url, String result, Object[] resultFlag) {
							if (requestCount != refreshCount) {
								return;
							}
							List<SpyBean> spyBeans = new ArrayList<>();
							// For "[]" the local list stays empty, so its size 0 is below pageSize
							// and paging stops.
							if (!result.equals("[]")) {
								spyBeans = MsicUtil.parseJsonToArray(result, SpyBean.class);
								SpyActivity.this.spyBeans.addAll(spyBeans);
								adapter.notifyDataSetChanged();
							}
							// A full page of 15 keeps paging on. A page of 7 turns it off, and the
							// next pull-up shows the toast instead of sending a request.
							if (spyBeans.size() < pageSize) {
								hasMoreData = false;
							}
							lv_spy.onRefreshComplete();
						}
					}, ++page, pageSize);
				} else {
					// No request is sent here. The spinner closes after 500 ms, while the 3-second
					// timeout posted above also stays armed.
					FjjUtil.showSafeToast("没有更多数据了");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lv_spy.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
	}

	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

	private void initFjjCallBack() {
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

			@Override
			public void onHttpResult(String url, final String result, Object[] resultFlag) {

				switch (url) {
					case "uxSpy":
						// Replaces the list instead of appending, so a pull-down drops every page
						// that pull-ups added.
						if (!result.equals("[]")) {
							spyBeans = MsicUtil.parseJsonToArray(result, SpyBean.class);
							adapter.notifyDataSetChanged();
						} else {
							spyBeans = new ArrayList<SpyBean>();
							adapter.notifyDataSetChanged();
						}
						lv_spy.onRefreshComplete();
						break;
					default:
						break;
				}
			}
		};
	}

	//超时后结束刷新
	public Runnable mLoadTimeOutRun = new Runnable() {

		@Override
		public void run() {
			lv_spy.onRefreshComplete();

		}
	};
	private int page;
	/**
	 * Generation counter for pull-down refreshes, compared by each pull-up callback against the
	 * value it captured.
	 */
	private int refreshCount;


	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The null check lets the list draw zero rows before spyBeans is assigned.
			return spyBeans == null ? 0 : spyBeans.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder vh = null;
			if (convertView == null) {
				view = ((LayoutInflater) SpyActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_spy_layout, null);
				vh = new ViewHolder();
				ImageView iv_spy_icon = (ImageView) view.findViewById(R.id.iv_spy_icon);
				TextView tv_spy_issue = (TextView) view.findViewById(R.id.tv_spy_issue);
				vh.iv_spy_icon = iv_spy_icon;
				vh.tv_spy_issue = tv_spy_issue;
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			vh.tv_spy_issue.setText(spyBeans.get(position).getTitle());
			String s = spyBeans.get(position).getPicUrl();
			// With no picture the broken placeholder is used. A path that does not start with
			// "http" gets a fixed host prefix to make a full address.
			if (s == null) {
				GlideManager.setFillImage(SpyActivity.this, R.drawable.broken,vh.iv_spy_icon);
			}else {
				if (!s.startsWith("http")) {
					 s = "http://api.app.example" + s;

				}
			}

			GlideManager.setFillImage(SpyActivity.this, s, vh.iv_spy_icon);


			// The listener reads spyBeans when the tap happens, so it follows whatever list is
			// current, including rows appended by paging.
			lv_spy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					intent = new Intent(SpyActivity.this, CheeseArticle.class);
					intent.putExtra("id", spyBeans.get(position).getId());
					// A fixed detail path ending in "id=" is sent alongside the separate "id"
					// extra.
					intent.putExtra("url", "/Mobile/Truth/Detail?id=");
					intent.putExtra("title", spyBeans.get(position).getTitle());
					startActivity(intent);

				}
			});
			return view;
		}
	}

	public class ViewHolder {
		private ImageView iv_spy_icon;
		private TextView tv_spy_issue;
	}

}
