/*
 * Page that hosts three sub-pages (mine, doctor, hospital) in a ViewPager kept in step with a
 * RadioGroup. initView inflates the layout and injects the views, and initData must run after it
 * because it uses the injected pager and radio group. Each initData call rebuilds the page list,
 * installs the adapter the first time and later only notifies it. Selecting a page checks the
 * matching radio button, and checking a button moves the pager, so the two listeners drive each
 * other.
 */
package hz.lishukeji.cn.pager;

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

public class AerialHospitalActivity extends BasePager {
	/**
	 * Index in this list equals the ViewPager position and the radio button order: 0 mine, 1
	 * doctor, 2 hospital.
	 */
	private List<BasePager> pagerList = new ArrayList<BasePager>();
	private MyPagerAdapter adapter;
	
	@ViewInject(R.id.rg_maria_radio)private RadioGroup rg_maria_radio;
	@ViewInject(R.id.pager)private ViewPager pager;
	@ViewInject(R.id.rb_mine)private RadioButton rb_mine;
	@ViewInject(R.id.rb_doctor)private RadioButton rb_doctor;
	@ViewInject(R.id.rb_hospital)private RadioButton rb_hospital;
	
	public AerialHospitalActivity(Context context) {
		super(context);
	}
	@Override
	public View initView() {
		View view = View.inflate(context,R.layout.maria_frames,null);
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void initData() {
		pagerList.clear();
		pagerList.add(new MinePager(context));//我的
		pagerList.add(new DoctorPager(context));//医生pager
		pagerList.add(new HospitalPager(context));//医院
      	// On later calls the existing adapter is notified, and since getItemPosition returns
      	// POSITION_NONE every old view is removed and the new pages' views are added.
      	if(adapter == null){
			adapter = new MyPagerAdapter();
			pager.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
        //主页面viewpager翻页时候radiogoup选中状态随着翻页变化
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			@Override
			public void onPageSelected(int position) {
				// Each time a page becomes selected its initData runs again, so a page reloads
				// whenever it is shown.
				pagerList.get(position).initData();
				if(position==0){
					rg_maria_radio.check(R.id.rb_mine);
				}else if(position==1){
					rg_maria_radio.check(R.id.rb_doctor);
				}else{
					rg_maria_radio.check(R.id.rb_hospital);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
		//主页面viewpager-radiogoup 翻页效果 
		rg_maria_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_mine://我的
					pager.setCurrentItem(0);
					break;
				case R.id.rb_doctor://医生
					pager.setCurrentItem(1);
					break;
				case R.id.rb_hospital://医院
					pager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});
		// RadioGroup ignores checking the already-checked id, so checking the doctor button first
		// makes the mine check a real change; the listener then always runs, moving the pager to
		// item 1 and then 0.
		rg_maria_radio.check(R.id.rb_doctor);
		rg_maria_radio.check(R.id.rb_mine);
	}
	private class MyPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return pagerList.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page's root view is both added to the container and returned as the key, so
			// isViewFromObject can match by identity.
			container.addView(pagerList.get(position).getRootView());
			return pagerList.get(position).getRootView();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public int getItemPosition(Object object) {
			// The list is rebuilt with new page objects, so every old view is dropped and recreated.
			return POSITION_NONE;
		}
	}
}
