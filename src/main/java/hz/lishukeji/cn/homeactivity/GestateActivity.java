/*
 * Hosts a three-page ViewPager (featured, all, mine) kept in step with a RadioGroup of three
 * buttons. initData fills pagerList with one pager of each kind, and the adapter adds each pager's
 * root view to the container when asked. Selecting a page loads that pager's data and checks the
 * matching button, while checking a button moves the pager, so each control drives the other.
 * Opening the screen also reports a module click with code "01015".
 */
package hz.lishukeji.cn.homeactivity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.base.BasePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选
 * 全部
 * 我的
 * 
 * 动态的ViewPager
 * **/
public class GestateActivity extends BaseActivity {

	private ViewPager gestate_pager;
	private RadioGroup gestate_radios;
	private List<BasePager> pagerList = new ArrayList<BasePager>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_gestate);
		TaskApi.startTask("moduleClick", null, "01015");
		initData();
	}

	@Override
	public void initData() {
		initTitleBar();
		iv_home_share.setVisibility(View.GONE);
		tv_home_title.setText("孕育问答");
		// Cleared so that calling initData again does not leave the pagers of an earlier call in
		// the list.
		pagerList.clear();
		pagerList.add(new SiftPager(this));
		pagerList.add(new EntirePager(this));
		pagerList.add(new MyPager(this));
		gestate_radios = (RadioGroup) findViewById(R.id.gestate_radios);
		gestate_pager = (ViewPager) findViewById(R.id.gestate_pager);

		// 给切换页卡设置适配器
		gestate_pager.setAdapter(new GesstatePagerAdapter());

		// 给滑动页卡添加监听
		gestate_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A pager loads its data when its page is selected, not when it is created.
				pagerList.get(position).initData();
				// Positions other than 0 and 1 fall through to rb_wode.
				if (position == 0)
					gestate_radios.check(R.id.rb_jingxuan);
				else if (position == 1)
					gestate_radios.check(R.id.rb_quanbu);
				else
					gestate_radios.check(R.id.rb_wode);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 给切换按钮设置监听
		gestate_radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_jingxuan:
					gestate_pager.setCurrentItem(0);
					break;
				case R.id.rb_quanbu:
					gestate_pager.setCurrentItem(1);
					break;
				case R.id.rb_wode:
					gestate_pager.setCurrentItem(2);
					break;
				}
			}
		});

		// Checking rb_wode first moves the pager to page 2, so checking rb_jingxuan then makes a
		// real change back to page 0. That change fires onPageSelected(0), which loads the first
		// pager's data. Checking rb_jingxuan alone would find page 0 already current.
		gestate_radios.check(R.id.rb_wode);
		gestate_radios.check(R.id.rb_jingxuan);
	}

	private class GesstatePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The root view is both added and returned as the key object, which isViewFromObject
			// matches by identity and destroyItem removes.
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
