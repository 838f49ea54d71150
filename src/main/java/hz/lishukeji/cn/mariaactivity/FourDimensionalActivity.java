/*
 * Lists the user's records from the checkList task, each row showing a date, a number and a status
 * that decides where a tap leads. onCreate sets the layout and calls initData, which styles the
 * title bar and sends the request. The callback either shows the empty-state text or parses the
 * records into fourDimensionalBeen, shows a contact line taken from the first record and attaches
 * a new MyAdapter. The adapter reads fourDimensionalBeen and installs the list's item-click
 * listener again on every getView.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.FourDimensionalBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：四维页面
 */
public class FourDimensionalActivity extends BaseActivity {
    private ListView lv_four;
    private TextView tv_null;
    private TextView tv_phone_num;
    /**
     * Stays null until a non-empty reply is parsed; the adapter is attached only after that point.
     */
    private List<FourDimensionalBean> fourDimensionalBeen;
    /**
     * Reused for whichever target activity a tap selects.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_dimensional);
        // initData looks up views, so the content view must be set first.
        initData();
    }

    @Override
    public void initData() {
        // Called before the title-bar fields below are styled.
        initTitleBar();

        rl_home.setBackgroundColor(Color.parseColor("#F7F7F8"));//设置背景#F7F7F8

        tv_home_title.setText("四维下载");//标题
        tv_home_title.setTextColor(Color.parseColor("#45454B"));

        iv_home_share.setVisibility(View.GONE);
        lv_four = (ListView) findViewById(R.id.lv_four);
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);

        TaskApi.checkList("checkList", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object... values) {
                // Both an empty JSON array and the literal "null" count as having no records.
                if(result.equals("[]")||result.equals("null")){
                    tv_null.setVisibility(View.VISIBLE);
                }else {
                    fourDimensionalBeen = new ArrayList<FourDimensionalBean>();
                    fourDimensionalBeen = MsicUtil.parseJsonToArray(result, FourDimensionalBean.class);
                    // Parsing can still yield null or an empty list, which also shows the
                    // empty-state text.
                    if (fourDimensionalBeen == null || fourDimensionalBeen.isEmpty()) {
                        tv_null.setVisibility(View.VISIBLE);
                        return;
                    }

                    // The contact comes from the first record only; if it is empty the line stays
                    // blank, otherwise the prompt is followed by the contact.
                    tv_phone_num.setText(TextUtils.isEmpty(fourDimensionalBeen.get(0).Contact)?"":"四维如保存失败请联系客服:"+fourDimensionalBeen.get(0).Contact);
                    lv_four.setAdapter(new MyAdapter());
                }
            }
        });
    }

    public class ViewHolder{
        private TextView tv_date;//时期
        private TextView tv_num;//编号
        private TextView tv_look;//是否完成
    }

    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // No null guard; this relies on the list being set before the adapter is attached.
            return fourDimensionalBeen.size();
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
            ViewHolder viewHolder;
            View view;
            // Only new rows are inflated; recycled rows take their holder from the tag.
            if (convertView == null) {
                view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_four_dimensional, null);
                viewHolder = new ViewHolder();
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                TextView tv_look = (TextView) view.findViewById(R.id.tv_look);

                viewHolder.tv_date = tv_date;
                viewHolder.tv_num = tv_num;
                viewHolder.tv_look = tv_look;
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // The date is shown in square brackets, so a value X displays as "[X]".
            viewHolder.tv_date.setText("["+fourDimensionalBeen.get(position).getCheckDate()+"]");
            viewHolder.tv_num.setText(fourDimensionalBeen.get(position).getCheckNum());
            // Completed equal to 0 shows a grey "处理中"; any other value shows a pink "查看".
            if(fourDimensionalBeen.get(position).getCompleted()==0){//是否处理完毕
                viewHolder.tv_look.setText("处理中");
                viewHolder.tv_look.setTextColor(Color.parseColor("#999999"));
            }else{
                viewHolder.tv_look.setText("查看");
                viewHolder.tv_look.setTextColor(Color.parseColor("#FF7692"));
            }

            // The listener is replaced on each bind and only the last one set remains; it reads
            // the clicked index from its own argument, so every copy behaves the same.
            lv_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Records still being processed only show a toast.
                    if(fourDimensionalBeen.get(position).getCompleted()==0){//未处理完毕
                        Toast.makeText(FourDimensionalActivity.this, "四维图未处理完毕...", Toast.LENGTH_SHORT).show();
                    }else{
                        // A rate of 0 opens FourEvaluateActivity and any other rate opens
                        // FourLookActivity; both receive the record's id and checkNum.
                        if(fourDimensionalBeen.get(position).getRate()==0){//评价
                            intent = new Intent(FourDimensionalActivity.this, FourEvaluateActivity.class);
                        }else{
                            intent = new Intent(FourDimensionalActivity.this, FourLookActivity.class);
                        }
                        intent.putExtra("id", fourDimensionalBeen.get(position).getId());
                        intent.putExtra("checkNum", fourDimensionalBeen.get(position).getCheckNum());
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }
}
