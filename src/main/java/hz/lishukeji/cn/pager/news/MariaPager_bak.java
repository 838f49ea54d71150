/*
 * Hosts three child pages, MinePager, DoctorPager and HospitalPager, in a ViewPager tied to the
 * rg_maria_radio button group. Selecting a page checks its button, checking a button moves the
 * pager, and each child's initData runs when its page becomes selected. The adapter is kept across
 * initData calls and told to refresh rather than replaced.
 */
package hz.lishukeji.cn.pager.news;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.mariaactivity.DoctorPager;
import hz.lishukeji.cn.mariaactivity.HospitalPager;
import hz.lishukeji.cn.mariaactivity.MinePager;

import java.util.ArrayList;
import java.util.List;

public class MariaPager_bak extends BasePager {

	@ViewInject(R.id.pager)
	private ViewPager pager;
	
	/**
	 * Positions 0, 1 and 2 map to mine, doctor and hospital; the page listener and the radio
	 * switch both rely on this order.
	 */
	private List<BasePager> pagerList = new ArrayList<>();
	
	@ViewInject(R.id.rb_mine)
	private RadioButton rb_mine;
	
	@ViewInject(R.id.rb_doctor)
	private RadioButton rb_doctor;

	@ViewInject(R.id.rb_hospital)
	private RadioButton rb_hospital;
	
	@ViewInject(R.id.rg_maria_radio)
	private RadioGroup rg_maria_radio;
	
	private MyPagerAdapter adapter;
	
	public MariaPager_bak(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.maria_frames, null);
		ViewUtils.inject(this,view);
		return view;
	}

	@Override
	public void initData() {
		pagerList.clear();
		pagerList.add(new MinePager(context));//我的
		pagerList.add(new DoctorPager(context));//医生
		pagerList.add(new HospitalPager(context));//医院
		
		// On a repeated initData the list holds new child pagers. notifyDataSetChanged, together
		// with getItemPosition returning POSITION_NONE, makes the ViewPager drop every existing
		// page and instantiate the new root views.
		if (adapter == null) {
			adapter = new MyPagerAdapter();
			pager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		//对viewpager设置监听
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				//初始化
				pagerList.get(position).initData();
				//判定选中的页面
				if (position == 0) {
					//我的
					rg_maria_radio.check(R.id.rb_mine);
				} else if (position == 1) {
					rg_maria_radio.check(R.id.rb_doctor);
				} else {
					rg_maria_radio.check(R.id.rb_hospital);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		//圆点选中事件监听
		rg_maria_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// Ids other than the three buttons fall to default and leave the pager where it
				// is.
				switch (checkedId) {
				case R.id.rb_mine:
					//第一个页面
					pager.setCurrentItem(0);
					break;

				case R.id.rb_doctor:
					pager.setCurrentItem(1);
					break;
					
				case R.id.rb_hospital:
					pager.setCurrentItem(2);
					break;
					
				default:
					break;
				}
			}
		});
		
		// The pager starts at 0, so checking doctor first moves it to page 1 and initializes
		// DoctorPager. Checking mine then moves it back to 0, selecting that page and initializing
		// MinePager.
		rg_maria_radio.check(R.id.rb_doctor);//医生
		rg_maria_radio.check(R.id.rb_mine);//我的
	}
	
	
	
	/**
	 * viewpager适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The child's root view doubles as the page key, so isViewFromObject compares by
			// identity and destroyItem removes that same view.
			container.addView(pagerList.get(position).getRootView());
			return pagerList.get(position).getRootView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

}
