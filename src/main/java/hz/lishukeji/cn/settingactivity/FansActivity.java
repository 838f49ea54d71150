/*
 * Shows the signed-in user's fans in a pull-to-refresh list, fetched in pages of 15 through
 * TaskApi's "getFans" task. initData fetches page 1 through the shared callback, which replaces
 * the whole list. Pull-down asks for page 1 again, and pull-up asks for the next page through a
 * one-off callback that appends to the list. refreshCount works as a generation counter: each
 * pull-down bumps it, so a pull-up reply from an earlier generation is dropped. Every pull also
 * arms mLoadTimeOutRun, so the spinner stops after 3 seconds even if no reply arrives.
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
import hz.lishukeji.cn.shequactivity.HisActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseActivity {

	private PullToRefreshListView lv_attention_fans;
	private List<GetFansBean> getFansBeans;
	private Intent intent;
	private MyAdapter adapter;
	private TextView tv_null;
	/**
	 * Last page number requested; pull-down resets it to 1 and pull-up pre-increments it, so the
	 * first pull-up asks for page 2.
	 */
	private int page;
	/**
	 * Bumped on every pull-down; pull-up callbacks compare it against the value they captured.
	 */
	private int refreshCount;
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	private String id;
	/**
	 * Cleared only by a pull-up reply shorter than pageSize, and set back to true by pull-down.
	 */
	private boolean hasMoreData;// 是否有更多数据
	private final int pageSize = 15;// 默认每页显示区域

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_assisted);
		initData();
	}

	@Override
	public void initData() {
		initTitleBar();
		tv_home_title.setText("我的粉丝");
		iv_home_share.setVisibility(View.GONE);
		lv_attention_fans = (PullToRefreshListView) findViewById(R.id.lv);
		tv_null = (TextView) findViewById(R.id.tv_null);
		page = 1;
		id = MyApplication.getUserId_2();
		hasMoreData = true;
		// The callback must exist before the request below is sent, and initListView must create
		// the adapter before any reply calls notifyDataSetChanged.
		initFjjCallBack();
		initListView();
		TaskApi.startTask("getFans", mFjjCallBack, id, 1, pageSize);
	}

	private void initListView() {
		getFansBeans = new ArrayList<GetFansBean>();
		adapter = new MyAdapter();
		lv_attention_fans.setAdapter(adapter);
		lv_attention_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent(FansActivity.this, HisActivity.class);
				intent.putExtra("id", getFansBeans.get(position).getUserId());
				startActivity(intent);
			}
		});
		lv_attention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Removing before posting keeps one pending timeout, so repeated pulls restart the
				// 3-second window instead of stacking runnables.
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				refreshCount++;
				page = 1;
				hasMoreData = true;
				TaskApi.startTask("getFans", mFjjCallBack, id, 1, pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				if (hasMoreData) {
					// Snapshot of the generation at send time; a pull-down before the reply makes
					// it stale.
					final int requestCount = refreshCount;
					TaskApi.startTask("getFans", new FjjNetWorkUtil.FjjHttpCallBack() {

						@Override
						public void onHttpResult(String action, String result,
								Object[] extras) {
							// A pull-down happened after this page was requested, so appending it
							// would mix old pages into the fresh list.
							if (requestCount != refreshCount) {
								return;
							}
							List<GetFansBean> getFansBeanList = new ArrayList<>();
							// A "[]" reply leaves the empty list in place, whose size 0 then
							// clears hasMoreData.
							if (!result.equals("[]")) {
								getFansBeanList = MsicUtil.parseJsonToArray(result, GetFansBean.class);
								getFansBeans.addAll(getFansBeanList);
								adapter.notifyDataSetChanged();
							}
							// 判断是否有更多数据
							if(getFansBeanList.size() < pageSize) {
								hasMoreData = false;
							}
							lv_attention_fans.onRefreshComplete();
						}
					}, id, ++page, pageSize);
				} else {
					FjjUtil.showSafeToast("没有更多数据了");
					// The spinner is closed half a second later rather than inside this listener
					// call.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							lv_attention_fans.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
	}

	private void initFjjCallBack() {
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {

			@Override
			public void onHttpResult(String action, String result, Object[] extras) {
				switch (action) {
				case "getFans":
					if (!result.equals("[]")) {
						// The field gets a new list instead of being refilled; the adapter reads
						// the field on each call, so notifyDataSetChanged picks up the new list.
						getFansBeans = MsicUtil.parseJsonToArray(result, GetFansBean.class);
						tv_null.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						getFansBeans = new ArrayList<GetFansBean>();
						// The empty-state text is shown only when the first page is empty.
						tv_null.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
					lv_attention_fans.onRefreshComplete();
					break;

				default:
					break;
				}
			}
		};
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Null guard so the adapter reports no rows if the list field is ever unset.
			return getFansBeans == null ? 0 : getFansBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Row clicks index getFansBeans by position directly, so getItem and getItemId are not
			// relied on.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder vh;
			// A recycled row reuses its ViewHolder from the tag, and a new one is built only when
			// no view is offered.
			if (convertView == null) {
				view = View.inflate(FansActivity.this, R.layout.item_notice_layout, null);
				vh = new ViewHolder();
				vh.iv_notice_head = (ImageView) view.findViewById(R.id.iv_notice_head);
				vh.tv_notice_name = (TextView) view.findViewById(R.id.tv_notice_name);
				vh.tv_notice_date = (TextView) view.findViewById(R.id.tv_notice_date);
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			// If any binding step throws, for example a missing nested User, the date stays empty
			// and fields not yet bound keep whatever a recycled view last showed.
			vh.tv_notice_date.setText("");
			try {
				String s = getFansBeans.get(position).getHeadPic();
				// The head picture path goes through HttpConstant.formatUrl before Glide loads it
				// as a round image.
				s = HttpConstant.formatUrl(s);
				GlideManager.setRoundImage(FansActivity.this, s,vh.iv_notice_head);
				vh.tv_notice_name.setText(getFansBeans.get(position).getName());
				vh.tv_notice_date.setText(getFansBeans.get(position).User.Time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	private class ViewHolder {
		private ImageView iv_notice_head;
		private TextView tv_notice_name;
		private TextView tv_notice_date;
	}
	
	/** 加载超时处理 */
	public Runnable mLoadTimeOutRun = new Runnable() {
		@Override
		public void run() {
			// Only stops the spinner; a reply that arrives later still updates the list.
			lv_attention_fans.onRefreshComplete();
		}};
}
