/*
 * Hosts two topic pages, publish and reply, in a ViewPager kept in step with a radio group.
 * Selecting a page calls that pager's initData and checks the matching radio button. Checking a
 * radio button moves the pager, which in turn fires page selection. Both listeners assume index 0
 * is PublishPager and index 1 is RevertPager, matching the order they are added.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.base.BasePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：话题
 */
public class GambitActivity extends BaseActivity{

	 private ViewPager gambit_pager;
	public RadioGroup gambit_radios;
	//页面的集合
	private List<BasePager> pagerList = new ArrayList<BasePager>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_gambit);
		initData();
	}


	@Override
	public void initData() {
		initTitleBar();
		tv_home_title.setText("我的话题");
		iv_home_share.setVisibility(View.GONE);
		//数据集合初始化
		pagerList.clear();
		pagerList.add(new PublishPager(this));
		pagerList.add(new RevertPager(this));
		//单选组
		gambit_radios =(RadioGroup)findViewById(R.id.gambit_radios);
		gambit_pager = (ViewPager)findViewById(R.id.gambit_pager);
		gambit_pager.setAdapter(new GambitPagerAdapter());
		gambit_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int i) {
				//根据选中的页面去加载数据 
				pagerList.get(i).initData();
				if(i ==0){
					gambit_radios.check(R.id.rb_fabiao);
				}else{
					gambit_radios.check(R.id.rb_huifu);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// This listener must be set before the two check() calls below, or those calls would not
		// move the pager and no data would load.
		gambit_radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.rb_fabiao:
					gambit_pager.setCurrentItem(0);
					break;
				case R.id.rb_huifu:
					gambit_pager.setCurrentItem(1);
					break;
				}
			}
		});
		//先切到回复页再切回发表页，让两个页面都加载数据
		gambit_radios.check(R.id.rb_huifu);
		gambit_radios.check(R.id.rb_fabiao);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		}
	
	 /**
	  * Each pager owns a single root view. That view is added to the container and returned as the
	  * key, so isViewFromObject compares by identity and destroyItem removes that same view.
	  */
	 private class GambitPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pagerList.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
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
	}
}
