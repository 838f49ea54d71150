/*
 * Shows the hot-post list under an image banner inside a pull-to-refresh scroll view, paging
 * topics from the server eight at a time. onCreateView requests page 1 through mFjjCallBack, which
 * replaces the list. Pulling up requests the next page through a wrapper that forwards to
 * mLoadMoreCallBack, which appends. The fields page, hasMoreData and refreshCount are shared by
 * both paths: a pull-down resets the first two and bumps the third so that late load-more replies
 * are dropped. Every pull also schedules mLoadTimeOutRun to close the refresh indicator after
 * three seconds in case no reply ends it.
 */
package hz.lishukeji.cn.shequactivity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import demo.PullToRefreshBase;
import demo.PullToRefreshScrollView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.adapter.PostAdapter;
import hz.lishukeji.cn.bean.BannerBean;
import hz.lishukeji.cn.bean.TopicsBean;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门帖子
 */
public class HotPostFragment extends Fragment {

    private PullToRefreshScrollView sv_circle;
    private ListViewForScrollView lv_hot_post;
    private PostAdapter postAdapter=null;
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    private List<TopicsBean> topicsBeans;
    private List<String> listPic;
    private List<String> listTit;
    private View view;
    /**
     * Page size sent with every topics request; a load-more reply shorter than this marks the last
     * page.
     */
    private final int pageSize = 8;
    /**
     * 1-based number of the last page requested; reset to 1 on pull-down and pre-incremented on
     * pull-up.
     */
    private int page = 1;
    /**
     * Counts pull-downs; a load-more reply is applied only if this has not changed since its
     * request was sent.
     */
    private int refreshCount;
    private boolean hasMoreData = true;

    /**
     * Posted with a 3000 ms delay on each pull so the refresh header closes even when no reply
     * arrives; each pull removes any pending copy first so only one stays queued.
     */
    private Runnable mLoadTimeOutRun = new Runnable() {
        @Override
        public void run() {
            sv_circle.onRefreshComplete();
        }
    };
    /**
     * Appends one further page to topicsBeans and ends the refresh; a null parse result counts as
     * an empty page.
     */
    private FjjNetWorkUtil.FjjHttpCallBack mLoadMoreCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            List<TopicsBean> topicsBeen = MsicUtil.parseJsonToArray(result, TopicsBean.class);
            if (topicsBeen == null) {
                topicsBeen = new ArrayList<>();
            }
            if (topicsBeans == null) {
                topicsBeans = new ArrayList<>();
            }
            topicsBeans.addAll(topicsBeen);
            postAdapter.addData(topicsBeans);
            sv_circle.onRefreshComplete();

            // Example: with pageSize 8, a reply of 5 posts sets hasMoreData false, so the next
            // pull-up shows a toast instead of sending a request.
            if (topicsBeen.size() < pageSize){
                hasMoreData = false;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_hot_post, container, false);
        ViewUtils.inject(this,view);
        postAdapter = new PostAdapter(getActivity(),false);
        // The callback must be built before the topics request below, which passes the field's
        // current value.
        initFjjCallBack();
        sv_circle = (PullToRefreshScrollView) view.findViewById(R.id.sv_circle);
        lv_hot_post = (ListViewForScrollView) view.findViewById(R.id.lv_hot_post);
        lv_hot_post.setAdapter(postAdapter);
        TaskApi.topics("topics",mFjjCallBack,page,pageSize,"",0);
        // Must run after sv_circle is looked up, since it registers the refresh listener on it.
        initData();
        return view;
    }

    /**
     * Redraws the list whenever the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(postAdapter!=null){
                postAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 下拉刷新
     */
    public void initData() {

        sv_circle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                refreshCount++;
                page = 1;
                hasMoreData = true;
                TaskApi.topics("topics",mFjjCallBack,page, pageSize,"",0);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);

                if (hasMoreData) {
                    // Captures the pull-down count; e.g. if it is 2 here and the user pulls down
                    // before page 3 arrives, refreshCount becomes 3 and that stale reply is
                    // discarded instead of being appended to the fresh first page.
                    final int requestCount = refreshCount;
                    // page is pre-incremented, so the request asks for the page after the last one
                    // requested.
                    TaskApi.topics("topics", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (requestCount == refreshCount) {
                                mLoadMoreCallBack.onHttpResult(action, result, extras);
                            }
                        }
                    }, ++page, pageSize, "", 0);
                } else {
                    FjjUtil.showSafeToast("没有更多帖子了");
                    sv_circle.onRefreshComplete();
                }
            }
        });

        // Banner content loads once per view creation; a reply of "[]" or one containing "Msg"
        // leaves the banner unset.
        TaskApi.banners("banners", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                if(!result.equals("[]")){
                    if(!result.contains("Msg")){
                        final List<BannerBean> bannerBean = MsicUtil.parseJsonToArray(result, BannerBean.class);

                        listPic = new ArrayList<>();
                        listTit = new ArrayList<>();
                        // Picture URLs and titles are kept at matching indexes so each slide shows
                        // its own title.
                        for (int i = 0; i < bannerBean.size(); i++) {
                            listPic.add(i,bannerBean.get(i).getPicurl());
                            listTit.add(i,bannerBean.get(i).getTitle());
                        }
                        Banner banner = (Banner) view.findViewById(R.id.banner);
                        banner.setBannerStyle(5);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(listPic);
                        banner.setBannerTitles(listTit);
                        banner.isAutoPlay(true);
                        banner.setDelayTime(1500);
                        banner.setIndicatorGravity(6);
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Opens the tapped slide's post, passing its id as a string
                                // alongside a fixed manyueID extra.
                                Intent intent = new Intent(getActivity(), NewPostDetailActivity.class);
                                intent.putExtra("manyueID", 100224);
                                intent.putExtra("id",""+bannerBean.get(position).getId());
                                startActivity(intent);
                            }
                        });
                        banner.start();
                    }
                }
            }
        });
    }

    private void initFjjCallBack() {
        // Handles the first-page reply for both the initial load and pull-down; topicsBeans is
        // replaced by a fresh list so later load-more pages append to this page rather than to
        // older data.
        mFjjCallBack=new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                switch (action) {
                    case "topics":
                        List<TopicsBean> topicsBeen = MsicUtil.parseJsonToArray(result, TopicsBean.class);
                        // A null or empty page empties the list.
                        if(topicsBeen!=null&&topicsBeen.size()>0){
                            topicsBeans = new ArrayList<>();
                            topicsBeans.addAll(topicsBeen);
                            postAdapter.addData(topicsBeans);
                        } else {
                            topicsBeans = new ArrayList<>();
                            postAdapter.addData(topicsBeans);
                        }
                        sv_circle.onRefreshComplete();
                        break;
                   }
                }
        };
    }


    /**
     * Banner image loader that hands each slide's path, converted to a string, to Glide for
     * loading into the slide's ImageView.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path.toString()).into(imageView);
        }
    }
}
