/*
 * Shows a paged, pull-to-refresh list of journal records for the user whose id comes in the
 * launching intent, with a like toggle and a share popup on each row. initData loads page 1
 * through TaskApi.getJournals, and mFjjCallBack replaces cutebabyBeans with the result. Pull-down
 * repeats that load, while pull-up asks for the next page with its own callback, which appends.
 * page, hasMoreData and refreshCount are shared by both paths, so a pull-down reset makes any
 * pull-up still in flight drop its result. Share outcomes reach umShareListener, which depends on
 * onActivityResult forwarding to UMShareAPI.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import demo.PullToRefreshBase;
import demo.PullToRefreshListView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.CutebabyBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.CutebabyDetailActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class CutebabyActivity extends BaseActivity {

    /**
     * The pull-to-refresh list; its refresh indicator is closed by the timeout runnable and by
     * every load callback.
     */
    private PullToRefreshListView lv;
    /**
     * Backing list for MyAdapter. Each page-1 result replaces it with a new list and each later
     * page appends to it, so an old reference held elsewhere stops seeing updates.
     */
    private List<CutebabyBean> cutebabyBeans;
    private MyAdapter adapter;
    /**
     * Shared callback for page-1 loads; it acts only on the action "getJournals".
     */
    private FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack;
    /**
     * Number of the last page requested. It is reset to 1 on pull-down and pre-incremented for
     * each pull-up, so the first pull-up asks for page 2.
     */
    private int page;
    private String title;
    /**
     * A pull-up page with fewer items than this clears hasMoreData. The requests pass the literal
     * 15, so this value and those arguments must change together.
     */
    private final int pageSize = 15;
    /**
     * Cleared once a pull-up page comes back short. Pull-up then only shows a toast until a
     * pull-down sets it true again.
     */
    private boolean hasMoreData;
    /** Bumped on each pull-down, so a pull-up page requested before it is dropped. */
    private int refreshCount;

    /**
     * 超时后结束刷新
     */
    public Runnable mLoadTimeOutRun ;
    /**
     * The runnable is created here but touches lv only when it runs, and it is only posted after
     * initData has assigned lv. It closes the refresh indicator when no response arrives within
     * the posted delay.
     */
    public CutebabyActivity() {
        //收起
        mLoadTimeOutRun = new Runnable() {
            @Override
            public void run() {
                lv.onRefreshComplete();
            }
        };
    }
    private Intent intent;

    /**
     * User id from the launching intent, passed to every getJournals call; if the extra is missing
     * it is null and is passed on as null.
     */
    private String uid;

    /**
     * Launcher icon sent as the media of every share, whatever the platform.
     */
    private UMImage image;
    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_assisted);
        // The share API instance is kept so that onActivityResult can hand platform results back
        // to it.
        mShareAPI = UMShareAPI.get(this);
        image = new UMImage(FjjUtil.getCtx(), R.drawable.ic_launcher);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        title = "萌宝记录";
        iv_home_share.setVisibility(View.GONE);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        page = 1;
        intent = getIntent();
        uid = intent.getStringExtra("uid");
        tv_home_title.setText("萌宝记录");
        hasMoreData = true;
        // The callback must exist before the first request, and the adapter before any result
        // arrives, so both are set up ahead of the getJournals call.
        initFjjCallBack();
        initListView();
        // First load asks for page 1 with 15 items; mFjjCallBack replaces the whole list with the
        // result.
        TaskApi.getJournals("getJournals", mFjjCallBack, 1, 15, uid);
    }

    private void initListView() {
        cutebabyBeans = new ArrayList<>();
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is resolved by position in cutebabyBeans. The date extra keeps the first
                // 11 characters, so getDate must return at least 11 characters or substring
                // throws.
                CutebabyBean gainBean = cutebabyBeans.get(position);
                Intent intent = new Intent(CutebabyActivity.this, CutebabyDetailActivity.class);
                intent.putExtra("id", gainBean.getId());
                intent.putExtra("userid", gainBean.getUserId());
                intent.putExtra("date", gainBean.getDate().substring(0, 11));
                startActivity(intent);
            }
        });

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //如果3s不下拉则让它结束刷新效果
                refreshView.removeCallbacks(mLoadTimeOutRun);
                // Any earlier timeout is removed first so only one is pending. After 3000 ms the
                // indicator closes even if no response came.
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                // Raising refreshCount makes every pull-up callback created before this point
                // discard its result.
                refreshCount++;
                page = 1;
                hasMoreData = true;
                // Reloads page 1 through the shared callback, which replaces the list instead of
                // appending to it.
                TaskApi.getJournals("getJournals", mFjjCallBack, 1, 15, uid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //如果3s不下拉则让它结束刷新效果
                refreshView.removeCallbacks(mLoadTimeOutRun);
                refreshView.postDelayed(mLoadTimeOutRun, 3000);
                if (hasMoreData) {
                    // Snapshot of refreshCount at request time, compared again when the response
                    // arrives.
                    final int requestCount = refreshCount;
                    // page is pre-incremented in the argument list, so it already holds the new
                    // number when the request is sent, before the callback runs.
                    TaskApi.getJournals("getJournals", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            // A pull-down happened after this request was sent, so appending this
                            // page would mix it into the freshly loaded first page.
                            if (requestCount != refreshCount) {
                                return;
                            }
                            List<CutebabyBean> cutebabyBeanList = new ArrayList<>();
                            // An empty JSON array "[]" leaves the list untouched and keeps
                            // cutebabyBeanList empty, so the size check below also ends paging.
                            if (!result.equals("[]")) {
                                cutebabyBeanList = MsicUtil.parseJsonToArray(result, CutebabyBean.class);
                                cutebabyBeans.addAll(cutebabyBeanList);
                                adapter.notifyDataSetChanged();
                            }
                            // Example: a full page of 15 keeps paging on, while a page of 9 or an
                            // empty "[]" sets hasMoreData to false.
                            if (cutebabyBeanList.size() < pageSize) {
                                hasMoreData = false;
                            }
                            lv.onRefreshComplete();
                        }
                    }, ++page, 15, uid);
                } else {
                    // No request is made when data has run out; the indicator closes after 500 ms
                    // so the pull gesture is still visible.
                    FjjUtil.showSafeToast("没有更多数据了");
                    //让它不立刻收起来
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                        }
                    }, 500);

                }
            }
        });
    }

    /**
     * Builds one row per CutebabyBean. getItem and getItemId return fixed values, so clicks and
     * row callbacks look up their bean by position in cutebabyBeans.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Guards the window before initListView assigns the list, when the count is 0.
            return cutebabyBeans == null?0:cutebabyBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view ;
            ViewHolder vh ;
            // A new row is inflated once and its seven views are cached in a ViewHolder tag; a
            // recycled row takes its holder back from the tag.
            if (convertView == null) {
                view = View.inflate(CutebabyActivity.this, R.layout.item_cutebaby_layout, null);
                vh = new ViewHolder();
                //获取控件
                CircularImage iv_cutebaby_head = (CircularImage) view.findViewById(R.id.iv_cutebaby_head); /**头像*/
                TextView tv_cutebaby_date = (TextView) view.findViewById(R.id.tv_cutebaby_date);          /**日期*/
                TextView tv_cutebaby_lable = (TextView) view.findViewById(R.id.tv_cutebaby_lable);        /**标签*/
                TextView tv_cutebaby_baby = (TextView) view.findViewById(R.id.tv_cutebaby_baby);          /**内容*/
                GridView gv_cutebaby_pics= (GridView) view.findViewById(R.id.gv_cutebaby_pics);            /**图片(九宫格)*/
                ImageView iv_cutebaby_praise = (ImageView) view.findViewById(R.id.iv_cutebaby_praise);    /**赞*/
                ImageView iv_cutebaby_share = (ImageView) view.findViewById(R.id.iv_cutebaby_share);     /**分享*/

                vh.iv_cutebaby_head = iv_cutebaby_head;
                vh.tv_cutebaby_date = tv_cutebaby_date;
                vh.tv_cutebaby_lable = tv_cutebaby_lable;
                vh.tv_cutebaby_baby = tv_cutebaby_baby;
                vh.gv_cutebaby_pics = gv_cutebaby_pics;
                vh.iv_cutebaby_praise = iv_cutebaby_praise;
                vh.iv_cutebaby_share = iv_cutebaby_share;
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            /**加入数据*/
            vh.tv_cutebaby_date.setText(cutebabyBeans.get(position).getDate().substring(0, 11) + cutebabyBeans.get(position).getWeek());
            vh.tv_cutebaby_lable.setText(cutebabyBeans.get(position).getTag());
            vh.tv_cutebaby_baby.setText(cutebabyBeans.get(position).getRemark());
            // A head picture path that does not start with "http" is treated as relative and
            // prefixed with the API host, so "/img/a.png" becomes the host followed by
            // "/img/a.png".
            String s = HttpConstant.formatUrl(cutebabyBeans.get(position).getHeadPic());
            if (!s.startsWith("http")){
                s = "http://api.journal.example" + s;
            }
            GlideManager.setRoundImages(CutebabyActivity.this,s, vh.iv_cutebaby_head);
            if (cutebabyBeans.get(position).isIsLike()){//如果赞是true就显示实心，否则显示空心
                vh.iv_cutebaby_praise.setImageResource(R.drawable.garden_praise);
            }else{
                vh.iv_cutebaby_praise.setImageResource(R.drawable.garden_praises);
            }
            // Pictures show only for a non-null, non-empty list. Otherwise the grid is hidden,
            // which also clears a grid left over from a recycled row.
            if (cutebabyBeans.get(position).getPics()!=null&&cutebabyBeans.get(position).getPics().size()!=0){
                final List<String> list = cutebabyBeans.get(position).getPics();
                vh.gv_cutebaby_pics.setVisibility(View.VISIBLE);

                /**不允许点击跳转到点击页面*/
                vh.gv_cutebaby_pics.setClickable(false);
                vh.gv_cutebaby_pics.setPressed(false);
                vh.gv_cutebaby_pics.setEnabled(false);

                // A new inner adapter is set on every bind, and the captured final list makes each
                // grid show only this row's pictures.
                vh.gv_cutebaby_pics.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return list.size();
                    }
                    @Override
                    public Object getItem(int position) {
                        return null;
                    }
                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Each cell builds a fresh ImageView 100 dp tall without reusing
                        // convertView. The placeholder shows until Glide finishes loading the URL
                        // passed through formatUrl.
                        ImageView iv = new ImageView(parent.getContext());
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) FjjUtil.dpToPx(100f));
                        iv.setLayoutParams(layoutParams);
                        iv.setScaleType(ImageView.ScaleType.CENTER);
                        String picUrl = list.get(position);
                        Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picUrl)).placeholder(R.drawable.brokens).into(iv);
                        return iv;
                    }
                });
            }else{
                vh.gv_cutebaby_pics.setVisibility(View.GONE);
            }
            // Final copy so the anonymous callback can use it; the holder belongs to the row view,
            // which ListView reuses for other positions.
            final ViewHolder finalVh = vh;
            vh.iv_cutebaby_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is read by position at click time. Once a response arrives,
                    // whatever its content, the callback flips the icon first and then the isLike
                    // flag, so the icon always shows the opposite of the flag's old value.
                    final CutebabyBean bean = cutebabyBeans.get(position);
                    TaskApi.likes("likes", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            //点赞后显示与当前状态相反的图片
                            if (bean.isIsLike()) {
                                finalVh.iv_cutebaby_praise.setImageResource(R.drawable.garden_praises);
                            } else {
                                finalVh.iv_cutebaby_praise.setImageResource(R.drawable.garden_praise);
                            }
                            bean.setIsLike(!bean.isIsLike());

                        }
                    }, "" + cutebabyBeans.get(position).getId());
                }
            });

            vh.iv_cutebaby_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share link carries this row's id; showPopwindow appends the API key and
                    // the share flag to it.
                    showPopwindow("http://api.journal.example/Mobile/Common/Journal?id=" + cutebabyBeans.get(position).getId());
                }
            });
            return view;
        }
    }

    /**
     * Holds the views of one list row so that rebinding a recycled row does not repeat the
     * findViewById lookups.
     */
    public class ViewHolder{
        public CircularImage iv_cutebaby_head; /**头像*/
        public TextView tv_cutebaby_date;          /**日期*/
        public TextView tv_cutebaby_lable;        /**标签*/
        public TextView tv_cutebaby_baby;          /**内容*/
        public GridView gv_cutebaby_pics;            /**图片*/
        public ImageView iv_cutebaby_praise; /**赞*/
        public ImageView iv_cutebaby_share; /**分享*/
    }

    /**
     * 分享界面弹出
     */
    private void showPopwindow(String url) {
        // Any exception while inflating or showing the popup is caught and printed, which leaves
        // no popup on screen instead of ending the activity.
        try{
            final View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popw_share, null);
            final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Focusable, so the popup takes touch and back-key input; with a background drawable
            // set, a touch outside it dismisses it.
            window.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            window.setBackgroundDrawable(dw);
            window.setAnimationStyle(R.style.mypopwindow_anim_style);
            // The anchor is the first view in the activity layout with the share-button id; the
            // popup appears at the bottom of the window.
            window.showAtLocation((View) findViewById(R.id.iv_cutebaby_share), Gravity.BOTTOM, 0, 0);

            //获取控件
            ImageView iv_popw_close = (ImageView) view.findViewById(R.id.iv_popw_close);
            ImageView iv_share_wx = (ImageView) view.findViewById(R.id.iv_share_wx);
            ImageView iv_share_friend = (ImageView) view.findViewById(R.id.iv_share_friend);
            ImageView iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
            ImageView iv_share_qzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
            ImageView iv_share_wb = (ImageView) view.findViewById(R.id.iv_share_wb);
            // Example: a url ending in "?id=7" becomes "?id=7&" followed by APIKEY and "&share=1".
            // All five platform buttons share this link, title, text and image.
            final String shareUrl = url + "&" + HttpConstant.APIKEY + "&share=1";
            /**qq分享*/
            iv_share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button differs only in its SHARE_MEDIA platform, and every result goes
                    // to umShareListener.
                    new ShareAction(CutebabyActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            /**qq空间*/
            iv_share_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CutebabyActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener)
                            .withTitle(title)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            /**sina*/
            iv_share_wb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CutebabyActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(umShareListener)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withTitle(title)
                            .withMedia(image)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            /**wx*/
            iv_share_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CutebabyActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withMedia(image)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });
            /**wx_friend*/
            iv_share_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(CutebabyActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
                            .withMedia(image)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .share();
                }
            });

            /**关闭按钮*/
            iv_popw_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Display name of the platform in the latest callback; each callback sets it before building
     * its toast text.
     */
    String shareApp = "";
    /**
     * Receives the outcome of every share started from the popup, and on success may award points
     * through addIntegral.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(final SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            Log.d("plat", "platform" + platform);
            // A save to favourites only shows a saved toast and never calls addIntegral.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                FjjUtil.showSafeToast(shareApp + " 收藏成功啦");
            } else {
                // Logged-in users report the share through addIntegral. A reply other than "0" is
                // shown as points earned, and "0" shows the plain success text.
                if (!MsicUtil.isLogined()) {
                    FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                } else {
                    TaskApi.addIntegral("addIntegral", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {
                            if (!result.equals("0")) {
                                FjjUtil.showSafeToast("首次分享 + " + result + "积分");
                            } else {
                                FjjUtil.showSafeToast(shareApp + " 分享成功啦");
                            }
                        }
                    }, "1");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            shareApp = MsicUtil.shareApp(platform);
            FjjUtil.showSafeToast(shareApp + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            shareApp = MsicUtil.shareApp(platform);
            FjjUtil.showSafeToast(shareApp + " 分享取消了");
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK deliver the platform app's result to umShareListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles page-1 results only. "[]" gives an empty list, any other reply is parsed and
     * replaces cutebabyBeans entirely, and then the indicator is closed.
     */
    private void initFjjCallBack() {
        mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // The action string matches the one passed to getJournals; any other action falls
                // through with no effect.
                switch (action) {
                    case "getJournals": {
                        if (!result.equals("[]")) {
                            cutebabyBeans = MsicUtil.parseJsonToArray(result, CutebabyBean.class);
                            adapter.notifyDataSetChanged();
                        }else {
                            cutebabyBeans = new ArrayList<>();
                            adapter.notifyDataSetChanged();
                        }
                        lv.onRefreshComplete();
                    }
                    break;

                }
            }
        };
    }
}
