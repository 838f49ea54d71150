/*
 * Shows, inside a pager, the doctors returned for the signed-in user by TaskApi.getDoctorById
 * under the action "getDoctorById", in pages of 15. Its paging works like FansActivity's: the
 * shared callback replaces the list for page 1, pull-up appends the next page through a one-off
 * callback, and refreshCount drops pull-up replies made stale by a later pull-down.
 * lv_attention_fans is filled only by the xUtils injection in initView, so initView must run
 * before initData. Tapping a row opens MariaDoctorActivity with that doctor's Id, and there is no
 * empty-state view here.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.GetDoctorByIdBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.mariaactivity.MariaDoctorActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

public class FansPager extends BasePager {

	/**
	 * Set from the view tree by ViewUtils.inject in initView; it is null until then.
	 */
	@ViewInject(R.id.lv_attention_fans)
	private PullToRefreshListView lv_attention_fans;
	private MyAdapter adapter;
	private List<GetDoctorByIdBean> getDoctorByIdBeans;
	private int page;
	/**
	 * Generation counter, bumped on each pull-down and checked by pull-up callbacks.
	 */
	private int refreshCount;
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	private String id;
	/**
	 * Cleared when a pull-up page comes back shorter than pageSize, and reset by pull-down.
	 */
	private boolean hasMoreData;// 是否有更多数据
	private final int pageSize = 15;// 默认每页显示区域

	public FansPager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.setting_attention_fans, null);
		// Binds every @ViewInject field of this pager to the matching view inside the inflated
		// layout.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {
		adapter = new MyAdapter();
		page = 1;
		id = MyApplication.getUserId_2();
		hasMoreData = true;
		initFjjCallBack();
		initListView();
		// The action string must match the case label in initFjjCallBack, or the reply falls into
		// the default branch and is ignored.
		TaskApi.getDoctorById("getDoctorById", mFjjCallBack, id, 1, pageSize);
	}

	private void initListView() {
		getDoctorByIdBeans = new ArrayList<GetDoctorByIdBean>();
		adapter = new MyAdapter();
		lv_attention_fans.setAdapter(adapter);
		lv_attention_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, MariaDoctorActivity.class);
				// Concatenating with an empty string sends Id as a String extra under the key
				// "id".
				intent.putExtra("id", getDoctorByIdBeans.get(position).Id + "");
				context.startActivity(intent);
			}
		});
		lv_attention_fans.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only one timeout stays pending, so each pull restarts the 3-second window.
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				page = 1;
				refreshCount++;
				hasMoreData = true;
				TaskApi.getDoctorById("getDoctorById", mFjjCallBack, id, 1, pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				if (hasMoreData) {
					// Captures the generation so a reply arriving after a pull-down can be
					// recognised and dropped.
					final int requestCount = refreshCount;
					TaskApi.getDoctorById("getDoctorById", new FjjNetWorkUtil.FjjHttpCallBack() {

						@Override
						public void onHttpResult(String action, String result,
								Object[] extras) {
							if (requestCount != refreshCount) {
								return;
							}
							// Stays empty when the reply is "[]", so its size 0 stops further
							// paging.
							List<GetDoctorByIdBean> getFansBeanList = new ArrayList<>();
							if (!result.equals("[]")) {
								getFansBeanList = MsicUtil.parseJsonToArray(result, GetDoctorByIdBean.class);
								getDoctorByIdBeans.addAll(getFansBeanList);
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
					// Nothing is requested; the spinner closes after 500 ms.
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
				case "getDoctorById":
					if (!result.equals("[]")) {
						// Replaces the list reference; the adapter reads the field each time, so
						// it sees the new list.
						getDoctorByIdBeans = MsicUtil.parseJsonToArray(result, GetDoctorByIdBean.class);
						adapter.notifyDataSetChanged();
					} else {
						getDoctorByIdBeans = new ArrayList<GetDoctorByIdBean>();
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
			// Reports zero rows while the list field is null.
			return getDoctorByIdBeans == null ? 0 : getDoctorByIdBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Clicks read getDoctorByIdBeans by position, not through getItem or getItemId.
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
			if (convertView == null) {
				view = View.inflate(context, R.layout.item_notice_layout, null);
				vh = new ViewHolder();
				vh.iv_notice_head = (ImageView) view.findViewById(R.id.iv_notice_head);
				vh.tv_notice_name = (TextView) view.findViewById(R.id.tv_notice_name);
				vh.tv_notice_position = (TextView) view.findViewById(R.id.tv_notice_position);
				vh.tv_notice_date = (TextView) view.findViewById(R.id.tv_notice_date);
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			// A null HeadPic shows the broken-image drawable. A path not starting with "http" gets
			// the server host prepared, so "/a.png" becomes host + "/a.png", and "https" addresses
			// pass unchanged.
			String s = getDoctorByIdBeans.get(position).HeadPic;
			if (s == null) {
				GlideManager.setFillImage(activity,R.drawable.broken, vh.iv_notice_head);
			} else {
				// 相对路径补全为完整地址
				if (!s.startsWith("http")) {
					s = "http://api.app.example" + s;
				}
				GlideManager.setFillImage(activity,s, vh.iv_notice_head);
			}
			// Made visible on every bind, whatever its state in the inflated layout.
			vh.tv_notice_position.setVisibility(View.VISIBLE);
			vh.tv_notice_name.setText(getDoctorByIdBeans.get(position).Name);
			vh.tv_notice_position.setText(getDoctorByIdBeans.get(position).Position);
			// The hospital name is shown in the row's date field.
			vh.tv_notice_date.setText(getDoctorByIdBeans.get(position).Hospital);
			return view;
		}
	}

	private class ViewHolder {
		private ImageView iv_notice_head;
		private TextView tv_notice_name;
		private TextView tv_notice_position;
		private TextView tv_notice_date;
	}
	
	/** 加载超时处理 */
	public Runnable mLoadTimeOutRun = new Runnable() {
		@Override
		public void run() {
			// Only ends the spinner; a late reply still updates the list.
			lv_attention_fans.onRefreshComplete();
		}};
}
