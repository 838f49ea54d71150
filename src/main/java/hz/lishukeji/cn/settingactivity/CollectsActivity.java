/*
 * Hosts two tabs of collected content, CollectPager and PostPager, in a ViewPager kept in step
 * with a RadioGroup. A page selection calls that pager's initData and checks the matching radio
 * button. A checked radio button moves the pager to page 0 or 1. The pager adapter shows each
 * pager's root view.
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

public class CollectsActivity extends BaseActivity {
    private List<BasePager> pagerList = new ArrayList<BasePager>(); 
    
	private RadioGroup setting_radios;
	private ViewPager setting_pager;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.setting_collects);
    	initData();
    }

	@Override
	public void initData() {
		initTitleBar();
		tv_home_title.setText("我的收藏");
		iv_home_share.setVisibility(View.GONE);
		
		pagerList.clear();
		pagerList.add(new CollectPager(CollectsActivity.this));
		pagerList.add(new PostPager(CollectsActivity.this));
		
		setting_radios = (RadioGroup) this.findViewById(R.id.setting_radios);
		setting_pager = (ViewPager) this.findViewById(R.id.setting_pager);
		
	    setting_pager.setAdapter(new SettingPagerAdapter());
		
		//监听页面切换
		setting_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Runs on every selection, so for CollectPager returning to its tab reloads the
				// list from page 1.
				pagerList.get(position).initData();//初始化数据
				
				if(position ==0){
					setting_radios.check(R.id.rb_article);
				}else{
					setting_radios.check(R.id.rb_post);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		//选中监听
		setting_radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_article:
					setting_pager.setCurrentItem(0);
					break;
				case R.id.rb_post:
					setting_pager.setCurrentItem(1);
					break;
				}
			}
		});
		
		// Each check that changes the selection moves the pager, and each page change runs that
		// pager's initData, so the post page is visited before the article page is selected.
		setting_radios.check(R.id.rb_post);
	    setting_radios.check(R.id.rb_article);//让article选中
	}
	
	//收藏页面适配器
	private class SettingPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The pager's root view is added and returned as the page key; isViewFromObject
			// compares by identity, and destroyItem removes that same view.
			container.addView(pagerList.get(position).getRootView());
			return pagerList.get(position).getRootView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
