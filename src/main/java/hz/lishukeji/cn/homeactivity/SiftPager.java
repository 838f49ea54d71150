/*
 * Loads the "getJingXuan" task's first 15 AnswerBean items into a pull-to-refresh list through
 * QustionAdapter, and tapping a row opens QustionDetailsActivity with that item's Id. The request
 * starts once when the view is built and again on each pull-down, both through the shared callback
 * mFjjCallBack, which replaces the adapter's data rather than appending to it. Each pull-down also
 * arms a 3-second timeout that closes the spinner if no usable answer arrives. Pull-up does
 * nothing.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.QustionAdapter;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.AnswerBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.List;

/**
 * @Description 精选界面
 */
public class SiftPager extends BasePager {

	/**
	 * Every request passes page 1 with this size, so the list shows at most one page of 15 rows.
	 */
	private final int pageSize = 15;
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	private QustionAdapter adapter;
	@ViewInject(R.id.lv_sift)
	private PullToRefreshListView lv_sift;


	public SiftPager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.home_sift, null);
		ViewUtils.inject(this, view);
		// startTask below passes mFjjCallBack's current value, so the callback must be built first
		// or the task would get null.
		initFjjCallBack();
		adapter = new QustionAdapter(null);
		page = 1;
		lv_sift.setAdapter(adapter);
		lv_sift.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, QustionDetailsActivity.class);
				AnswerBean ab = adapter.getData().get(position);
				intent.putExtra("id", ab.Id + "");
				context.startActivity(intent);

			}
		});

		lv_sift.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			//下拉刷新的回调方法
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Removing a pending timeout before posting a new one keeps one timer per list, so
				// a second pull restarts the 3-second countdown instead of stacking two.
				lv_sift.removeCallbacks(mLoadTimeOutRun);
				lv_sift.postDelayed(mLoadTimeOutRun, 1000 * 3);


				// Requests page 1 again, so a successful refresh replaces the whole list.
				TaskApi.startTask("getJingXuan", mFjjCallBack, 1, pageSize);
			}

			//上拉加载的回调方法
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		TaskApi.startTask("getJingXuan", mFjjCallBack, 1, pageSize);
		return view;

	}


	@Override
	public void initData() {

	}

	/**
	 * Posted 3 seconds after each pull-down and never removed when the answer arrives, so it also
	 * runs after a successful load.
	 */
	public Runnable mLoadTimeOutRun = new Runnable() {

		@Override
		public void run() {
			lv_sift.onRefreshComplete();

		}
	};

	private int page;

	private void initFjjCallBack() {
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {


			@Override
			public void onHttpResult(String url, final String result, Object[] resultFlag) {

				// The task name given to startTask comes back here as url, so this case matches
				// only "getJingXuan" requests.
				switch (url) {
					case "getJingXuan":
						// A null or empty result leaves the current list and the spinner as they
						// are, so only the timeout closes the spinner. "[]" empties the list.
						if (!FjjStringUtil.isNull(result)) {
							if (!result.equals("[]")) {


								try {
									// If parsing throws, the stack trace is printed and both the
									// old rows and the spinner stay as they were until the
									// timeout.
									List<AnswerBean> answerBeans = MsicUtil.parseJsonToArray(result, AnswerBean.class);
									adapter.setData(answerBeans);
									lv_sift.onRefreshComplete();
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								adapter.setData(null);
							}
						}
						break;
					default:
						break;
				}
			}


		};
	}


}
