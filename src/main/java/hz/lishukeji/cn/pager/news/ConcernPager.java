/*
 * Hosts two swipeable child pages, posts (TieZiPager) and articles (CollectPager), under a radio
 * group that acts as tabs. The ViewPager and RadioGroup listeners drive each other: selecting a
 * page checks its button, and checking a button moves the pager. RadioGroup.check ignores an id
 * that is already checked, which ends that loop. A child's initData runs only when its page is
 * selected.
 */
package hz.lishukeji.cn.pager.news;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.settingactivity.CollectPager;

import java.util.ArrayList;
import java.util.List;

public class ConcernPager extends BasePager {
    /**
     * Index order matters: 0 is posts and 1 is articles, which matches the setCurrentItem calls
     * and the radio ids below.
     */
    private List<BasePager> pagerList = new ArrayList<>();
    @ViewInject(R.id.pagers)
    private ViewPager pagers;

    @ViewInject(R.id.main_radios)
    private RadioGroup main_radios;

    public ConcernPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(context,R.layout.concern_frame,null);
        ViewUtils.inject(this,view);
        return view;
    }

    @Override
    public void initData() {
        // Each call rebuilds both child pagers and sets a fresh adapter, so earlier child
        // instances are dropped.
        pagerList.clear();
        pagerList.add(new TieZiPager(context));//帖子
        pagerList.add(new CollectPager(context));//文章
        pagers.setAdapter(new MyPagerAdapter());
        pagers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}
            @Override
            public void onPageSelected(int position) {
                //初始化
                pagerList.get(position).initData();
                if (position==0) {//帖子
                    main_radios.check(R.id.rb_tiezi);
                } else{//文章
                    main_radios.check(R.id.rb_wenzhang);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        //对单选按钮组设置监听
        main_radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_tiezi://帖子
                        pagers.setCurrentItem(0);//设置当前页面
                        break;
                    case R.id.rb_wenzhang://文章
                        pagers.setCurrentItem(1);
                        break;
                }
            }
        });
        //先选中文章再选中帖子，以触发选中监听
        main_radios.check(R.id.rb_wenzhang);
        // Worked through: a fresh pager sits on 0, so the first check moves it to 1 and
        // initializes CollectPager. The second check then moves it back to 0, selecting that page
        // and initializing TieZiPager.
        main_radios.check(R.id.rb_tiezi);//帖子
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
            // Each page's key object is the child's root view itself. That is why isViewFromObject
            // is a plain identity check and destroyItem can cast the key back to View.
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
    }
}
