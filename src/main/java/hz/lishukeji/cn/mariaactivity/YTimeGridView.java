/*
 * Shows a grid of videos for one category: the title and category id come from the launching
 * intent, and the id is sent to the getMomLook request. A non-empty response is parsed into
 * momLookBean before the adapter is attached, so the adapter never runs on an unset list. Each
 * cell shows a title and thumbnail; a tap reports a browse event and hands the video URL to an
 * external player.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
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
 * 妈妈看的视频列表
 */

public class YTimeGridView extends BaseActivity {
    private String id;
    private String uid;
    private GridView gv_ytime;
    private List<MomLookBean> momLookBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_ytime);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();

        if(MyApplication.getUserId_2().length() == 0){
             uid = "-1";
        }else {
            uid = MyApplication.getUserId_2();
        }
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // The category id chosen on the previous screen; it decides which videos the request
        // returns.
        id = intent.getStringExtra("id");
        tv_home_title.setText(title);
        iv_home_share.setVisibility(View.GONE);

        gv_ytime = (GridView) findViewById(R.id.gv_ytime);

        // 母婴看视频
        TaskApi.getMomLook("getMomLook", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // The adapter is attached only after momLookBean is assigned; a "[]" response
                // leaves the grid empty.
                if (!result.equals("[]")) {
                    if (!result.equals("[]")) {
                        momLookBean = MsicUtil.parseJsonToArray(result, MomLookBean.class);
                    }
                  gv_ytime.setAdapter(new MyAdapter());
                }
            }
        },id);
    }

    /**
     * Reads momLookBean by position; getCount relies on the list having been assigned before this
     * adapter was attached.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return momLookBean.size();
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
            View view = null;
            ViewHolder vh = null;
            // New cells are inflated with their holder stored in the tag; recycled cells fetch the
            // holder back instead of looking up views again.
            if(convertView == null){
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.item_ytime_layout, null);
                vh = new ViewHolder();

                ImageView iv_ytime_video = (ImageView)view.findViewById(R.id.iv_ytime_video);
                TextView tv_ytime_title = (TextView)view.findViewById(R.id.tv_ytime_title);

                vh.iv_ytime_video = iv_ytime_video;
                vh.tv_ytime_title = tv_ytime_title;
                view.setTag(vh);
            }else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            vh.tv_ytime_title.setText(momLookBean.get(position).getTitle());

            String url = momLookBean.get(position).getThumbPic();
            // The thumbnail value passes through formatUrl before Glide loads it into the cell.
            url = HttpConstant.formatUrl(url);
            GlideManager.setFillImage(YTimeGridView.this, url,vh.iv_ytime_video);

            // Reinstalled on every getView call; the listener's position parameter is the tapped
            // cell.
            gv_ytime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(momLookBean.get(position).getVideoUrl());
                    intent.setDataAndType(uri, "video/*");

                    // 调用点击的接口
                    TaskApi.browse("browse", new FjjNetWorkUtil.FjjHttpCallBack() {
                        @Override
                        public void onHttpResult(String action, String result, Object[] extras) {

                        }
                    }, momLookBean.get(position).getId()+"", "7", HttpConstant.CHEESE_BROWSE);
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     * Holds the two cell views so recycled cells avoid repeated findViewById calls.
     */
    public class ViewHolder{
        private ImageView iv_ytime_video;
        private TextView tv_ytime_title;
    }
}
