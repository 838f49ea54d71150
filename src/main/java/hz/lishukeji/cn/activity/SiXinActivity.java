/*
 * Shows a paged list of SiXinBean rows fetched with TaskApi.getSiXinList, 15 per page, in a
 * pull-to-refresh list. The first load and each pull-down request page 1 through mFjjCallBack,
 * which replaces the whole list. A pull-up requests the next page through its own callback, which
 * appends rows, and it is skipped once a short page has cleared hasMoreData. Both pull directions
 * post mLoadTimeOutRun so the refresh indicator closes after 3 seconds even if no response comes.
 * Tapping a row opens DoctorReplayDetailActivity with that row's bean.
 */
package hz.lishukeji.cn.activity;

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

import com.bumptech.glide.Glide;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.SiXinBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.FjjViewHolder;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class SiXinActivity extends BaseActivity {

	private List<SiXinBean> mSiXinBeanList = new ArrayList<SiXinBean>();
	private PullToRefreshListView lv;
	private MyAdpater adapter;
	/**
	 * Last page number requested: set to 1 on create and on pull-down, and incremented before each
	 * pull-up request, so the first pull-up asks for page 2.
	 */
	private int page;
	private final int pageSize = 15;
	/**
	 * Cleared when a pull-up returns fewer than pageSize rows; only a pull-down sets it back to
	 * true.
	 */
	private boolean hasMoreData;
	/** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
	private int refreshCount;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		page = 1;
		hasMoreData = true;
		initTitleBar();
		tv_home_title.setText("私信");
		// The first page goes through mFjjCallBack, the same path a pull-down uses, so it replaces
		// the list rather than appending to it.
		TaskApi.getSiXinList("getSiXinList", mFjjCallBack, 1, pageSize);
		iv_home_share.setVisibility(View.GONE);

		lv = (PullToRefreshListView) findViewById(R.id.lv);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Removing before posting keeps only one timeout pending, so each pull restarts
				// the 3-second window.
				lv.removeCallbacks(mLoadTimeOutRun);
				lv.postDelayed(mLoadTimeOutRun, 3000);
				refreshCount++;
				page = 1;
				hasMoreData = true;
				TaskApi.getSiXinList("getSiXinList", mFjjCallBack, 1, pageSize);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				lv.removeCallbacks(mLoadTimeOutRun);
				lv.postDelayed(mLoadTimeOutRun, 3000);
				if (hasMoreData) {
					// Captures the refresh count when the request is made. If a pull-down happens
					// before this page arrives, the counts differ and the old page is dropped
					// instead of being appended to the new page-1 list.
					final int requestCount = refreshCount;
					TaskApi.getSiXinList("getSiXinList",
							new FjjNetWorkUtil.FjjHttpCallBack() {
								@Override
								public void onHttpResult(String action,
										String result, Object[] extras) {
									if (requestCount != refreshCount) {
										return;
									}
									List<SiXinBean> siXinBeans = new ArrayList<SiXinBean>();
									// A raw "[]" skips parsing and leaves siXinBeans empty, so its
									// size of 0 is below pageSize and paging stops. With pageSize
									// 15, a page of 15 keeps paging on and a page of 7 ends it.
									if (!result.equals("[]")) {
										siXinBeans = MsicUtil
												.parseJsonToArray(result,
														SiXinBean.class);

										mSiXinBeanList.addAll(siXinBeans);
										adapter.notifyDataSetChanged();
									}
									// a short page means there is nothing more to load
									if (siXinBeans.size() < pageSize) {
										hasMoreData = false;
									}
									lv.onRefreshComplete();
								}
							}, ++page, pageSize);
				} else {
					FjjUtil.showSafeToast("没有更多数据了");
					// With nothing left to load, a toast is shown and the indicator is closed 500
					// ms later.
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

			public void onItemClick(
					AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mSiXinBeanList directly, and the whole bean goes into the
				// "data" extra, so SiXinBean must be a type an Intent can carry.
				SiXinBean sb = mSiXinBeanList.get(position);
				Intent intent = new Intent(parent.getContext(),
						DoctorReplayDetailActivity.class);
				intent.putExtra("data", sb);
				startActivity(intent);

			}
		});
		adapter = new MyAdpater();
		lv.setAdapter(adapter);
	}

	/**
	 * Shared timeout for both pull directions. After a pull-down it is what ends the indicator,
	 * because mFjjCallBack never calls onRefreshComplete.
	 */
	public Runnable mLoadTimeOutRun = new Runnable() {
		@Override
		public void run() {
			lv.onRefreshComplete();
		}
	};

	/**
	 * Handles page-1 responses from onCreate and from pull-down. It clears the list before
	 * refilling it, so any pages appended by earlier pull-ups are discarded.
	 */
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
		@Override
		public void onHttpResult(String action, String result, Object[] extras) {
			switch (action) {
			case "getSiXinList":
				List<SiXinBean> siXinBeans = MsicUtil.parseJsonToArray(result,
						SiXinBean.class);
				mSiXinBeanList.clear();
				mSiXinBeanList.addAll(siXinBeans);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	class MyAdpater extends BaseAdapter {

		@Override
		public int getCount() {
			return mSiXinBeanList == null ? 0 : mSiXinBeanList.size();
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
			SiXinBean sb = mSiXinBeanList.get(position);
			FjjViewHolder vh = FjjViewHolder.getVH(convertView,
					parent.getContext(), R.layout.item_lv_wenda);
			ImageView iv_head = vh.getIv(R.id.iv_head);
			TextView tv_name = vh.getTv(R.id.tv_name);
			View v_dot = vh.getView(R.id.v_dot, View.class);
			TextView tv_question = vh.getTv(R.id.tv_question);
			vh.getTv(R.id.tv_answer);
			TextView tv_time = vh.getTv(R.id.tv_time);

			Glide.with(parent.getContext())
					.load(HttpConstant.formatUrl(sb.DoctorPic))
					.placeholder(R.drawable.brokens).into(iv_head);
			tv_name.setText(sb.DoctorName);

			tv_question.setText("“" + sb.QuizContent + "”");
			tv_time.setText(sb.QuizDate);
			// IsRead is checked for null before it is unboxed. Null or true hides the unread dot,
			// and only false shows it.
			if (sb.IsRead != null) {
				v_dot.setVisibility(sb.IsRead ? View.GONE : View.VISIBLE);
			} else {
				v_dot.setVisibility(View.GONE);
			}

			return vh.convertView;
		}
	}

}
