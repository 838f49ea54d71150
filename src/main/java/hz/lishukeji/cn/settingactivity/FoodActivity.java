/*
 * Shows a paged list of foods for the category id passed in the starting intent, and opens an
 * article screen when a row is tapped. The first page and every pull-down reload go through the
 * shared fjjCallBack, which replaces the whole list in cbs. A pull-up asks for the next page
 * through its own callback, which appends to cbs. That reply is dropped if a pull-down happened
 * after it was sent, which the code tracks by comparing refreshCount. Each pull also posts a
 * 3-second timeout that ends the refresh indicator if no reply arrives.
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

public class FoodActivity extends BaseActivity {
	private List<FoodBean> cbs;
	private PullToRefreshListView lv_food;

	private MyAdapter adapter;
	private FjjNetWorkUtil.FjjHttpCallBack fjjCallBack;
	private String name;
	private int id;
	/**
	 * Last page number asked for. A pull-up increments it before sending, so after the first load
	 * (page 1) the next pull-up asks for page 2.
	 */
	private int page;
	private final int pageSize = 15;
	/**
	 * Only pull-up replies clear this, and only a pull-down sets it back to true.
	 */
	private boolean hasMoreData;
	/**
	 * Bumped on every pull-down. A pull-up reply whose captured count no longer matches is stale
	 * and is ignored.
	 */
	private int refreshCount;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_food);
		//初始化控件
		initData();
	}
	/**
	 * Maps a category title to a code. Any title not listed keeps the default "02018", the same
	 * code as the first case.
	 */
	private String moduleClick(String stitle){
		String num = "02018";
		switch (stitle){
			case "主食":
				num = "02018";
				break;
			case "蔬菜菌类":
				num = "02019";
				break;
			case "水果":
				num = "02020";
				break;
			case "零食小吃":
				num = "02021";
				break;
			case "肉/蛋类":
				num = "02022";
				break;
			case "饮品":
				num = "02023";
				break;
			case "豆/奶制品":
				num = "02024";
				break;
			case "加工食品":
				num = "02025";
				break;
			case "水产品":
				num = "02026";
				break;
			case "调味品":
				num = "02027";
				break;
			case "补品草药":
				num = "02028";
				break;
			case "坚果类":
				num = "02029";
				break;
		}
		return num;
	}

	@Override
	public void initData() {

		initTitleBar();
		adapter = new MyAdapter();
		page = 1;
		hasMoreData=true;
		//初始化回调方法
		initFjjCallBack();
		Intent intents = getIntent();
		// The intent must carry a "title" extra, because trim() is called on it directly.
		String title = intents.getStringExtra("title").trim();
		// Started with a null callback, so no reply to this task is handled in this class.
		TaskApi.startTask("moduleClick", null, moduleClick(title));
		id = intents.getIntExtra("id", 0);
		intent = new Intent(this, CheeseArticle.class);
		// Must come after initFjjCallBack(), because the callback is passed by value here; called
		// any earlier, it would pass null. The literal 1 matches the page value set above.
		TaskApi.startTask("uxFood",fjjCallBack,""+id,1,pageSize);
		tv_home_title.setText(title);
		iv_home_share.setVisibility(View.GONE);
		lv_food = (PullToRefreshListView)findViewById(R.id.lv_food);
		lv_food.setAdapter(adapter);
		//下拉刷新 / 上拉加载更多
		lv_food.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Removing before posting leaves one pending timeout, running 3 s from the latest
				// pull.
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				refreshCount++;
				page = 1;
				hasMoreData = true;
				TaskApi.startTask("uxFood",fjjCallBack,""+id ,page,pageSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.removeCallbacks(mLoadTimeOutRun);
				refreshView.postDelayed(mLoadTimeOutRun, 3000);
				if(hasMoreData){
					final int requestCount = refreshCount;
					TaskApi.startTask("uxFood", new FjjNetWorkUtil.FjjHttpCallBack() {
						@Override
						public void onHttpResult(String action, String result, Object[] extras) {
							if (requestCount != refreshCount) {
								return;
							}
							List<FoodBean> bs = new ArrayList<>();
							// Only the exact text "[]" counts as empty. In that case bs stays an
							// empty list, so its size of 0 is below pageSize and paging stops.
							if(!result.equals("[]")){
								bs =MsicUtil.parseJsonToArray(result, FoodBean.class);
								// A page may come before the first one has loaded.
								if(cbs == null){
									cbs = new ArrayList<FoodBean>();
								}
								cbs.addAll(bs);
								adapter. notifyDataSetChanged();
							}
							// For example, 15 items keep paging on, while 9 items mark this as the
							// last page.
							if(bs.size()<pageSize){
								hasMoreData = false;
							}
							lv_food.onRefreshComplete();
						}
					},""+id,++page,pageSize);
				}else{
					FjjUtil.showSafeToast("没有更多数据了");
					// The toast path ends the indicator after 500 ms, and the 3-second timeout
					// posted above is still pending as well.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							lv_food.onRefreshComplete();
						}
					}, 500);
				}
			}
		});
	}
	/**
	 * Posted on the list view by both pull handlers to end a refresh that got no reply.
	 */
	public Runnable mLoadTimeOutRun = new Runnable() {
		@Override
		public void run() {
			lv_food.onRefreshComplete();
		}
	};
	//根据返回判断显示颜色
		private void setColor(int i, ImageView iv){
		// Levels 1 to 3 each pick a gray bar image. Any other value clears the image.
		switch (i) {
			// The drawable numbers run opposite to the level: level 1 uses rect_2 and level 3 uses
			// rect_0.
			case 1:
				iv.setImageResource(R.drawable.rect_2_gray);
				break;
			case 2:
				iv.setImageResource(R.drawable.rect_1_gray);
				break;
			case 3:
				iv.setImageResource(R.drawable.rect_0_gray);
				break;
			default:
				iv.setImageDrawable(null);
				break;
		}
	}
	private void initFjjCallBack(){
		//列表数据的回调
		fjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
			@Override
			public void onHttpResult(String action, String result, Object[] extras) {
				// Only the "uxFood" action is handled. Any other action leaves the list and the
				// indicator untouched.
				switch (action){
					case "uxFood":
						// This replaces the whole list rather than appending to it. A reply of
						// "[]" empties the list.
						if(!result.equals("[]")){
							cbs = MsicUtil.parseJsonToArray(result,FoodBean.class);
							adapter. notifyDataSetChanged();
						}else{
							cbs = new ArrayList<FoodBean>();
							adapter. notifyDataSetChanged();
						}
						// Ends the indicator for both the first load and pull-down reloads.
						lv_food.onRefreshComplete();
						break;
				}
			}
		};
	}

	/**
	 * Renders cbs rows. Items are read straight from cbs by position, which is why getItem and
	 * getItemId return placeholders.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// cbs stays null until the first reply, so the list is empty until then.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			// Inflates a row and caches its views only when there is no recycled view. Otherwise
			// it reuses the holder stored in the view's tag.
			if (convertView == null ) {
				LayoutInflater inflater = (LayoutInflater) FoodActivity.this.
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_food_layout, null);
				viewHolder = new ViewHolder();
				ImageView iv_food_icon = (ImageView)view.findViewById(R.id.iv_food_icon);
				TextView tv_food_tit = (TextView)view.findViewById(R.id.tv_food_tit);
				TextView tv_food_con = (TextView)view.findViewById(R.id.tv_food_con);
				ImageView iv_f_red = (ImageView)view.findViewById(R.id.iv_f_red);
				ImageView iv_f_orange = (ImageView)view.findViewById(R.id.iv_f_orange);
				ImageView iv_f_cyan = (ImageView)view.findViewById(R.id.iv_f_cyan);
				ImageView iv_f_green = (ImageView)view.findViewById(R.id.iv_f_green);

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
			// Each of the four ratings drives one bar image through setColor.
			setColor(cbs.get(position).getGravida(),viewHolder.iv_f_red);
			setColor(cbs.get(position).getConfinement(),viewHolder.iv_f_orange);
			setColor(cbs.get(position).getNursing(),viewHolder.iv_f_cyan);
			setColor(cbs.get(position).getBaby(),viewHolder.iv_f_green);

			viewHolder. tv_food_tit.setText(cbs.get(position).getName());
			viewHolder. tv_food_con.setText(cbs.get(position).getSummary());
			String path = cbs.get(position).getPicUrl();
			if(path==null){
				GlideManager.setFillImage(FoodActivity.this, R.drawable.broken, viewHolder.iv_food_icon);
			}else{
				// A relative path gets the API host prefixed, so "/a.jpg" becomes the host
				// followed by "/a.jpg".
				if (!path.startsWith("http")) {
					path="http://api.app-host.example"+path;
				}
			}
			GlideManager.setFillImage(FoodActivity.this, path, viewHolder.iv_food_icon);
			//item监听
			lv_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The single intent field is reused, so each tap overwrites the extras from
					// the previous one.
					intent.putExtra("id", cbs.get(position).getId());
					intent.putExtra("title", cbs.get(position).getName());
					intent.putExtra("url", "/mobile/food/detail?id=");
					startActivity(intent);
				}
			});
			return view;
		}
	}

	/**
	 * Holds the views found once per inflated row, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private ImageView iv_food_icon;
		private TextView tv_food_tit;
		private TextView tv_food_con;

		private ImageView iv_f_red;
		private ImageView iv_f_orange;
		private ImageView iv_f_cyan;
		private ImageView iv_f_green;
	}
}
