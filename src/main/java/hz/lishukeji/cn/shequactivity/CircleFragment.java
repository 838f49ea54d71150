/*
 * Shows a pull-to-refresh list of circles, loaded from TaskApi.circles in pages of 15. The first
 * load and each pull-down go through mFjjCallBack, which replaces myCircleBeans; a pull-up
 * requests the next page through its own callback, which appends. refreshCount acts as a
 * generation number: pull-down and updateCircle raise it, and a pull-up result whose captured
 * count no longer matches is dropped, so an old page is not appended after a reset. Tapping a
 * row's follow label sends TaskApi.cheeseUncollect and flips the follow state locally.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.Fragment;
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

import com.lidroid.xutils.ViewUtils;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.NewCircleBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends Fragment {
	private PullToRefreshListView lv_circle;

	private MyAdapter adapter;
	private List<NewCircleBean> myCircleBeans;
	// 分页加载
	private final int pageSize = 15;
	/**
	 * The number of the last requested page. A pull-down resets it to 1 and a pull-up increments
	 * it before each request.
	 */
	private int page = 1;
	/**
	 * Cleared when a next page returns fewer than pageSize items; only a pull-down sets it back to
	 * true.
	 */
	private boolean hasMoreData = true;
	private int refreshCount;

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.frag_circle, null);
		ViewUtils.inject(this, view);
		lv_circle = (PullToRefreshListView) view.findViewById(R.id.lv_circle);
		initData();
		return view;
	}

	public void updateCircle() {
		// Raising the count makes any pending pull-up result be discarded. The request that
		// follows asks for the page currently held in page, not page 1.
		refreshCount++;
		TaskApi.circles("circles", mFjjCallBack,
				page, pageSize);
	}

	public void initData() {

		adapter = new MyAdapter();
		// Must run before the request below, because mFjjCallBack is passed as it stands at call
		// time and would still be null otherwise.
		initFjjCallBack();
		TaskApi.circles("circles", mFjjCallBack,
				page, pageSize);
		// Until a response arrives, myCircleBeans is null and the adapter reports 0 rows.
		lv_circle.setAdapter(adapter);
		lv_circle
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// After 3000 ms the refresh indicator is closed even if no response has
						// arrived.
						new Handler()
								.postDelayed(mLoadTimeOutRun, 3000);
						refreshCount++;
						// page and hasMoreData are reset before the request, and mFjjCallBack then
						// replaces the whole list with page 1.
						page = 1;
						hasMoreData = true;
						TaskApi.circles("circles", mFjjCallBack,
								page, pageSize);
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler()
								.postDelayed(mLoadTimeOutRun, 3000);
						if (hasMoreData) {
							// The generation is captured now so the callback can detect a
							// pull-down or updateCircle that happened while this page was loading.
							final int requestCount = refreshCount;
							// page is incremented before the request is sent, for example from 1
							// to 2, and it stays incremented even if the result is later dropped.
							TaskApi.circles("circles",
									new FjjNetWorkUtil.FjjHttpCallBack() {
										public void onHttpResult(String action,
												String result, Object[] extras) {
											if (requestCount != refreshCount) {
												return;
											}
											List<NewCircleBean> myCircleBeanArrayList = new ArrayList<NewCircleBean>();
											if (!result.equals("[]")) {
												myCircleBeanArrayList = MsicUtil.parseJsonToArray(
														result, NewCircleBean.class);
												// 追加下一页数据
												if (myCircleBeans == null) {
													myCircleBeans = new ArrayList<NewCircleBean>();
												}
												myCircleBeans.addAll(myCircleBeanArrayList);

												adapter.notifyDataSetChanged();

											}
											// A "[]" result leaves the list at size 0, so loading
											// stops. For example, a full page of 15 keeps
											// hasMoreData true, while 7 items are appended and
											// then end paging.
											if (myCircleBeanArrayList.size() < pageSize) {
												hasMoreData = false;
											}
											lv_circle.onRefreshComplete();
										}
									}, ++page, pageSize);
						} else {
							// With nothing left to load, the indicator is closed after 500 ms
							// instead of waiting for the 3000 ms timeout.
							FjjUtil.showSafeToast("没有更多数据了");
							new Handler().postDelayed(new Runnable() {
								public void run() {
									lv_circle.onRefreshComplete();
								}
							}, 500);
						}
					}
				});

	}

	public Runnable mLoadTimeOutRun = new Runnable() {
		@Override
		public void run() {
			lv_circle.onRefreshComplete();
		}
	};

	private void initFjjCallBack() {
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

			@Override
			public void onHttpResult(String action, String result,
					Object[] extras) {
				switch (action) {
				case "circles":
					// A non-empty result replaces the entire list. A "[]" result leaves whatever
					// was shown before, so an empty refresh keeps the old rows.
					if (!result.equals("[]")) {
						myCircleBeans = MsicUtil
								.parseJsonToArray(
										result,
										NewCircleBean.class);
						adapter.notifyDataSetChanged();
					}

					lv_circle.onRefreshComplete();
					break;

				default:
					break;
				}
			}
		};
	}

	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows as an empty list, so no row is requested before the first result
			// arrives.
			return myCircleBeans == null ? 0 : myCircleBeans.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolder vh;
			// A recycled row brings its ViewHolder in its tag, so the child views are looked up
			// only once per inflated row.
			if (convertView == null) {
				view = ((LayoutInflater)CircleFragment.this.getActivity()
						.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE))
						.inflate(
						R.layout.item_circle, null);
				vh = new ViewHolder();
				ImageView iv_circle_head = (ImageView) view
						.findViewById(R.id.iv_circle_head);
				TextView tv_circle_name = (TextView) view
						.findViewById(R.id.tv_circle_name);
				TextView tv_postNum = (TextView) view
						.findViewById(R.id.tv_postNum);
				TextView tv_fansNum = (TextView) view
						.findViewById(R.id.tv_fansNum);
				TextView tv_attention = (TextView) view
						.findViewById(R.id.tv_attention);
				TextView tv_circle_synopsis = (TextView) view
						.findViewById(R.id.tv_circle_synopsis);

				vh.iv_circle_head = iv_circle_head;
				vh.tv_circle_name = tv_circle_name;
				vh.tv_postNum = tv_postNum;
				vh.tv_fansNum = tv_fansNum;
				vh.tv_attention = tv_attention;
				vh.tv_circle_synopsis = tv_circle_synopsis;

				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}

			String s = myCircleBeans.get(position).getPicurl();
			// The stored picture URL is passed through HttpConstant.formatUrl before GlideManager
			// loads it into the row's image.
			s = HttpConstant.formatUrl(s);
			 GlideManager.setFillImage(getActivity(), s, vh.iv_circle_head);

			vh.tv_circle_name.setText(myCircleBeans.get(position)
					.getName());

			vh.tv_postNum.setText("今日话题  " + myCircleBeans.get(position).getTopicToday());
			vh.tv_fansNum.setText("粉丝  "+myCircleBeans.get(position).getFavortie());

			// Any nonzero value counts as followed.
			if (myCircleBeans.get(position).getIsFavortie() != 0) {
				vh.tv_attention.setText("已关注");
			} else {
				vh.tv_attention.setText("+  关注");
			}

			// The synopsis is trimmed and prefixed with an opening quotation mark.
			vh.tv_circle_synopsis.setText("“"+myCircleBeans.get(position).getSynopsis().trim());

			// This replaces the list's item listener on every getView call. It indexes
			// myCircleBeans with the position from onItemClick, not with the position captured by
			// getView.
			lv_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					  Intent intent = new Intent(getActivity(), NewCircleDetailActivity.class);
					  intent.putExtra("circleId", ""+myCircleBeans.get(position).getId());
					  startActivity(intent);

				}
			});

			// 关注的函数

			vh.tv_attention.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The request is sent with a null callback, and the local state is flipped
					// without waiting for a reply. For example, isFavortie 0 with favortie 10
					// becomes 1 and 11, and a second tap gives 0 and 10.
					TaskApi.cheeseUncollect("cheeseUncollect",
							null, "" + myCircleBeans.get(position).getId());
					myCircleBeans.get(position).setIsFavortie(
							myCircleBeans.get(position).getIsFavortie() == 0 ? 1
									: 0);

					if (myCircleBeans.get(position).getIsFavortie() == 0) {
						myCircleBeans.get(position).setFavortie(
								myCircleBeans.get(position).getFavortie() - 1);
					} else {
						myCircleBeans.get(position).setFavortie(
								myCircleBeans.get(position).getFavortie() + 1);
					}
					// Redraws the rows so the new label and fan count appear.
					notifyDataSetChanged();
				}
			});

			return view;
		}

	}

	/**
	 * Holds one row's child views so a recycled row can be rebound without searching for them
	 * again.
	 */
	public class ViewHolder {
		private ImageView iv_circle_head;
		private TextView tv_circle_name;
		private TextView tv_postNum;
		private TextView tv_fansNum;
		private TextView tv_attention;
		private TextView tv_circle_synopsis;

	}

}
