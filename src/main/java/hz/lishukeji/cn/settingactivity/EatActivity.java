/*
 * Shows a grid of food entries fetched from the server and lets the user search by name or open
 * one entry. initData requests the list with TaskApi.eat. Its callback parses the JSON into
 * eatBeans and only then attaches MyAdapter, which reads eatBeans for the count, image and name of
 * each cell. Pressing the search button hands the trimmed text to SeekActivity. Tapping a grid
 * cell hands that entry's name and id to FoodActivity.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.EatBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.util.List;

public class EatActivity extends BaseActivity implements View.OnClickListener{

    private GridView gv_eat;
    private Intent intent;
    private EditText et_eat_content;
    private Button btn_eat_seek;
    /**
     * Null until the list request returns a non-empty array; MyAdapter treats null as zero items.
     */
    private List<EatBean> eatBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_eat);
        // Reports the module click with a fixed code before the screen is filled; no callback is
        // passed, so the reply is not handled here.
        TaskApi.startTask("moduleClick", null, "02011");
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("能不能吃");
        iv_home_share.setVisibility(View.GONE);

        gv_eat = (GridView) findViewById(R.id.gv_eat);
        et_eat_content = (EditText) findViewById(R.id.et_eat_content);
        btn_eat_seek = (Button) findViewById(R.id.btn_eat_seek);
        btn_eat_seek.setOnClickListener(this);
        TaskApi.eat("eat", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                // An exact "[]" reply skips parsing and leaves eatBeans null, yet the adapter is
                // still set, so the grid shows zero cells.
                if (!result.equals("[]")) {
                    eatBeans = MsicUtil.parseJsonToArray(result, EatBean.class);
                }
                gv_eat.setAdapter(new MyAdapter());
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_eat_seek:
                // The trimmed text is forwarded even when empty; SeekActivity receives it under
                // the "Name" key.
                String content = et_eat_content.getText().toString().trim();
                intent = new Intent(this, SeekActivity.class);
                intent.putExtra("Name",content);
                startActivity(intent);
                break;
        }
    }

    /**
     * Caches the two child views of one grid cell so that recycled cells skip findViewById.
     */
    private class ViewHolder {

        private CircularImage iv_eat_icon;
        private TextView tv_eat_text;

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return eatBeans == null ? 0 : eatBeans.size();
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
            ViewHolder vh;

            // A null convertView means no recycled cell is available, so one is inflated and a new
            // holder is stored as its tag; otherwise the holder already on the tag is reused.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_eat_layout, null);
                vh = new ViewHolder();
                CircularImage iv_eat_icon = (CircularImage) convertView.findViewById(R.id.iv_eat_icon);
                TextView tv_eat_text = (TextView) convertView.findViewById(R.id.tv_eat_text);
                vh.iv_eat_icon = iv_eat_icon;
                vh.tv_eat_text = tv_eat_text;
                //用convertView的setTag的方法把holder的对象储存起来
                convertView.setTag(vh);
            } else {
                //这个说明convertView是有tag的，直接取出来用
                vh = (ViewHolder) convertView.getTag();
            }
            // The stored picture path goes through HttpConstant.formatUrl before GlideManager
            // loads it into the round image.
            String picUrl = eatBeans.get(position).getPicUrl();
            picUrl = HttpConstant.formatUrl(picUrl);
            GlideManager.setFillImage(EatActivity.this, picUrl, vh.iv_eat_icon);
            vh.tv_eat_text.setText(eatBeans.get(position).getName());
            // The grid-wide click listener is set from here. It looks up eatBeans by the clicked
            // position posi, not by the position this cell was built for, and passes that entry's
            // name as "title" and its id as "id".
            gv_eat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                    intent = new Intent(EatActivity.this, FoodActivity.class);
                    intent.putExtra("title", eatBeans.get(posi).getName());
                    intent.putExtra("id",eatBeans.get(posi).getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

}
