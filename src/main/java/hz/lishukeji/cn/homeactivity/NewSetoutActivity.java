/*
 * Shows a two-list checklist for one of two sets (mom or baby): unfinished items above, finished
 * items below, and a progress bar with the finished percentage. Four parallel string arrays (names
 * and counts, for unfinished and finished items) are loaded through FjjSPUtil under the eight key
 * fields. Tapping a row in either list moves its name and count to the end of the other list,
 * saves all four arrays, reloads them and refreshes both adapters. The tabs only swap the key set,
 * and setPb() then reloads the arrays and recomputes the progress, so setPb() must run before the
 * adapters read the fields.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.ui.ListViewForScrollView;
import hz.lishukeji.cn.utils.FjjSPUtil;

public class NewSetoutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels; the tapped one gets the highlight color and selects which key set is used.
     */
    private TextView tv_mama, tv_baby;//切换待产包为   妈妈待产包或宝宝待产包
    private ProgressBar pb;
    private TextView tv_percentage;
    private ListViewForScrollView lv_unfinished, lv_finish;// 未完成的listView,已完成的listView

    /**
     * Unfinished item names. mamaOrBabyNum holds the count text for the same index, so the two
     * arrays must keep equal lengths and matching order; the Ok pair follows the same rule for
     * finished items.
     */
    private String[] mamaOrBaby; //        妈妈或者宝宝的
    private String[] mamaOrBabyNum;// 妈妈或者宝宝的  件数
    private String[] mamaOrBabyOk;// 妈妈或者宝宝的  完成的
    private String[] mamaOrBabyNumOk;// 妈妈或者宝宝的  已完成的  件数

    private MyAdapter adapter;
    private MyAdapterOk adapterOk;

    /**
     * Storage keys for the current set. Each of the four arrays is saved and loaded with a key
     * plus a matching _max key; they start on the mom set, and onClick() replaces all eight
     * together.
     */
    private String momOrBaby = "mom";//切换妈妈或者宝宝的
    private String momOrBabyMax = "mom_max";//切换妈妈或者宝宝的最大值
    private String momOrBabyNum = "mom_num";//切换妈妈或者宝宝的件数
    private String momOrBabyNumMax = "mom_num_max";//切换妈妈或者宝宝的件数最大值
    private String momOrBabyOk = "mom_ok";//切换妈妈或者宝宝的已完成的
    private String momOrBabyOkMax = "mom_ok_max";//切换妈妈或者宝宝的已完成的最大值
    private String momOrBabyNumOk = "mom_num_ok";//切换妈妈或者宝宝的已完成的  已完成的件数
    private String momOrBabyNumOkMax = "mom_num_ok_max";//切换妈妈或者宝宝的已完成的  已完成的件数最大值

    /**
     * Screen width in pixels, used by setPb() to stretch tv_percentage in proportion to the
     * finished share.
     */
    private int screenWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setout);
        // All view lookup and list wiring happen in initData(), after setContentView so that
        // findViewById can find the views.
        initData();
    }

    @Override
    public void initData() {
        // initTitleBar() runs before tv_home_title and iv_home_share, which come from
        // BaseActivity, are touched.
        initTitleBar();

        tv_home_title.setText("待产包");
        iv_home_share.setVisibility(View.GONE);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;

        tv_mama = ((TextView) findViewById(R.id.tv_mama));
        tv_baby = ((TextView) findViewById(R.id.tv_baby));
        tv_mama.setOnClickListener(this);
        tv_baby.setOnClickListener(this);
        pb = ((ProgressBar) findViewById(R.id.pb));
        tv_percentage = ((TextView) findViewById(R.id.tv_percentage));
        lv_unfinished = ((ListViewForScrollView) findViewById(R.id.lv_unfinished));
        lv_finish = ((ListViewForScrollView) findViewById(R.id.lv_finish));

        // Loads the four arrays before the adapters are attached. The adapters read the array
        // fields directly in getCount(), so the fields must not be null when the lists first ask
        // for rows.
        setPb();

        adapter = new MyAdapter();
        adapterOk = new MyAdapterOk();
        lv_unfinished.setAdapter(adapter);
        lv_finish.setAdapter(adapterOk);
        // Tapping an unfinished row marks it finished. Its name and count are appended to the end
        // of the finished pair and removed from the unfinished pair at the same position; all four
        // arrays are saved, then reloaded, and the lists and progress are refreshed.
        lv_unfinished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //把这条数据移动到下方的 已完成的 list里
                //已完成的增加这条数据
                String[] transfer = new String[mamaOrBabyOk.length + 1];
                // Copies the finished names into an array one slot longer, and the tapped name
                // fills the last slot.
                System.arraycopy(mamaOrBabyOk, 0, transfer, 0, mamaOrBabyOk.length);
                transfer[transfer.length - 1] = mamaOrBaby[position];
                FjjSPUtil.saveApkEnalbleArray(NewSetoutActivity.this, transfer, momOrBabyOk, momOrBabyOkMax);
                //已完成的增加这条数据
                String[] transfers = new String[mamaOrBabyNumOk.length + 1];
                System.arraycopy(mamaOrBabyNumOk, 0, transfers, 0, mamaOrBabyNumOk.length);
                transfers[transfers.length - 1] = mamaOrBabyNum[position];
                FjjSPUtil.saveApkEnalbleArray(NewSetoutActivity.this, transfers, momOrBabyNumOk, momOrBabyNumOkMax);

                //原来的list移除这条数据
                String[] remove_setout = new String[mamaOrBaby.length - 1];
                // Removes the entry at position in two copies: the part before it, then everything
                // after it shifted left by one. With 4 names and position 1, index 0 lands at 0,
                // and indices 2 and 3 land at 1 and 2 of the new length-3 array.
                System.arraycopy(mamaOrBaby, 0, remove_setout, 0, position);
                System.arraycopy(mamaOrBaby, position + 1, remove_setout, position, remove_setout.length - position);
                FjjSPUtil.saveApkEnalbleArray(NewSetoutActivity.this, remove_setout, momOrBaby, momOrBabyMax);
                //原来的list移除这条数据
                String[] remove_num = new String[mamaOrBabyNum.length - 1];
                System.arraycopy(mamaOrBabyNum, 0, remove_num, 0, position);
                System.arraycopy(mamaOrBabyNum, position + 1, remove_num, position, remove_num.length - position);
                FjjSPUtil.saveApkEnalbleArray(NewSetoutActivity.this, remove_num, momOrBabyNum, momOrBabyNumMax);

                // Reads back what was just saved, so the fields match the stored arrays that the
                // adapters will show.
                mamaOrBabyOk = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBabyOk, momOrBabyOkMax);
                mamaOrBabyNumOk = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBabyNumOk, momOrBabyNumOkMax);
                mamaOrBaby = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBaby, momOrBabyMax);
                mamaOrBabyNum = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBabyNum, momOrBabyNumMax);

                adapter.notifyDataSetChanged();
                adapterOk.notifyDataSetChanged();

                // setPb() reloads the arrays once more and recomputes the bar and percentage for
                // the new counts.
                setPb();
            }
        });
        // Mirror of the handler above. Tapping a finished row appends its name and count to the
        // end of the unfinished pair and removes them from the finished pair, so the item returns
        // to the bottom of the list rather than to its former place.
        lv_finish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //把这条数据移动到上方的 未完成的 list里
                //未完成的增加这条数据
                String[] transfer = new String[mamaOrBaby.length + 1];
                System.arraycopy(mamaOrBaby, 0, transfer, 0, mamaOrBaby.length);
                transfer[transfer.length - 1] = mamaOrBabyOk[position];
                FjjSPUtil.saveApkEnalbleArray(NewSetoutActivity.this, transfer, momOrBaby, momOrBabyMax);
                //未完成的增加这条数据
                String[] transfers = new String[mamaOrBabyNum.length + 1];
                System.arraycopy(mamaOrBabyNum, 0, transfers, 0, mamaOrBabyNum.length);
                transfers[transfers.length - 1] = mamaOrBabyNumOk[position];
                FjjSPUtil.saveApkEnalbleArray(NewSetoutActivity.this, transfers, momOrBabyNum, momOrBabyNumMax);

                //原来的list移除这条数据
                String[] remove_setout = new String[mamaOrBabyOk.length - 1];
                System.arraycopy(mamaOrBabyOk, 0, remove_setout, 0, position);
                System.arraycopy(mamaOrBabyOk, position + 1, remove_setout, position, remove_setout.length - position);
                FjjSPUtil.saveApkEnalbleArray(NewSetoutActivity.this, remove_setout, momOrBabyOk, momOrBabyOkMax);
                //原来的list移除这条数据
                String[] remove_num = new String[mamaOrBabyNumOk.length - 1];
                System.arraycopy(mamaOrBabyNumOk, 0, remove_num, 0, position);
                System.arraycopy(mamaOrBabyNumOk, position + 1, remove_num, position, remove_num.length - position);
                FjjSPUtil.saveApkEnalbleArray(NewSetoutActivity.this, remove_num, momOrBabyNumOk, momOrBabyNumOkMax);

                mamaOrBaby = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBaby, momOrBabyMax);
                mamaOrBabyNum = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBabyNum, momOrBabyNumMax);
                mamaOrBabyOk = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBabyOk, momOrBabyOkMax);
                mamaOrBabyNumOk = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBabyNumOk, momOrBabyNumOkMax);

                adapter.notifyDataSetChanged();
                adapterOk.notifyDataSetChanged();

                setPb();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only swaps the eight keys to the mom or baby set; chageColor() then reloads data under
        // the new keys. Nothing is saved here, so each set keeps its own stored lists.
        switch (v.getId()) {
            case R.id.tv_mama:
                momOrBaby = "mom";
                momOrBabyMax = "mom_max";
                momOrBabyNum = "mom_num";
                momOrBabyNumMax = "mom_num_max";
                momOrBabyOk = "mom_ok";
                momOrBabyOkMax = "mom_ok_max";
                momOrBabyNumOk = "mom_num_ok";
                momOrBabyNumOkMax = "mom_num_ok_max";
                chageColor(tv_mama);
                break;
            case R.id.tv_baby:
                momOrBaby = "baby";
                momOrBabyMax = "baby_max";
                momOrBabyNum = "baby_num";
                momOrBabyNumMax = "baby_num_max";
                momOrBabyOk = "baby_ok";
                momOrBabyOkMax = "baby_ok_max";
                momOrBabyNumOk = "baby_num_ok";
                momOrBabyNumOkMax = "baby_num_ok_max";
                chageColor(tv_baby);
                break;
        }

    }

    /**
     * Greys both tabs and highlights the given one. It then calls setPb() before notifying the
     * adapters, so they redraw from the arrays of the newly selected set.
     */
    private void chageColor(TextView textView) {
        tv_mama.setTextColor(Color.parseColor("#C4C4C4"));
        tv_baby.setTextColor(Color.parseColor("#C4C4C4"));
        textView.setTextColor(Color.parseColor("#FF7693"));

        setPb();
        adapter.notifyDataSetChanged();
        adapterOk.notifyDataSetChanged();
    }

    /**
     * Reloads all four arrays under the current keys and shows the finished share as a whole
     * percent.
     */
    private void setPb() {
        mamaOrBaby = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBaby, momOrBabyMax);
        mamaOrBabyNum = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBabyNum, momOrBabyNumMax);
        mamaOrBabyOk = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBabyOk, momOrBabyOkMax);
        mamaOrBabyNumOk = FjjSPUtil.getApkEnableArrays(NewSetoutActivity.this, momOrBabyNumOk, momOrBabyNumOkMax);


        // Percent is finished / (unfinished + finished) * 100, truncated by the int cast. With 3
        // finished and 9 unfinished, 3/12 = 0.25 gives 25; with 1 of 3, 33.33 gives 33. When both
        // lists are empty the float division is 0/0, which is NaN, and the cast yields 0.
        pb.setProgress((int) (((float) mamaOrBabyOk.length / (mamaOrBaby.length + mamaOrBabyOk.length)) * 100));
        ViewGroup.LayoutParams linearParams = tv_percentage.getLayoutParams(); //取控件textView当前的布局参数 
        // Evaluated left to right as screenWidth * percent / 100 in int arithmetic; on a
        // 1080-pixel screen at 25% the label becomes 270 pixels wide.
        linearParams.width = screenWidth * (int) (((float) mamaOrBabyOk.length / (mamaOrBaby.length + mamaOrBabyOk.length)) * 100) / 100;// 控件的宽按完成百分比设置
        tv_percentage.setLayoutParams(linearParams);
        tv_percentage.setText((int) (((float) mamaOrBabyOk.length / (mamaOrBaby.length + mamaOrBabyOk.length)) * 100) + "%");
    }

    /**
     * 未完成的数据
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows whatever array the field holds at the moment, which is why
            // reassigning mamaOrBaby and calling notifyDataSetChanged() is enough to refresh.
            return mamaOrBaby.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; the click listeners index the arrays with
            // position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mH;

            // Inflates item_setout only when the list has no recycled row, caching its views in a
            // ViewHolder stored as the tag; recycled rows reuse the tag instead of searching
            // again.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_setout, null);

                mH = new ViewHolder();
                TextView tv_set = ((TextView) convertView.findViewById(R.id.tv_set));
                TextView tv_num = ((TextView) convertView.findViewById(R.id.tv_num));
                ImageView iv_setting = ((ImageView) convertView.findViewById(R.id.iv_setting));

                mH.tv_set = tv_set;
                mH.tv_num = tv_num;
                mH.iv_setting = iv_setting;

                convertView.setTag(mH);
            } else {
                mH = (ViewHolder) convertView.getTag();
            }

            // Name and count come from the same index of the paired arrays.
            mH.tv_set.setText(mamaOrBaby[position]);
            mH.tv_num.setText(mamaOrBabyNum[position]);


            return convertView;
        }


    }

    /**
     * 已完成的数据
     */
    private class MyAdapterOk extends BaseAdapter {

        @Override
        public int getCount() {
            return mamaOrBabyOk.length;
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
            ViewHolder mH;

            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_setout, null);

                mH = new ViewHolder();
                TextView tv_set = ((TextView) convertView.findViewById(R.id.tv_set));
                TextView tv_num = ((TextView) convertView.findViewById(R.id.tv_num));
                ImageView iv_setting = ((ImageView) convertView.findViewById(R.id.iv_setting));

                mH.tv_set = tv_set;
                mH.tv_num = tv_num;
                mH.iv_setting = iv_setting;

                convertView.setTag(mH);
            } else {
                mH = (ViewHolder) convertView.getTag();
            }

            mH.tv_set.setText(mamaOrBabyOk[position]);
            mH.tv_num.setText(mamaOrBabyNumOk[position]);
            // Finished rows always show the setting_yes image on iv_setting.
            mH.iv_setting.setImageResource(R.drawable.setting_yes);


            return convertView;
        }
    }

    /**
     * Holds a row's child views, found once at inflation; both adapters use it because both
     * inflate item_setout.
     */
    public class ViewHolder {
        private TextView tv_set, tv_num;
        private ImageView iv_setting;
    }
}
