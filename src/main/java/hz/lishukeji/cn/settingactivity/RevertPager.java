/*
 * Shows a paged list of a user's topic posts inside a pager, fetched through TaskApi with the
 * "getUseridTopic" action, 15 per page. initData builds the result callback and the list, then
 * asks for page 1. A pull-down reloads page 1 through mFjjCallBack, which replaces the whole list.
 * A pull-up appends the next page through its own one-off callback. The list, the page counter,
 * hasMoreData and refreshCount are shared by both paths, and mLoadTimeOutRun ends the refresh
 * spinner after 3 seconds if no answer has done so.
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

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.GainBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.PostDetailActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class RevertPager extends BasePager {

	public RevertPager(Context context) {
		super(context);
	}

	private List<GainBean> gainBeans;
	private PullToRefreshListView lv_publish;
	private MyAdapter adapter;
	private TextView tv_null;
	/**
	 * Number of the last page requested, starting at 1; a pull-down resets it to 1 and each
	 * pull-up raises it before asking.
	 */
	private int page;
	private String uid;// 用户的id
	private String urls;// 请求的url
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	/**
	 * Set false once a pull-up page comes back shorter than pageSize, so further pull-ups only
	 * show the toast; a pull-down sets it true again.
	 */
	private boolean hasMoreData;
	/** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
	private int refreshCount;
	/**
	 * Rows asked for per request and also the threshold for deciding that the last page was
	 * reached.
	 */
	private final int pageSize = 15;

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.setting_publish, null);
		ViewUtils.inject(this, view);
		lv_publish = (PullToRefreshListView) view.findViewById(R.id.lv_publish);
		tv_null = (TextView) view.findViewById(R.id.tv_null);
		return view;
	}

	@Override
	public void initData() {
		lv_publish.setAdapter(new MyAdapter());
		page = 1;
		uid = MyApplication.getUserId_2();
		urls = HttpConstant.GETCOMMENTTOPIC;
		hasMoreData = true;
		initFjjCallBack();
		initListView();
		TaskApi.startTask("getUseridTopic", mFjjCallBack, urls, uid,
				1, pageSize);
	}

	/**
	 * 下拉刷新界面
	 */
	private void initListView() {
		gainBeans = new ArrayList<GainBean>();
		adapter = new MyAdapter();
		lv_publish.setAdapter(adapter);
		// 点击事件
		lv_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is used directly as an index into gainBeans, the list the
				// adapter shows.
				GainBean gainBean = gainBeans.get(position);
				Intent intent = new Intent(activity,
						PostDetailActivity.class);
				intent.putExtra("id", "" + gainBean.Id);
				intent.putExtra("manyueID", gainBean.User.Id);
				activity.startActivity(intent);
			}
		});
		lv_publish
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Any earlier timeout is removed first, so only one is pending and the
						// spinner closes 3 seconds after the latest pull.
						refreshView.removeCallbacks(mLoadTimeOutRun);
						refreshView.postDelayed(mLoadTimeOutRun, 3000);
						// Raising the counter makes any pull-up answer still in flight see a
						// different value and be discarded instead of appending to the fresh first
						// page.
						refreshCount++;
						page = 1;
						hasMoreData = true;
						TaskApi.startTask("getUseridTopic",
								mFjjCallBack, urls, uid, page, pageSize);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.removeCallbacks(mLoadTimeOutRun);
						refreshView.postDelayed(mLoadTimeOutRun, 3000);
						if (hasMoreData) {
							// Remembers which pull-down generation this page belongs to, for the
							// check when the answer arrives.
							final int requestCount = refreshCount;
							TaskApi.startTask("getUseridTopic",
									new FjjNetWorkUtil.FjjHttpCallBack() {
										@Override
										public void onHttpResult(String action,
												String result, Object[] extras) {
											if (requestCount != refreshCount) {
												return;
											}
											List<GainBean> qustionBeans = new ArrayList<GainBean>();
											// An answer of "[]" adds nothing and leaves
											// qustionBeans empty, so its size 0 is below pageSize
											// and paging stops.
											if (!result.equals("[]")) {
												qustionBeans = MsicUtil
														.parseJsonToArray(
																result,
																GainBean.class);
												gainBeans
														.addAll(qustionBeans);
												adapter.notifyDataSetChanged();
											}
											// For example 15 rows keep paging on, while 7 rows
											// mean the end, so the next pull-up only shows the
											// toast.
											if (qustionBeans.size() < pageSize) {
												hasMoreData = false;
											}
											lv_publish.onRefreshComplete();
										}
									}, urls, uid, ++page, pageSize);
						} else {
							FjjUtil.showSafeToast("没有更多数据了");
							// The refresh is ended after a short delay rather than immediately,
							// keeping the toast and the closing spinner from happening at once.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									lv_publish.onRefreshComplete();
								}
							}, 500);
						}
					}
				});
	}

	/**
	 * 进行数据的加载
	 */
	private void initFjjCallBack() {
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
			@Override
			public void onHttpResult(String action, String result,
					Object[] extras) {
				// Only the "getUseridTopic" action is handled; others are ignored.
				switch (action) {
				case "getUseridTopic":
					if (!result.equals("[]")) {
						// The parsed list replaces gainBeans, so after a pull-down any pages
						// appended earlier are gone.
						gainBeans = MsicUtil
								.parseJsonToArray(result, GainBean.class);
						tv_null.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						gainBeans = new ArrayList<GainBean>();
						tv_null.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
					lv_publish.onRefreshComplete();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 做数据的展示适配器
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// gainBeans may still be null if the adapter is asked before initListView creates the
			// list, so null counts as no rows.
			return gainBeans == null ? 0 : gainBeans.size();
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
			View view = null;
			ViewHolder viewHolder = null;
			if (convertView == null) {
				view = View.inflate(activity, R.layout.item_hot_layout, null);
				viewHolder = new ViewHolder();
				CircularImage cover_head = (CircularImage) view
						.findViewById(R.id.cover_head);// 头像
				TextView tv_time = (TextView) view
						.findViewById(R.id.tv_time);// 时间
				TextView tv_piao = (TextView) view
						.findViewById(R.id.tv_piao);
				TextView tv_name = (TextView) view
						.findViewById(R.id.tv_name);// 用户名
				TextView tv_button = (TextView) view
						.findViewById(R.id.tv_button);
				TextView tv_title = (TextView) view
						.findViewById(R.id.tv_title);// 标题
				TextView tv_content = (TextView) view
						.findViewById(R.id.tv_content);// 内容
				TextView tv_num = (TextView) view
						.findViewById(R.id.tv_num);// 浏览数
				viewHolder.cover_head = cover_head;
				viewHolder.tv_time = tv_time;
				viewHolder.tv_piao = tv_piao;
				viewHolder.tv_name = tv_name;
				viewHolder.tv_button = tv_button;
				viewHolder.tv_title = tv_title;
				viewHolder.tv_content = tv_content;
				viewHolder.tv_num = tv_num;
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			// A relative head picture path gets the API host in front; a value already starting
			// with "http" is used as is.
			String headUrl = gainBeans.get(position).User.HeadPic;
			if (headUrl == null) {
				GlideManager.setRoundImage(activity,R.drawable.broken,
						viewHolder.cover_head);
			} else if (!headUrl.startsWith("http")) {
				headUrl = "http://api.example" + headUrl;
			}
			GlideManager.setRoundImage(activity,headUrl,
					viewHolder.cover_head);
			GainBean gainBean = gainBeans.get(position);
			viewHolder.tv_name.setText(gainBean.User.Name);
			viewHolder.tv_title.setText(gainBean.Title);
			// For the user whose Id is 100224 the row shows Synopsis, for every other user it
			// shows Content.
			if (gainBean.User.Id != 100224) {
				viewHolder.tv_content.setText(gainBean.Content);
			} else {
				viewHolder.tv_content.setText(gainBean.Synopsis);
			}
			viewHolder.tv_num.setText(gainBean.Browse + "");
			viewHolder.tv_time.setText(gainBean.AddTime);
			return view;
		}
	}

	public class ViewHolder {
		public CircularImage cover_head;// 头像
		public TextView tv_time;// 时间
		public TextView tv_piao;
		public TextView tv_name;// 用户名
		public TextView tv_button;
		public TextView tv_title;// 标题
		public TextView tv_content;// 内容
		public TextView tv_num;// 浏览数
		public TextView tv_tu;
	}

	/**
	 * Posted with a 3000 ms delay by both pull handlers, so a request that never answers still
	 * ends the refresh state.
	 */
	public Runnable mLoadTimeOutRun = new Runnable() {

		@Override
		public void run() {
			lv_publish.onRefreshComplete();
		}
	};
}
