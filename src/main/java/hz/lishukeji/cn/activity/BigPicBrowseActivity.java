/*
 * A ViewPager adapter builds one ImageView per page only when the pager asks for it. Glide loads
 * each image from the URL that HttpConstant formats, and the view is removed when the pager
 * discards the page.
 */
package hz.lishukeji.cn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.constants.HttpConstant;

import java.util.ArrayList;

/**
 * Receives its picture list as the "pics" string list and opens at "position"; swipe to page.
 */
public class BigPicBrowseActivity extends Activity{
    
    private int pId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_big_pic_browse);
        
        init();
        
    }

    private void init() {
        ArrayList<String> pics = getIntent().getStringArrayListExtra("pics");
        // The caller must supply "pics", because getCount reads the list's size directly.
        initARL(pics, getIntent().getIntExtra("position", 0));
    }

    private void initARL(final ArrayList<String> arguments, int position) {
        ViewPager vp_big_pic = (ViewPager) findViewById(R.id.vp_big_pic);
        vp_big_pic.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return arguments.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its ImageView, because instantiateItem returns the view it
                // added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView iv = new ImageView(container.getContext());
                // The brokens drawable shows while the picture loads.
                Glide.with(BigPicBrowseActivity.this).load(HttpConstant.formatUrl(arguments.get(i))).placeholder(R.drawable.brokens).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter, so the pager already knows the page count; ViewPager clamps
        // an index beyond the list.
        vp_big_pic.setCurrentItem(position);
    }
    
}
