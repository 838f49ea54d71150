/*
 * Shows a grid of videos fetched from the server and opens the chosen one in an external video
 * player. onCreate reports a module click, then initData sets up the title bar, resolves the user
 * id and requests the list with getBBLook. The callback parses the JSON into momLookBeans and only
 * then attaches MyAdapter, which reads that list directly for the count, titles, thumbnails and
 * click targets. Tapping a cell sends a browse report for the item and starts a view intent on its
 * video URL.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.MomLookBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.List;

/**
 * 宝宝爱看
 */
public class BabyActivity extends BaseActivity{

    private GridView gv_ytime;
    /**
     * Set to the id from MyApplication.getUserId_2(), or "-1" when that id is empty.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_ytime);
        // Reports a click on module "37" through TaskApi before the screen is built, with no
        // callback supplied.
        TaskApi.startTask("moduleClick", null, "37");
        initData();
    }

    /**
     * Assigned only inside the getBBLook callback; MyAdapter has no list of its own, so the
     * adapter must not be attached before this is set.
     */
    private List<MomLookBean> momLookBeans;
    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("宝宝爱看");
        iv_home_share.setVisibility(View.GONE);

        if (MyApplication.getUserId_2().length() == 0) {
            uid = "-1";
        } else {
            uid = MyApplication.getUserId_2();
        }
        gv_ytime = (GridView) findViewById(R.id.gv_ytime);

        TaskApi.getBBLook("getBBLook", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object... extras) {
                // A reply of exactly "[]" leaves the grid with no adapter, so nothing is shown;
                // any other reply is parsed into MomLookBean objects.
                if (!result.equals("[]")) {
                    if (!result.equals("[]")) {
                        momLookBeans = MsicUtil.parseJsonToArray(result,MomLookBean.class);
                    }
                    MyAdapter adapter = new MyAdapter();
                    gv_ytime.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Holds one cell's views so a recycled cell can be rebound without calling findViewById again.
     */
    public class ViewHolder {
        private ImageView iv_ytime_video;
        private TextView tv_ytime_title;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return momLookBeans.size();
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

            View view;
            ViewHolder holder;

            // A new cell is inflated only when there is no recycled view; otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                view = View.inflate(BabyActivity.this, R.layout.item_ytime_layout, null);
                holder = new ViewHolder();

                ImageView iv_ytime_video = (ImageView) view.findViewById(R.id.iv_ytime_video);
                TextView tv_ytime_title = (TextView) view.findViewById(R.id.tv_ytime_title);


                holder.iv_ytime_video = iv_ytime_video;
                holder.tv_ytime_title = tv_ytime_title;

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_ytime_title.setText(momLookBeans.get(position).getTitle());
            String thumbUrl = momLookBeans.get(position).getThumbPic();
            // Thumbnail paths not starting with "http" are treated as relative and prefixed with
            // the API host, e.g. "/img/a.jpg" becomes host + "/img/a.jpg".
            if (!thumbUrl.startsWith("http")) {
                thumbUrl = "http://api.app.example" + thumbUrl;
            }
            GlideManager.setFillImage(BabyActivity.this, thumbUrl, holder.iv_ytime_video);

            // The listener is set on the whole grid and uses pos, the index of the tapped cell,
            // rather than the position being bound here.
            gv_ytime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type = "video/*";
                    Uri uri = Uri.parse(momLookBeans.get(pos).getVideoUrl());
                    intent.setDataAndType(uri, type);
                    // The browse report sends the item id, "8" and HttpConstant.CHEESE_BROWSE; its
                    // reply is ignored and the player starts without waiting for it.
                    TaskApi.browse("browse", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object... extras) {

                        }
                    }, momLookBeans.get(pos).getId()+"", "8", HttpConstant.CHEESE_BROWSE);
                    startActivity(intent);

                }
            });

            return view;


        }

    }
}
