/*
 * Shows a mom page and a baby page in a ViewPager and keeps a two-button RadioGroup in step with
 * it. Swiping checks the matching button, and checking a button moves the pager. Page data is
 * loaded through each page's initData when that page becomes selected. On creation it also reports
 * a "moduleClick" task.
 */
package hz.lishukeji.cn.settingactivity;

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

public class SetoutActivity extends BaseActivity {

	private RadioGroup setting_radios;
	private ViewPager setting_pager;
	/** 分别用来表示妈妈和宝宝的待产包界面 */
	private List<BasePager> pagerList = new ArrayList<BasePager>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_setout);
		TaskApi.startTask("moduleClick", null, "02006");
		initData();
	}

	@Override
	public void initData() {
		// 显示标题栏
		this.initTitleBar();
		this.tv_home_title.setText("待产包");
		this.iv_home_share.setVisibility(View.GONE);

		// Cleared so that running initData again does not add duplicate pages. Index 0 must stay
		// mom and index 1 baby, because both listeners hard-code those positions.
		pagerList.clear();

		pagerList.add(new MomPager(SetoutActivity.this));
		pagerList.add(new BabyPager(SetoutActivity.this));

		setting_radios = (RadioGroup) findViewById(R.id.setting_radios);
		setting_pager = (ViewPager) findViewById(R.id.setting_pager);

		setting_pager.setAdapter(new SettingPagerAdapter());
		setting_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Runs each time a page is selected, so going back to a page loads it again.
				pagerList.get(position).initData();
				if (position == 0) {
					setting_radios.check(R.id.rb_mom);
				} else {
					setting_radios.check(R.id.rb_baby);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		setting_radios
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_mom:
							setting_pager.setCurrentItem(0);
							break;
						case R.id.rb_baby:
							setting_pager.setCurrentItem(1);
							break;
						}
					}
				});

		// 先选中宝宝再选中妈妈，确保触发切换并显示妈妈界面
		setting_radios.check(R.id.rb_baby);
		// With the pager starting on item 0, checking baby moves it to 1 and fires
		// onPageSelected(1). Checking mom then moves it back and fires onPageSelected(0), so both
		// pages are loaded once and mom is shown.
		setting_radios.check(R.id.rb_mom);
	}


	/** 负责各界面的加载 */
	private class SettingPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page's own root view is added and also returned as the page key, which is why
			// isViewFromObject can compare by identity.
			container.addView(pagerList.get(position).getRootView());
			// 返回显示的界面
			return pagerList.get(position).getRootView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the page object stays in pagerList and its root view is
			// added again when the page returns.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
