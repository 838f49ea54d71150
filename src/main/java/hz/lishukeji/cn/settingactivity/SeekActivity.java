/*
 * Searches by the name passed in the "Name" intent extra through TaskApi's "getFood" action and
 * lists the matching foods. initData sends the request, and mFjjCallBack fills cbs with the answer
 * or shows tv_seek_leave when it is "[]". A pull-down repeats the same search and replaces the
 * list. A pull-up only shows a toast, because hasMoreData stays false. Each row shows four level
 * icons through setColor plus a picture, and a click opens CheeseArticle with the food's id and
 * name.
 */
package hz.lishukeji.cn.settingactivity;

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
import hz.lishukeji.cn.bean.FoodBean;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.CheeseArticle;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 小工具： 关键字搜索界面
 *
 */
public class SeekActivity extends BaseActivity {
	/**
	 * Stays null until the first answer arrives; getCount treats null as an empty list.
	 */
	private List<FoodBean> cbs;
	private MyAdapter adapter;
	private PullToRefreshListView lv_seek;
	private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
	private TextView tv_seek_leave;
	private String name;
	/**
	 * getFood is not paged: its one answer holds every match, so this stays false and a pull up
	 * only shows the "no more data" toast.
	 */
	private boolean hasMoreData;
	/**
	 * Built once and reused for every click, so each click overwrites the id, title and url extras
	 * before starting CheeseArticle.
	 */
	private Intent intent;
	public Runnable mLoadTimeOutRun = new Runnable() {
		@Override
		public void run() {
			lv_seek.onRefreshComplete();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_seek);
		initData();
	}

	public void initData() {
		initTitleBar();
		adapter = new MyAdapter();
		hasMoreData = false;
		initFjjCallBack();
		name = getIntent().getStringExtra("Name");
		intent = new Intent(SeekActivity.this, CheeseArticle.class);
		// The search term comes only from the launching intent, so every pull-down repeats exactly
		// this query.
		TaskApi.startTask("getFood", mFjjCallBack, name);
		tv_home_title.setText("搜索详情");
		iv_home_share.setVisibility(View.GONE);
		tv_seek_leave = (TextView) findViewById(R.id.tv_seek_leave);
		lv_seek = (PullToRefreshListView) findViewById(R.id.lv_seek);
		lv_seek.setAdapter(adapter);
		lv_seek.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Only one timeout is pending at a time; it ends the spinner 3000 ms after the
				// latest pull if no answer has done so.
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				hasMoreData = false;
				// The answer goes to mFjjCallBack, which replaces cbs instead of appending to it.
				TaskApi.startTask("getFood", mFjjCallBack, name);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				// Because hasMoreData is set false at start and on every pull-down, this branch is
				// taken only if something else sets it true.
				if (hasMoreData) {
					TaskApi.startTask("getFood", new FjjNetWorkUtil.FjjHttpCallBack() {
								@Override
								public void onHttpResult(String action,
										String result, Object[] extras) {
									List<FoodBean> foodBeans = new ArrayList<FoodBean>();
									if (!result.equals("[]")) {
										foodBeans = MsicUtil
												.parseJsonToArray(result,
														FoodBean.class);
										cbs.addAll(foodBeans);
										adapter.notifyDataSetChanged();
									}
									// After one appended answer paging stops whatever the answer's
									// size.
									hasMoreData = false;
									lv_seek.onRefreshComplete();
								}
							}, name);
				} else {
					FjjUtil.showSafeToast("没有更多数据了");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lv_seek.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
	}

	/**
	 * Maps level 1, 2 and 3 to rect_2_gray, rect_1_gray and rect_0_gray; any other value clears
	 * the image.
	 */
	private void setColor(int i, ImageView imageView) {
		switch (i) {
		case 1:
			imageView.setImageResource(R.drawable.rect_2_gray);
			break;
		case 2:
			imageView.setImageResource(R.drawable.rect_1_gray);
			break;
		case 3:
			imageView.setImageResource(R.drawable.rect_0_gray);
			break;
		default:
			imageView.setImageDrawable(null);
			break;
		}
	}

	private void initFjjCallBack() {
		mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
			@Override
			public void onHttpResult(String action, String result,
					Object[] extras) {
				switch (action) {
				case "getFood":
					// When the result is "[]", cbs is emptied and the tv_seek_leave view is
					// shown.
					if (!result.equals("[]")) {
						cbs = MsicUtil.parseJsonToArray(result,
								FoodBean.class);
						adapter.notifyDataSetChanged();
					} else {
						cbs = new ArrayList<FoodBean>();
						adapter.notifyDataSetChanged();
						tv_seek_leave.setVisibility(View.VISIBLE);
					}
					lv_seek.onRefreshComplete();
					break;
				}
			}
		};
	}

