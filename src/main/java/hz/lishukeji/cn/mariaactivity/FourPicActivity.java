/*
 * Shows the picture URLs passed in the "pic" string-list extra as a grid of images and opens
 * BigPicBrowseActivity on the tapped one. The inner adapter reads the shared arrayList field both
 * for its count and for each cell, running every entry through HttpConstant.formatUrl before
 * GlideManager loads it. Cells reuse recycled views through a ViewHolder kept in the view's tag.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.activity.BigPicBrowseActivity;

import java.util.ArrayList;

/**
 * 玛利亚之四维图
 */
public class FourPicActivity extends BaseActivity {

    private GridView gv_ytime;
    private ArrayList<String> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_ytime);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("四维图片");
        iv_home_share.setVisibility(View.GONE);
        // The empty list is replaced on the next line by the Intent's list, so the adapter works
        // on whatever list the extra holds.
        arrayList = new ArrayList<>();
        arrayList=getIntent().getStringArrayListExtra("pic");
        gv_ytime = (GridView) findViewById(R.id.gv_ytime);
        gv_ytime.setAdapter(new MyAdapter());
    }
    /**
     * getItem and getItemId return placeholders; only getCount and getView read the data.
     */
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return arrayList.size();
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
            ViewHolder vh = null;
            // A new cell is inflated only when no recycled view is offered; otherwise the holder
            // stored in its tag supplies the ImageView without another lookup.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_four_pic_layout, null);
                vh = new ViewHolder();
                ImageView iv_four_pic = (ImageView) convertView.findViewById(R.id.iv_four_pic);
                vh.iv_four_pic = iv_four_pic;
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The list keeps its unformatted entries; only the URL handed to Glide goes through
            // formatUrl, and the browser receives the raw list.
            String urlTemp=arrayList.get(position);
            urlTemp= HttpConstant.formatUrl(urlTemp);
            GlideManager.setFillImage(FourPicActivity.this, urlTemp, vh.iv_four_pic);
            // The listener is replaced on every bind, so a recycled cell opens at its current
            // position, e.g. a cell now showing index 7 starts the browser with "position" 7, not
            // the index it first showed.
            vh.iv_four_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FourPicActivity.this, BigPicBrowseActivity.class);
                    intent.putExtra("pics", arrayList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
    public class ViewHolder {
        private   ImageView iv_four_pic;
    }
}
