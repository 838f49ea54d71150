/*
 * Hosts the app's main screen: a five-page pager driven by a bottom tab bar, plus a side drawer
 * listing the user's babies. When the user is logged in, initData builds the shared pagerList in
 * tab order, so a tab's index in onClick is also its pager's position. On a page change the new
 * pager gets initData and onResume, and the previous one gets onPause. The baby list is fetched on
 * every resume and each time the drawer opens. The resume fetch also reconciles the baby stored
 * under "selected_baby" with the fetched list, then asks the home pager to update.
 */
package hz.lishukeji.cn.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.adapter.BabyAdapter;
import hz.lishukeji.cn.base.BaseFragment;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.pager.CalendarPagers;
import hz.lishukeji.cn.pager.CirclePager;
import hz.lishukeji.cn.pager.MariaPager;
import hz.lishukeji.cn.pager.MePager;
import hz.lishukeji.cn.pager.NewHomePager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.view.LazyViewPager;
import hz.lishukeji.cn.view.MyViewPager;
import hz.lishukeji.v2.activity.BreedStateActivity;
import hz.lishukeji.v2.activity.ManageBabyActivity;
import hz.lishukeji.v2.model.BabyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String tag = "HomeFragment";
	private LinearLayout ll_home;
	private LinearLayout ll_hospital;
	private LinearLayout ll_calendar;
	private LinearLayout ll_circle;
	private LinearLayout ll_setting;
	private TextView tv_home;
	private TextView tv_hospital;
	private TextView tv_calendar;
	private TextView tv_circle;
	private TextView tv_setting;
	private ImageView iv_home;
	private ImageView iv_hospital;
	private ImageView iv_calendar;
	private ImageView iv_circle;
	private ImageView iv_setting;
	@ViewInject(R.id.layout_content)
	private MyViewPager layout_content;
	@ViewInject(R.id.lv_baby)
	private ListView lv_baby;
	
	@ViewInject(R.id.tv_manage)
	private TextView tv_manage;
	private TextView tv_baby_num;
	@ViewInject(R.id.dl)
	private DrawerLayout dl;

	private BabyAdapter babyAdapter;
	/**
	 * BabyAdapter gets this same list instance, so getBabyList replaces its contents in place with
	 * clear and addAll instead of assigning a new list.
	 */
	private List<BabyModel> babyModels = new ArrayList<>();
	/**引用传递针对五个Pager*/
	public static List<BasePager> pagerList =  new ArrayList<BasePager>();

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.frag_main, null);
		ViewUtils.inject(this, view);
		iv_home = (ImageView) view.findViewById(R.id.iv_home);
		iv_hospital = (ImageView) view.findViewById(R.id.iv_hospital);
		iv_calendar = (ImageView) view.findViewById(R.id.iv_calendar);
		iv_circle = (ImageView) view.findViewById(R.id.iv_circle);
		iv_setting = (ImageView) view.findViewById(R.id.iv_setting);

		tv_home = (TextView) view.findViewById(R.id.tv_home);
		tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
		tv_calendar = (TextView) view.findViewById(R.id.tv_calendar);
		tv_circle = (TextView) view.findViewById(R.id.tv_circle);
		tv_setting = (TextView) view.findViewById(R.id.tv_setting);

		ll_home = (LinearLayout) view.findViewById(R.id.ll_home);
		ll_hospital = (LinearLayout) view.findViewById(R.id.ll_hospital);
		ll_calendar = (LinearLayout) view.findViewById(R.id.ll_calendar);
		ll_circle = (LinearLayout) view.findViewById(R.id.ll_circle);
		ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);

		tv_baby_num = (TextView) view.findViewById(R.id.tv_baby_num);
		
		ll_home.setOnClickListener(this);
		ll_hospital.setOnClickListener(this);
		ll_calendar.setOnClickListener(this);
		ll_circle.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		
		// Locked closed, so the drawer cannot be swiped open; only openDrawer opens it.
		dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//禁止手势滑出抽屉
		
		babyAdapter = new BabyAdapter(getActivity(), babyModels);
		lv_baby.setAdapter(babyAdapter);
		lv_baby.setOnItemClickListener(this);
		
		return view;
	}
	/**
	 * Fetches the current user's babies, shows how many are in the "Data" array and replaces the
	 * adapter's list. With selected true it then runs initSelectedBaby. A JSONException, such as a
	 * response without "Data", is only printed and leaves the list unchanged.
	 */
	private void getBabyList(final boolean selected){
		TaskApi.getChilds(MyApplication.getUserId_2(), new FjjNetWorkUtil.FjjHttpCallBack() {
			@Override
			public void onHttpResult(String action, String resultString, Object[] Extra) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(resultString);
					
					JSONArray jsonArray = (JSONArray) jsonObject.get("Data");
					List<BabyModel> mBabyModels = JSON.parseArray(jsonArray.toString(),BabyModel.class);
					tv_baby_num.setText("所有宝宝 ("+mBabyModels.size()+")");
					
					babyModels.clear();
					babyModels.addAll(mBabyModels);
					babyAdapter.notifyDataSetChanged();
					if (selected) {
						initSelectedBaby();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@OnClick(R.id.tv_manage)
	private void onClickBabyManage(View view){
		Intent intent = new Intent(getActivity(), ManageBabyActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.btn_baby_add)
	private void onClickBabyAdd(View view){
		Intent intent = new Intent(getActivity(), BreedStateActivity.class);
		intent.putExtra("is_need_back", true);
		// True only when no listed baby has sex 0, as decided by hasFetus.
		intent.putExtra("is_show_fetus", !hasFetus(babyModels));
		startActivity(intent);
	}
	/**
	 * Stops at the first model with sex 0; a null or empty list gives false.
	 */
	private boolean hasFetus(List<BabyModel> babyModels){
		boolean result = false;
		if (babyModels != null) {
			for (BabyModel babyModel : babyModels) {
				if (babyModel.getSex() == 0) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Kept apart from pagerList so initSelectedBaby and onItemClick can call newUpdate on it; it
	 * stays null until initData runs for a logged-in user.
	 */
	private NewHomePager newHomePager;
	/**
	 * 上一次选中的页面位置
	 */
	private Integer lastItem;
	@Override
	public void initData() {
		// Without a login, LoginActivity replaces the host activity and no pagers are built.
		if (!MsicUtil.isLogined() ) {
			/**先检查登陆*/
			context.startActivity(new Intent(context, LoginActivity.class));
			getActivity().finish();	
		} else {
			// pagerList is static and outlives this fragment, so it is cleared first to keep a
			// later call from adding five more pagers.
			pagerList.clear();

			// This order fixes the positions 0 to 4 that onClick passes to setCurrentItem.
			newHomePager = new NewHomePager(getActivity(), this);
			pagerList.add(newHomePager);
			pagerList.add(new MariaPager(getActivity()));
			pagerList.add(new CalendarPagers(getActivity()));
			pagerList.add(new CirclePager(getActivity()));
			pagerList.add(new MePager(getActivity()));

			layout_content.setAdapter(new MyPagerAdapter());
			final LazyViewPager.OnPageChangeListener listener = new LazyViewPager.OnPageChangeListener() {
				/**
				 * 这个方法会在屏幕滚动过程中不断被调用
				 */
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				/**
				 * 这个方法会在一个新的页面被选中的时候调用
				 */
				public void onPageSelected(int position) {
					// Every selection calls the pager's initData, not just the first one. lastItem
					// is null only on the first selection, when no page needs pausing; moving from
					// page 0 to 3 pauses pager 0, resumes pager 3 and sets lastItem to 3.
					pagerList.get(position).initData();	// 初始化数据
					if (lastItem == null) {
						pagerList.get(position).onResume();
					} else {
						pagerList.get(lastItem).onPause();
						pagerList.get(position).onResume();
					}
					lastItem = position;
				}

				/**
				 * 这个方法会在屏幕滚动状态改变的时候调用
				 */
				public void onPageScrollStateChanged(int state) {
				}
			};
			layout_content.setOnPageChangeListener(listener);
			// Called directly so that page 0 gets initData and onResume, and lastItem is set,
			// before any swipe.
			listener.onPageSelected(0);// 手动调用第一个界面加载数据
			//设置默认显示第一页               
			ll_home.performClick();//模拟一次点击
		}	
	}
	/**
	 * Passes false, so the drawer list is refreshed without touching the stored selection.
	 */
	public void openDrawer(){
		dl.openDrawer(GravityCompat.START);
		getBabyList(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With true, the fetched list is also checked against the stored selected baby; the circle
		// and me pagers are then resumed directly.
		getBabyList(true); //方便后面更新当前宝宝
		refreshCirclePager();
		refreshMePager();
	}
	/**
	 * Three cases change the stored selection: nothing stored with a non-empty list stores the
	 * first baby; a stored baby with an empty list is replaced by an empty string; a stored baby
	 * whose id is not listed is replaced by the first baby. For example, stored id 7 with listed
	 * ids 3 and 5 stores baby 3, while stored id 5 is kept.
	 */
	private void initSelectedBaby(){
		String selected_baby = FjjSPUtil.getString("selected_baby");
		BabyModel selectedBaby = null;
		if (selected_baby != null && !selected_baby.isEmpty()) {
			selectedBaby = JSON.parseObject(selected_baby, BabyModel.class);
		}
		if (selectedBaby == null) {//sp中宝宝为null
			if (babyModels.size() > 0) {
				FjjSPUtil.putValue("selected_baby", JSON.toJSONString(babyModels.get(0))); //设置默认第一个baby被选中
			}
		} else{//sp中宝宝不为null
			if (babyModels.size() == 0) {
				FjjSPUtil.putValue("selected_baby", ""); //清空选中的宝宝信息
			} else{
				boolean isHas = false;
				for (BabyModel babyModel : babyModels) {
					if (babyModel.getId() == selectedBaby.getId()) {
						isHas = true;
					}
				}
				if (!isHas) {
					FjjSPUtil.putValue("selected_baby", JSON.toJSONString(babyModels.get(0))); //选中的宝宝不在列表中，默认选第一个
				} 
			}
		}
		// The home pager is updated only once initData has created it.
		if (newHomePager != null) {
			newHomePager.newUpdate();
			babyAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Calls onResume on each CirclePager in pagerList; it does nothing before initData fills the
	 * list.
	 */
	private void refreshCirclePager(){
		for (BasePager pager: pagerList) {
			if (pager instanceof CirclePager) {
				pager.onResume();
			}
		}
	}

	/**
	 * Same as refreshCirclePager, but for MePager.
	 */
	private void refreshMePager(){
		for (BasePager pager: pagerList) {
			if (pager instanceof MePager) {
				pager.onResume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Resets all five tabs to gray icons, 9sp size and gray text, then colors only the given
	 * label; each caller sets its pink icon afterwards.
	 */
	private void change(TextView tv) {
		iv_home.setImageResource(R.drawable.bottom_check_gray_0);
		iv_hospital.setImageResource(R.drawable.bottom_check_gray_1);
		iv_calendar.setImageResource(R.drawable.bottom_check_gray_2);
		iv_circle.setImageResource(R.drawable.bottom_check_gray_3);
		iv_setting.setImageResource(R.drawable.bottom_check_gray_4);

		tv_home.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		tv_hospital.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		tv_calendar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		tv_circle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		tv_setting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

		tv_home.setTextColor(Color.parseColor("#A0A1AB"));
		tv_hospital.setTextColor(Color.parseColor("#A0A1AB"));
		tv_calendar.setTextColor(Color.parseColor("#A0A1AB"));
		tv_circle.setTextColor(Color.parseColor("#A0A1AB"));
		tv_setting.setTextColor(Color.parseColor("#A0A1AB"));
		tv.setTextColor(Color.parseColor("#FF7D99"));
	}

	@Override
	public void onClick(View v) {
		// Each tab highlights itself, moves the pager to its position and reports moduleClick with
		// a code from 01 to 05; the calendar tab sends no MobclickAgent event.
		switch (v.getId()) {// 添加友盟统计
		case R.id.ll_home:
			MobclickAgent.onEvent(context, "button_main");
			change(tv_home);
			iv_home.setImageResource(R.drawable.bottom_check_pink_0);
			layout_content.setCurrentItem(0);
			TaskApi.startTask("moduleClick", null, "01");
			break;
		case R.id.ll_hospital:
			MobclickAgent.onEvent(context, "button_cloud_hospital");
			change(tv_hospital);
			iv_hospital.setImageResource(R.drawable.bottom_check_pink_1);
			layout_content.setCurrentItem(1);
			TaskApi.startTask("moduleClick", null, "02");
			break;
		case R.id.ll_calendar:
			change(tv_calendar);
			iv_calendar.setImageResource(R.drawable.bottom_check_pink_2);
			layout_content.setCurrentItem(2);
			TaskApi.startTask("moduleClick", null, "03");
			break;
		case R.id.ll_circle:
			MobclickAgent.onEvent(context, "button_social_network");
			change(tv_circle);
			iv_circle.setImageResource(R.drawable.bottom_check_pink_3);
			layout_content.setCurrentItem(3);
			TaskApi.startTask("moduleClick", null, "04");
			break;
		case R.id.ll_setting:
			MobclickAgent.onEvent(context, "button_home");
			change(tv_setting);
			iv_setting.setImageResource(R.drawable.bottom_check_pink_4);
			layout_content.setCurrentItem(4);
			TaskApi.startTask("moduleClick", null, "05");
			break;
		}
	}

	/**
	 * ViewPager的适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Follows pagerList, so the count is 0 until initData fills it.
		 */
		@Override
		public int getCount() {
			return pagerList.size();
		}

		/**
		 * 判断视图是否与条目对象对应
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page's root view as its key, so an identity check is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i(tag, "instantiateItem position = " + position);
			// The pager's root view goes into the container, and the key comes from another
			// getRootView call on the same pager.
			BasePager pager = pagerList.get(position);
			View rootView = pager.getRootView();// 获取当前页面对象的布局
			container.addView(rootView);
			final View childAt = pagerList.get(position).getRootView();
			return childAt;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.i(tag, "destroyItem position = " + position);
			// The key is the root view, so it is removed directly.
			container.removeView((View) object);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		dl.closeDrawers();
		
		// The tapped baby becomes the stored selection that initSelectedBaby later checks; the
		// home pager and the drawer list are then refreshed.
		FjjSPUtil.putValue("selected_baby", JSON.toJSONString(babyModels.get(position))); 
		newHomePager.newUpdate();
		babyAdapter.notifyDataSetChanged();
	}
}