	private class ViewHolder {
		private ImageView iv_food_icon;
		private TextView tv_food_tit;
		private TextView tv_food_con;
		private ImageView iv_f_red;
		private ImageView iv_f_orange;
		private ImageView iv_f_cyan;
		private ImageView iv_f_green;
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// cbs is null before the first answer, so the list shows no rows until then.
			return cbs == null ? 0 : cbs.size();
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
			View view = null;
			ViewHolder viewHolder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_food_layout, null);
				viewHolder = new ViewHolder();
				ImageView iv_food_icon = (ImageView) view
						.findViewById(R.id.iv_food_icon);
				TextView tv_food_tit = (TextView) view
						.findViewById(R.id.tv_food_tit);
				TextView tv_food_con = (TextView) view
						.findViewById(R.id.tv_food_con);
				ImageView iv_f_red = (ImageView) view
						.findViewById(R.id.iv_f_red);
				ImageView iv_f_orange = (ImageView) view
						.findViewById(R.id.iv_f_orange);
				ImageView iv_f_cyan = (ImageView) view
						.findViewById(R.id.iv_f_cyan);
				ImageView iv_f_green = (ImageView) view
						.findViewById(R.id.iv_f_green);
				viewHolder.iv_food_icon = iv_food_icon;
				viewHolder.tv_food_tit = tv_food_tit;
				viewHolder.tv_food_con = tv_food_con;
				viewHolder.iv_f_red = iv_f_red;
				viewHolder.iv_f_orange = iv_f_orange;
				viewHolder.iv_f_cyan = iv_f_cyan;
				viewHolder.iv_f_green = iv_f_green;
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			// Each of the four level values picks the drawable for its icon, and a value outside 1
			// to 3 clears that icon.
			setColor(cbs.get(position).getGravida(), viewHolder.iv_f_red);
			setColor(cbs.get(position).getConfinement(), viewHolder.iv_f_orange);
			setColor(cbs.get(position).getNursing(), viewHolder.iv_f_cyan);
			setColor(cbs.get(position).getBaby(), viewHolder.iv_f_green);
			viewHolder.tv_food_tit.setText(cbs.get(position).getName());
			viewHolder.tv_food_con.setText(cbs.get(position).getSummary());
			// A relative picture path gets the API host in front; a value already starting with
			// "http" is used unchanged.
			String cover_urle = cbs.get(position).getPicUrl();
			if (cover_urle == null) {
				GlideManager.setFillImage(SeekActivity.this,R.drawable.broken,
						viewHolder.iv_food_icon);
			} else if (!cover_urle.startsWith("http")) {
				cover_urle = "http://api.example" + cover_urle;
			}
			GlideManager.setFillImage(SeekActivity.this,cover_urle, viewHolder.iv_food_icon);
			// The listener is set again on every getView call; each one reads cbs at click time,
			// so the newest list is used.
			lv_seek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The click position indexes cbs directly, the same list the rows are built
					// from.
					intent.putExtra("id", cbs.get(position).getId());
					intent.putExtra("title", cbs.get(position).getName());
					intent.putExtra("url", "/mobile/food/detail?id=");
					startActivity(intent);
				}
			});
			return view;
		}
	}
}
