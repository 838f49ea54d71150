/*
 * Pages circle cards in a ViewPager using three views inflated up front and three placeholder
 * beans. getCount is the number of held views, which stays at three, so the pages are positions 0
 * to 2. instantiateItem fills the view at position%3 from the bean at the same position and adds
 * it to the container; destroyItem removes the view at position%3. setData swaps the beans without
 * notifying the pager, so new data appears only when a page is next instantiated.
 */
package hz.lishukeji.cn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.bean.CircleListBean;
import hz.lishukeji.cn.constants.HttpConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 交流圈ViewPager的适配器
 */
public class CommunicationCircleAdapter extends PagerAdapter {
    private List<View> mViewList = new ArrayList<View>();
    private List<CircleListBean> list = new ArrayList<CircleListBean>();
    private Context context;


    /**
     * The three beans let the pager draw before setData is called. Each has collect set, the text
     * "name" and an empty picture URL.
     */
    public CommunicationCircleAdapter(Context context) {
        CircleListBean circleListBean1 = new CircleListBean();
        CircleListBean circleListBean2 = new CircleListBean();
        CircleListBean circleListBean3 = new CircleListBean();
        circleListBean1.setCollect(true);
        circleListBean1.setName("name");
        circleListBean1.setSynopsis("name");
        circleListBean1.setPicUrl("");
        circleListBean2.setCollect(true);
        circleListBean2.setName("name");
        circleListBean2.setSynopsis("name");
        circleListBean2.setPicUrl("");
        circleListBean3.setCollect(true);
        circleListBean3.setName("name");
        circleListBean3.setSynopsis("name");
        circleListBean3.setPicUrl("");
        list.add(circleListBean1);
        list.add(circleListBean2);
        list.add(circleListBean3);


        // 提前放置3个View ,重复利用
        View communicationView1 = LayoutInflater.from(context).
                inflate(R.layout.item_communication_circle, null);
        View communicationView2 = LayoutInflater.from(context).
                inflate(R.layout.item_communication_circle, null);
        View communicationView3 = LayoutInflater.from(context).
                inflate(R.layout.item_communication_circle, null);
        mViewList.add(communicationView1);
        mViewList.add(communicationView2);
        mViewList.add(communicationView3);
        this.context = context;


    }

    /**
     * The list must end up holding at least three beans, because instantiateItem reads
     * list.get(position) for every position up to getCount()-1.
     */
    public void setData(List<CircleListBean> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position%3 maps each page to one of the three held views.
        ImageView ivHead = (ImageView) mViewList.get(position%3).findViewById(R.id.iv_notuse);
        TextView name = (TextView) mViewList.get(position%3).findViewById(R.id.tv_notuse);
        TextView synopsis = (TextView) mViewList.get(position%3).findViewById(R.id.tv_nout);
        CheckBox checkBox = (CheckBox) mViewList.get(position%3).findViewById(R.id.concern);
        Glide.with(context)
                .load(HttpConstant.formatUrl(list.get(position).getPicUrl()))
                .placeholder(R.drawable.broken)
                .into(ivHead);
        name.setText(list.get(position).getName());
        synopsis.setText(list.get(position).getSynopsis());
        // Sets the selected state, not the checked state, from isCollect.
        checkBox.setSelected(list.get(position).isCollect());


        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position%3));
    }
}
