/*
 * Lists the user's favourited items in a pull-to-refresh list, fetched 15 at a time through
 * TaskApi.favourites. The first page, loaded on create and on each pull-down, goes through the
 * shared mFjjCallBack, which replaces trackBeans and toggles the empty label. Each pull-up
 * requests the next page through its own callback, which appends. refreshCount lets a pull-up
 * response that arrives after a newer pull-down be dropped. mLoadTimeOutRun closes the refresh
 * indicator three seconds after a pull.
 */
package hz.lishukeji.cn.fragment;

import android.app.Fragment;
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

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.TrackBean;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class MeArticleFragment extends Fragment {
	private PullToRefreshListView lv;
	private TextView tv_null;
	private View include;
	private List<TrackBean> trackBeans;
	private MyAdapter adapter;
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	/**
	 * The last page requested: 1 after the first load or a pull-down, and incremented just before
	 * each pull-up request.
	 */
	private int page;
	/**
	 * Only the pull-up callback clears this, on a short page; the first load and a pull-down set
	 * it back to true.
	 */
	private boolean hasMoreData;
	/**
	 * Counts pull-downs so that a later page requested before the latest pull-down is not appended.
	 */
	private int refreshCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_assisted, container,
				false);
		ViewUtils.inject(this, view);
		lv = (PullToRefreshListView) view.findViewById(R.id.lv);
		tv_null = (TextView) view.findViewById(R.id.tv_null);
		include = (View) view.findViewById(R.id.include);
		include.setVisibility(View.GONE);
		initData();
		return view;
	}

	private final int pageSize = 15;

	private void initData() {
		page = 1;
		hasMoreData = true;
		initFjjCallBack();
		initListView();
		TaskApi.favourites("favourites", mFjjCallBack, 1, pageSize);
	}

	private void initListView() {
		// The adapter reads the trackBeans field on every call, so the callbacks can assign a new
		// list and only need notifyDataSetChanged.
		trackBeans = new ArrayList<TrackBean>();
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), CheeseArticle.class);
				// Types 1, 2, 3 and 7 each send the id, the title and their own detail path; a row
				// of any other type opens nothing.
				if (trackBeans.get(position).getType() == 1) {
					intent.putExtra("id", trackBeans.get(position).getId());
					intent.putExtra("title", trackBeans.get(position)
							.getTitle());
					intent.putExtra("url", "/Mobile/Article/Detail?id=");
					startActivity(intent);
				} else if (trackBeans.get(position).getType() == 2) {
					intent.putExtra("id", trackBeans.get(position).getId());
					intent.putExtra("title", trackBeans.get(position)
							.getTitle());
					intent.putExtra("url", "/Mobile/Truth/Detail?id=");
					startActivity(intent);
				} else if (trackBeans.get(position).getType() == 3) {
					intent.putExtra("id", trackBeans.get(position).getId());
					intent.putExtra("title", trackBeans.get(position)
							.getTitle());
					intent.putExtra("url", "/mobile/food/detail?id=");
					startActivity(intent);
				} else if (trackBeans.get(position).getType() == 7) {
					intent.putExtra("id", trackBeans.get(position).getId());
					intent.putExtra("title", trackBeans.get(position)
							.getTitle());
					intent.putExtra("url", "/Mobile/DoctorForum/Details?id=");
					startActivity(intent);
				}
			}

		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Removing it first leaves only one three-second timeout pending.
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				// Invalidates any pull-up callback still in flight, so its page is not appended to
				// the reloaded list.
				refreshCount++;
				page = 1;
				hasMoreData = true;
				TaskApi.favourites("favourites", mFjjCallBack, 1, pageSize);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				if (hasMoreData) {
					final int requestCount = refreshCount;
					TaskApi.favourites("favourites", new FjjNetWorkUtil.FjjHttpCallBack() {
						@Override
						public void onHttpResult(String action,
								String resultString, Object[] Extra) {
							// A pull-down has happened since this request was sent, so the result
							// is discarded.
							if (requestCount != refreshCount) {
								return;
							}
							List<TrackBean> trackBeanList = new ArrayList<>();
							// An "[]" response adds nothing and leaves trackBeanList at size 0,
							// which also ends paging below.
							if (!resultString.equals("[]")) {
								trackBeanList = MsicUtil.parseJsonToArray(
										resultString, TrackBean.class);
								trackBeans.addAll(trackBeanList);
								adapter.notifyDataSetChanged();
							}
							// With pageSize 15, a page of 15 allows another pull-up, while a page
							// of 9 or 0 does not.
							if (trackBeanList.size() < pageSize) {
								hasMoreData = false;
							}
							lv.onRefreshComplete();
						}
					}, ++page, pageSize);
				} else {
					FjjUtil.showSafeToast("没有更多数据了");
					// No request is made; the indicator closes after 500 ms through a Handler on
					// the calling thread.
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

	private void initFjjCallBack() {
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

			@Override
			public void onHttpResult(String action, String resultString,
					Object[] Extra) {
				switch (action) {
				case "favourites":
					// A non-empty result replaces the whole list and hides the empty label; "[]"
					// sets an empty list and shows that label.
					if (!resultString.equals("[]")) {
						trackBeans = MsicUtil.parseJsonToArray(resultString,
								TrackBean.class);
						tv_null.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						trackBeans = new ArrayList<TrackBean>();
						tv_null.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
					lv.onRefreshComplete();
					break;
				}
			}
		};

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return trackBeans == null ? 0 : trackBeans.size();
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
		public View getView(int position, View convert, ViewGroup arg2) {
			View v;
			ViewHolder vh;
			// A new row stores its two TextViews in a ViewHolder tag, and a recycled row reads
			// them back.
			if (convert == null) {
				v = View.inflate(getActivity(), R.layout.item_me_article, null);
				vh = new ViewHolder();
				TextView tv_collect_tit = (TextView) v
						.findViewById(R.id.tv_collect_tit);
				TextView tv_article_type = (TextView) v
						.findViewById(R.id.tv_article_type);
				vh.tv_collect_tit = tv_collect_tit;
				vh.tv_article_type = tv_article_type;
				v.setTag(vh);
			} else {
				v = convert;
				vh = (ViewHolder) v.getTag();
			}
			vh.tv_collect_tit.setText(trackBeans.get(position).getTitle());

			// Unknown types get an empty label, so a recycled row does not keep the previous
			// label.
			switch (trackBeans.get(position).getType()) {
			case 1:
				type = "知识库";
				break;
			case 2:
				type = "是真是假";
				break;
			case 3:
				type = "能不能吃";
				break;
			case 7:
				type = "医生小讲堂";
				break;
			default:
				type = "";
				break;
			}
			vh.tv_article_type.setText(type);
			return v;
		}

	}

	private String type;

	public class ViewHolder {
		private TextView tv_collect_tit;
		private TextView tv_article_type;
	}

	/**
	 * Both pull directions post this on the list view to close the indicator.
	 */
	public Runnable mLoadTimeOutRun = new Runnable() {
		@Override
		public void run() {
			lv.onRefreshComplete();
		}
	
	};
}
