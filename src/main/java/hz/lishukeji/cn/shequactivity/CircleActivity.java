/*
 * Hosts three page objects, Quanbu, Zuixin and Jinghua, in a ViewPager that is kept in step with a
 * RadioGroup. initData fills pagerList, and the adapter serves each page's root view from that
 * list by index, so list order is tab order. Swiping triggers onPageSelected, which loads that
 * page's data and checks the matching radio button. Checking a button moves the pager to the
 * matching item.
 */
package hz.lishukeji.cn.shequactivity;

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

public class CircleActivity extends BaseActivity {

	private RadioGroup circle_radios;
	private ViewPager circle_pager;
	private List<BasePager> pagerList = new ArrayList<BasePager>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequ_circle);
		initData();
	}

	@Override
	public void initData() {
		initTitleBar();
		tv_home_title.setText("好大一个圈");
		iv_home_share.setVisibility(View.GONE);

		// Clearing first keeps the list at exactly three entries if initData runs again. The
		// adapter count and the indices 0 to 2 used below depend on that.
		pagerList.clear();
		pagerList.add(new Quanbu(this));
		pagerList.add(new Zuixin(this));
		pagerList.add(new Jinghua(this));

		circle_radios = (RadioGroup) findViewById(R.id.circle_radios);
		circle_pager = (ViewPager) findViewById(R.id.circle_pager);
		circle_pager.setAdapter(new CirclePagerAdapter());

		// 监听viewpager
		circle_pager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// A page's data is loaded when that page is selected, not when it is
						// created.
						pagerList.get(position).initData();
						if (position == 0) {
							circle_radios.check(R.id.rb_quanbus);
						} else if (position == 1) {
							circle_radios.check(R.id.rb_zuixin);
						} else {
							// Any position other than 0 or 1 maps to the third button, which
							// matches the three pages in pagerList.
							circle_radios.check(R.id.rb_jinghua);
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int position) {

					}
				});

		// 监听RadioGroup
		circle_radios
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_quanbus:
							circle_pager.setCurrentItem(0);
							break;
						case R.id.rb_zuixin:
							circle_pager.setCurrentItem(1);
							break;
						case R.id.rb_jinghua:
							circle_pager.setCurrentItem(2);
							break;
						}
					}
				});
		// Checking rb_zuixin and then rb_quanbus makes the group change twice, so the listener
		// moves the pager to item 1 and then back to item 0. This happens even if rb_quanbus
		// starts checked in the layout.
		circle_radios.check(R.id.rb_zuixin);
		circle_radios.check(R.id.rb_quanbus);
	}

	class CirclePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same root view is added and returned as the key. isViewFromObject then matches
			// by identity, and destroyItem can cast the key back to a View to remove it.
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
