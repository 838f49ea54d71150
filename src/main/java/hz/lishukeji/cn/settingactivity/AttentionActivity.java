/*
 * Hosts two list pages in a ViewPager, AttentionUserPager at index 0 and AttentionDoctorPager at
 * index 1, with a RadioGroup kept in step. A radio click moves the pager, and each page selection
 * calls that pager's initData and checks the matching button. RadioGroup.check ignores the id that
 * is already checked, so the two listeners do not keep calling each other.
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

/**
 * 设置我的关注的人
 */
public class AttentionActivity extends BaseActivity {

    //初始化关注，粉丝RadioGroup和ViewPager
    private RadioGroup setting_radios;
    private ViewPager setting_pager;
    /**
     * The list index is the pager index: the radio listener and onPageSelected both rely on index
     * 0 matching rb_attention and index 1 matching rb_fans.
     */
    private List<BasePager> pagerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_attention);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("关注的人");
        iv_home_share.setVisibility(View.GONE);
        //因为重复初始化,所以要先清空
        pagerList.clear();
        //获得关注的人的对象，向集合添加关注的人页面
        pagerList.add(new AttentionUserPager(this));
        pagerList.add(new AttentionDoctorPager(this));
        TaskApi.startTask("moduleClick", null, "05004");


        setting_radios = ((RadioGroup) findViewById(R.id.setting_radios));
        setting_pager = ((ViewPager) findViewById(R.id.setting_pager));

        setting_pager.setAdapter(new SettingPagerAdapter());
        setting_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BasePager basePager = pagerList.get(position);
                // Each selection calls the page's initData again, so returning to a page runs its
                // setup again.
                basePager.initData();

                if (position == 0) {
                    setting_radios.check(R.id.rb_attention);
                } else {
                    setting_radios.check(R.id.rb_fans);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setting_radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_attention:
                        setting_pager.setCurrentItem(0);
                        break;
                    case R.id.rb_fans:
                        setting_pager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });

        // RadioGroup fires only when the checked id changes, so checking rb_fans first makes the
        // rb_attention check a real change. Both checks fire, sending the pager to 1 and then to
        // 0.
        setting_radios.check(R.id.rb_fans);
        setting_radios.check(R.id.rb_attention);
    }

    private class SettingPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The root view is both added and returned as the key, so isViewFromObject can match
            // it by identity and destroyItem can cast the key back to a View.
            container.addView(pagerList.get(position).getRootView());

            return pagerList.get(position).getRootView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
