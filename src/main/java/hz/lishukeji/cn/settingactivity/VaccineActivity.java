/*
 * Shows a baby vaccine timetable where tapping a dose row opens VaccineDetails with a title and a
 * month value, and tapping a reminder row toggles that row's reminder icon. Reminder state lives
 * in the private SharedPreferences file "vaccine" under keys bd0–bd15 and qt0–qt18, with "0"
 * meaning on and "1" or no value meaning off. initData reads those keys to draw the saved icons,
 * and select flips a key, redraws its icon and sends the row's fixed id through collect. Every
 * clickable row shares one listener, onClick, which picks the action by view id. The layout must
 * be set before initData runs, because every view lookup depends on it.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.VaccineBean;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;

import java.util.List;

/***
 *宝宝疫苗
 */

public class VaccineActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;/***跳转界面intent**/
    private SharedPreferences sp;/***疫苗状态保存**/
    //疫苗预约
    private RelativeLayout rl_vaccine_0, rl_vaccine_1, rl_vaccine_2, rl_vaccine_3, rl_vaccine_4, rl_vaccine_5, rl_vaccine_6,
            rl_vaccine_7, rl_vaccine_8, rl_vaccine_9, rl_vaccine_10, rl_vaccine_11, rl_vaccine_12, rl_vaccine_13, rl_vaccine_14;
    //提醒状态
    private RelativeLayout rl_vaccine_bd_0, rl_vaccine_bd_1, rl_vaccine_bd_2, rl_vaccine_bd_3, rl_vaccine_bd_4, rl_vaccine_bd_5, rl_vaccine_bd_6,
            rl_vaccine_bd_7, rl_vaccine_bd_8, rl_vaccine_bd_9, rl_vaccine_bd_10, rl_vaccine_bd_11, rl_vaccine_bd_12, rl_vaccine_bd_13, rl_vaccine_bd_14, rl_vaccine_bd_15;
    //疫苗提醒图片
    private ImageView iv_vaccine_bd_0, iv_vaccine_bd_1, iv_vaccine_bd_2, iv_vaccine_bd_3, iv_vaccine_bd_4, iv_vaccine_bd_5, iv_vaccine_bd_6,
            iv_vaccine_bd_7, iv_vaccine_bd_8, iv_vaccine_bd_9, iv_vaccine_bd_10, iv_vaccine_bd_11, iv_vaccine_bd_12, iv_vaccine_bd_13, iv_vaccine_bd_14, iv_vaccine_bd_15;
    //其他疫苗
    private RelativeLayout rl_vaccine_qt_0, rl_vaccine_qt_1, rl_vaccine_qt_2, rl_vaccine_qt_3, rl_vaccine_qt_4, rl_vaccine_qt_5, rl_vaccine_qt_6,
            rl_vaccine_qt_7, rl_vaccine_qt_8, rl_vaccine_qt_9, rl_vaccine_qt_10, rl_vaccine_qt_11, rl_vaccine_qt_12, rl_vaccine_qt_13, rl_vaccine_qt_14,
            rl_vaccine_qt_15, rl_vaccine_qt_16, rl_vaccine_qt_17, rl_vaccine_qt_18;
    //其他疫苗图片
    private ImageView iv_vaccine_qt_0, iv_vaccine_qt_1, iv_vaccine_qt_2, iv_vaccine_qt_3, iv_vaccine_qt_4, iv_vaccine_qt_5, iv_vaccine_qt_6,
            iv_vaccine_qt_7, iv_vaccine_qt_8, iv_vaccine_qt_9, iv_vaccine_qt_10, iv_vaccine_qt_11, iv_vaccine_qt_12, iv_vaccine_qt_13, iv_vaccine_qt_14,
            iv_vaccine_qt_15, iv_vaccine_qt_16, iv_vaccine_qt_17, iv_vaccine_qt_18;
    //疫苗预约时间
    private TextView tv_vaccine_time_0, tv_vaccine_time_1, tv_vaccine_time_2, tv_vaccine_time_3, tv_vaccine_time_4, tv_vaccine_time_5,
            tv_vaccine_time_6, tv_vaccine_time_7, tv_vaccine_time_8, tv_vaccine_time_9, tv_vaccine_time_10, tv_vaccine_time_11,
            tv_vaccine_time_12, tv_vaccine_time_13, tv_vaccine_time_14;
    private List<VaccineBean> cbs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initData so that the findViewById calls there find the views of
        // setting_vaccine. With the order reversed, every view field would be null and the first
        // setOnClickListener or setVisibility call would throw.
        setContentView(R.layout.setting_vaccine);
        initData();
    }

    /**
     * Builds the screen in a fixed order: title bar, preferences, views and listeners, then icon
     * state. sp must be assigned before the icon checks at the end of this method, and before any
     * tap can reach select, which reads and writes it.
     */
    @Override
    public void initData() {
        // tv_home_title and iv_home_share are used just below this call, so it stays first in the
        // method.
        initTitleBar();

        // Holds one string per reminder row: "0" when the reminder is on, "1" after it has been
        // turned off, and no value if the row was never tapped. The same file is read here and
        // written in select.
        sp = this.getSharedPreferences("vaccine", Context.MODE_PRIVATE);

        // This Intent is only a starting value, because vaccine() builds a new Intent for each tap
        // and stores it in this same field.
        intent = new Intent(this, VaccineDetails.class);//跳转方法

        tv_home_title.setText("疫苗时间表");/**标题**/

        iv_home_share.setVisibility(View.GONE);/**分享**/

        // Sends the "moduleClick" task with the code "02009" and null as its second argument, once
        // each time initData runs.
        TaskApi.startTask("moduleClick", null, "02009");/**模块点击**/

        //疫苗预约状态
        iv_vaccine_bd_0 = (ImageView) findViewById(R.id.iv_vaccine_bd_0);
        // The sixteen bd icons pair by index with rl_vaccine_bd_0..15 and with keys bd0..bd15.
        // onClick passes the icon that select redraws, so a row, its icon and its key must keep
        // the same index. An id missing from the layout gives null here and fails later when its
        // image is set.
        iv_vaccine_bd_1 = (ImageView) findViewById(R.id.iv_vaccine_bd_1);
        iv_vaccine_bd_2 = (ImageView) findViewById(R.id.iv_vaccine_bd_2);
        iv_vaccine_bd_3 = (ImageView) findViewById(R.id.iv_vaccine_bd_3);
        iv_vaccine_bd_4 = (ImageView) findViewById(R.id.iv_vaccine_bd_4);
        iv_vaccine_bd_5 = (ImageView) findViewById(R.id.iv_vaccine_bd_5);
        iv_vaccine_bd_6 = (ImageView) findViewById(R.id.iv_vaccine_bd_6);
        iv_vaccine_bd_7 = (ImageView) findViewById(R.id.iv_vaccine_bd_7);
        iv_vaccine_bd_8 = (ImageView) findViewById(R.id.iv_vaccine_bd_8);
        iv_vaccine_bd_9 = (ImageView) findViewById(R.id.iv_vaccine_bd_9);
        iv_vaccine_bd_10 = (ImageView) findViewById(R.id.iv_vaccine_bd_10);
        iv_vaccine_bd_11 = (ImageView) findViewById(R.id.iv_vaccine_bd_11);
        iv_vaccine_bd_12 = (ImageView) findViewById(R.id.iv_vaccine_bd_12);
        iv_vaccine_bd_13 = (ImageView) findViewById(R.id.iv_vaccine_bd_13);
        iv_vaccine_bd_14 = (ImageView) findViewById(R.id.iv_vaccine_bd_14);
        iv_vaccine_bd_15 = (ImageView) findViewById(R.id.iv_vaccine_bd_15);
        //跳到疫苗预约
        rl_vaccine_0 = (RelativeLayout) findViewById(R.id.rl_vaccine_0);
        // Every row registers this activity as its listener. onClick tells rows apart only by view
        // id, so a row added to the layout also needs its own case there or a tap does nothing.
        rl_vaccine_0.setOnClickListener(this);
        rl_vaccine_1 = (RelativeLayout) findViewById(R.id.rl_vaccine_1);
        rl_vaccine_1.setOnClickListener(this);
        rl_vaccine_2 = (RelativeLayout) findViewById(R.id.rl_vaccine_2);
        rl_vaccine_2.setOnClickListener(this);
        rl_vaccine_3 = (RelativeLayout) findViewById(R.id.rl_vaccine_3);
        rl_vaccine_3.setOnClickListener(this);
        rl_vaccine_4 = (RelativeLayout) findViewById(R.id.rl_vaccine_4);
        rl_vaccine_4.setOnClickListener(this);
        rl_vaccine_5 = (RelativeLayout) findViewById(R.id.rl_vaccine_5);
        rl_vaccine_5.setOnClickListener(this);
        rl_vaccine_6 = (RelativeLayout) findViewById(R.id.rl_vaccine_6);
        rl_vaccine_6.setOnClickListener(this);
        rl_vaccine_7 = (RelativeLayout) findViewById(R.id.rl_vaccine_7);
        rl_vaccine_7.setOnClickListener(this);
        rl_vaccine_8 = (RelativeLayout) findViewById(R.id.rl_vaccine_8);
        rl_vaccine_8.setOnClickListener(this);
        rl_vaccine_9 = (RelativeLayout) findViewById(R.id.rl_vaccine_9);
        rl_vaccine_9.setOnClickListener(this);
        rl_vaccine_10 = (RelativeLayout) findViewById(R.id.rl_vaccine_10);
        rl_vaccine_10.setOnClickListener(this);
        rl_vaccine_11 = (RelativeLayout) findViewById(R.id.rl_vaccine_11);
        rl_vaccine_11.setOnClickListener(this);
        rl_vaccine_12 = (RelativeLayout) findViewById(R.id.rl_vaccine_12);
        rl_vaccine_12.setOnClickListener(this);
        rl_vaccine_13 = (RelativeLayout) findViewById(R.id.rl_vaccine_13);
        rl_vaccine_13.setOnClickListener(this);
        rl_vaccine_14 = (RelativeLayout) findViewById(R.id.rl_vaccine_14);
        rl_vaccine_14.setOnClickListener(this);
        //疫苗提醒
        rl_vaccine_bd_0 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_0);
        // A tap on a reminder row does not open another screen. It goes through select, which
        // toggles the matching bd key and icon.
        rl_vaccine_bd_0.setOnClickListener(this);
        rl_vaccine_bd_1 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_1);
        rl_vaccine_bd_1.setOnClickListener(this);
        rl_vaccine_bd_2 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_2);
        rl_vaccine_bd_2.setOnClickListener(this);
        rl_vaccine_bd_3 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_3);
        rl_vaccine_bd_3.setOnClickListener(this);
        rl_vaccine_bd_4 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_4);
        rl_vaccine_bd_4.setOnClickListener(this);
        rl_vaccine_bd_5 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_5);
        rl_vaccine_bd_5.setOnClickListener(this);
        rl_vaccine_bd_6 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_6);
        rl_vaccine_bd_6.setOnClickListener(this);
        rl_vaccine_bd_7 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_7);
        rl_vaccine_bd_7.setOnClickListener(this);
        rl_vaccine_bd_8 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_8);
        rl_vaccine_bd_8.setOnClickListener(this);
        rl_vaccine_bd_9 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_9);
        rl_vaccine_bd_9.setOnClickListener(this);
        rl_vaccine_bd_10 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_10);
        rl_vaccine_bd_10.setOnClickListener(this);
        rl_vaccine_bd_11 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_11);
        rl_vaccine_bd_11.setOnClickListener(this);
        rl_vaccine_bd_12 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_12);
        rl_vaccine_bd_12.setOnClickListener(this);
        rl_vaccine_bd_13 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_13);
        rl_vaccine_bd_13.setOnClickListener(this);
        rl_vaccine_bd_14 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_14);
        rl_vaccine_bd_14.setOnClickListener(this);
        rl_vaccine_bd_15 = (RelativeLayout) findViewById(R.id.rl_vaccine_bd_15);
        // There are sixteen reminder rows but only fifteen dose rows, so bd indexes do not line up
        // one-to-one with rl_vaccine indexes.
        rl_vaccine_bd_15.setOnClickListener(this);
        //其他疫苗提醒状态
        iv_vaccine_qt_0 = (ImageView) findViewById(R.id.iv_vaccine_qt_0);
        // These are the icons for the nineteen other-vaccine rows, indexed to match keys
        // qt0..qt18.
        iv_vaccine_qt_1 = (ImageView) findViewById(R.id.iv_vaccine_qt_1);
        iv_vaccine_qt_2 = (ImageView) findViewById(R.id.iv_vaccine_qt_2);
        iv_vaccine_qt_3 = (ImageView) findViewById(R.id.iv_vaccine_qt_3);
        iv_vaccine_qt_4 = (ImageView) findViewById(R.id.iv_vaccine_qt_4);
        iv_vaccine_qt_5 = (ImageView) findViewById(R.id.iv_vaccine_qt_5);
        iv_vaccine_qt_6 = (ImageView) findViewById(R.id.iv_vaccine_qt_6);
        iv_vaccine_qt_7 = (ImageView) findViewById(R.id.iv_vaccine_qt_7);
        iv_vaccine_qt_8 = (ImageView) findViewById(R.id.iv_vaccine_qt_8);
        iv_vaccine_qt_9 = (ImageView) findViewById(R.id.iv_vaccine_qt_9);
        iv_vaccine_qt_10 = (ImageView) findViewById(R.id.iv_vaccine_qt_10);
        iv_vaccine_qt_11 = (ImageView) findViewById(R.id.iv_vaccine_qt_11);
        iv_vaccine_qt_12 = (ImageView) findViewById(R.id.iv_vaccine_qt_12);
        iv_vaccine_qt_13 = (ImageView) findViewById(R.id.iv_vaccine_qt_13);
        iv_vaccine_qt_14 = (ImageView) findViewById(R.id.iv_vaccine_qt_14);
        iv_vaccine_qt_15 = (ImageView) findViewById(R.id.iv_vaccine_qt_15);
        iv_vaccine_qt_16 = (ImageView) findViewById(R.id.iv_vaccine_qt_16);
        iv_vaccine_qt_17 = (ImageView) findViewById(R.id.iv_vaccine_qt_17);
        iv_vaccine_qt_18 = (ImageView) findViewById(R.id.iv_vaccine_qt_18);
        //其他疫苗提醒
        rl_vaccine_qt_0 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_0);
        // Other-vaccine rows behave like the bd rows: each tap toggles one qt key through select.
        rl_vaccine_qt_0.setOnClickListener(this);
        rl_vaccine_qt_1 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_1);
        rl_vaccine_qt_1.setOnClickListener(this);
        rl_vaccine_qt_2 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_2);
        rl_vaccine_qt_2.setOnClickListener(this);
        rl_vaccine_qt_3 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_3);
        rl_vaccine_qt_3.setOnClickListener(this);
        rl_vaccine_qt_4 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_4);
        rl_vaccine_qt_4.setOnClickListener(this);
        rl_vaccine_qt_5 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_5);
        rl_vaccine_qt_5.setOnClickListener(this);
        rl_vaccine_qt_6 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_6);
        rl_vaccine_qt_6.setOnClickListener(this);
        rl_vaccine_qt_7 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_7);
        rl_vaccine_qt_7.setOnClickListener(this);
        rl_vaccine_qt_8 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_8);
        rl_vaccine_qt_8.setOnClickListener(this);
        rl_vaccine_qt_9 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_9);
        rl_vaccine_qt_9.setOnClickListener(this);
        rl_vaccine_qt_10 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_10);
        rl_vaccine_qt_10.setOnClickListener(this);
        rl_vaccine_qt_11 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_11);
        rl_vaccine_qt_11.setOnClickListener(this);
        rl_vaccine_qt_12 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_12);
        rl_vaccine_qt_12.setOnClickListener(this);
        rl_vaccine_qt_13 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_13);
        rl_vaccine_qt_13.setOnClickListener(this);
        rl_vaccine_qt_14 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_14);
        rl_vaccine_qt_14.setOnClickListener(this);
        rl_vaccine_qt_15 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_15);
        rl_vaccine_qt_15.setOnClickListener(this);
        rl_vaccine_qt_16 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_16);
        rl_vaccine_qt_16.setOnClickListener(this);
        rl_vaccine_qt_17 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_17);
        rl_vaccine_qt_17.setOnClickListener(this);
        rl_vaccine_qt_18 = (RelativeLayout) findViewById(R.id.rl_vaccine_qt_18);
        rl_vaccine_qt_18.setOnClickListener(this);
        //疫苗预约时间
        tv_vaccine_time_0 = (TextView) findViewById(R.id.tv_vaccine_time_0);
        // Fifteen time labels, one for each dose row rl_vaccine_0..14.
        tv_vaccine_time_1 = (TextView) findViewById(R.id.tv_vaccine_time_1);
        tv_vaccine_time_2 = (TextView) findViewById(R.id.tv_vaccine_time_2);
        tv_vaccine_time_3 = (TextView) findViewById(R.id.tv_vaccine_time_3);
        tv_vaccine_time_4 = (TextView) findViewById(R.id.tv_vaccine_time_4);
        tv_vaccine_time_5 = (TextView) findViewById(R.id.tv_vaccine_time_5);
        tv_vaccine_time_6 = (TextView) findViewById(R.id.tv_vaccine_time_6);
        tv_vaccine_time_7 = (TextView) findViewById(R.id.tv_vaccine_time_7);
        tv_vaccine_time_8 = (TextView) findViewById(R.id.tv_vaccine_time_8);
        tv_vaccine_time_9 = (TextView) findViewById(R.id.tv_vaccine_time_9);
        tv_vaccine_time_10 = (TextView) findViewById(R.id.tv_vaccine_time_10);
        tv_vaccine_time_11 = (TextView) findViewById(R.id.tv_vaccine_time_11);
        tv_vaccine_time_12 = (TextView) findViewById(R.id.tv_vaccine_time_12);
        tv_vaccine_time_13 = (TextView) findViewById(R.id.tv_vaccine_time_13);
        tv_vaccine_time_14 = (TextView) findViewById(R.id.tv_vaccine_time_14);

        // Every time label is hidden when the screen is built, whatever the layout sets.
        tv_vaccine_time_0.setVisibility(View.GONE);
        tv_vaccine_time_1.setVisibility(View.GONE);
        tv_vaccine_time_2.setVisibility(View.GONE);
        tv_vaccine_time_3.setVisibility(View.GONE);
        tv_vaccine_time_4.setVisibility(View.GONE);
        tv_vaccine_time_5.setVisibility(View.GONE);
        tv_vaccine_time_6.setVisibility(View.GONE);
        tv_vaccine_time_7.setVisibility(View.GONE);
        tv_vaccine_time_8.setVisibility(View.GONE);
        tv_vaccine_time_9.setVisibility(View.GONE);
        tv_vaccine_time_10.setVisibility(View.GONE);
        tv_vaccine_time_11.setVisibility(View.GONE);
        tv_vaccine_time_12.setVisibility(View.GONE);
        tv_vaccine_time_13.setVisibility(View.GONE);
        tv_vaccine_time_14.setVisibility(View.GONE);

        //疫苗提醒状态

        if(sp.getString("bd0", "").equals("0")){
            // The check uses "" as its default, so a key that was never written is not equal to
            // "0" and its icon keeps the image from the layout. Only "0" draws setting_yes here,
            // and no branch in this block draws setting_no.
            iv_vaccine_bd_0.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd1", "").equals("0")){
            iv_vaccine_bd_1.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd2", "").equals("0")){
            iv_vaccine_bd_2.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd3", "").equals("0")){
            iv_vaccine_bd_3.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd4", "").equals("0")){
            iv_vaccine_bd_4.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd5", "").equals("0")){
            iv_vaccine_bd_5.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd6", "").equals("0")){
            iv_vaccine_bd_6.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd7", "").equals("0")){
            iv_vaccine_bd_7.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd8", "").equals("0")){
            iv_vaccine_bd_8.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd9", "").equals("0")){
            iv_vaccine_bd_9.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd10", "").equals("0")){
            iv_vaccine_bd_10.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd11", "").equals("0")){
            iv_vaccine_bd_11.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd12", "").equals("0")){
            iv_vaccine_bd_12.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd13", "").equals("0")){
            iv_vaccine_bd_13.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd14", "").equals("0")){
            iv_vaccine_bd_14.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("bd15", "").equals("0")){
            iv_vaccine_bd_15.setImageResource(R.drawable.setting_yes);
        }
        // The other-vaccine rows follow the same rule, with keys qt0 through qt18 mapping to
        // iv_vaccine_qt_0 through iv_vaccine_qt_18.
        if(sp.getString("qt0", "").equals("0")){
            iv_vaccine_qt_0.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt1", "").equals("0")){
            iv_vaccine_qt_1.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt2", "").equals("0")){
            iv_vaccine_qt_2.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt3", "").equals("0")){
            iv_vaccine_qt_3.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt4", "").equals("0")){
            iv_vaccine_qt_4.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt5", "").equals("0")){
            iv_vaccine_qt_5.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt6", "").equals("0")){
            iv_vaccine_qt_6.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt7", "").equals("0")){
            iv_vaccine_qt_7.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt8", "").equals("0")){
            iv_vaccine_qt_8.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt9", "").equals("0")){
            iv_vaccine_qt_9.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt10", "").equals("0")){
            iv_vaccine_qt_10.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt11", "").equals("0")){
            iv_vaccine_qt_11.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt12", "").equals("0")){
            iv_vaccine_qt_12.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt13", "").equals("0")){
            iv_vaccine_qt_13.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt14", "").equals("0")){
            iv_vaccine_qt_14.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt15", "").equals("0")){
            iv_vaccine_qt_15.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt16", "").equals("0")){
            iv_vaccine_qt_16.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt17", "").equals("0")){
            iv_vaccine_qt_17.setImageResource(R.drawable.setting_yes);
        }
        if(sp.getString("qt18", "").equals("0")){
            iv_vaccine_qt_18.setImageResource(R.drawable.setting_yes);

        }
    }

    /**
     * 跳到疫苗详情
     *
     * @param titlt 第几次疫苗
     * @param month 月龄
     */
    private void vaccine(String titlt, int month) {
        // A new Intent is built on each tap and replaces the one set in initData, so only the two
        // extras below are sent.
        intent = new Intent(VaccineActivity.this, VaccineDetails.class);
        // titlt is the row's label from onClick, for example 第一次疫苗 for rl_vaccine_0.
        intent.putExtra("title", titlt);
        // month is sent as a String, not an int. For example, month 6 becomes "6", so the
        // receiving activity has to read it with getStringExtra.
        intent.putExtra("month", month + "");
        startActivity(intent);
    }

    /**
     * 提醒状态记录
     */
    private void collect(String vaccineId){
        // Sends the vaccine id to the "collect" action. The callback body is empty, so the
        // response has no effect on the icon or the stored state, which select has already changed
        // by the time this runs.
        TaskApi.collect("collect", new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String successData, Object[] params) {

            }
        },vaccineId);
    }

    /**
     * 提醒状态转换
     * @param SpName 保存状态的键
     * @param vaccine 状态图片
     * @param id 疫苗id
     */
    private void select(String SpName,ImageView vaccine,String id){
        // A missing key defaults to "1" here, so a row that was never tapped counts as off and the
        // first tap turns it on. This agrees with initData, where a missing key also draws no
        // setting_yes.
        if (sp.getString(SpName, "1").equals("1")) {
            vaccine.setImageResource(R.drawable.setting_yes);
            // apply() writes to disk in the background but updates the in-memory value at once. A
            // quick second tap therefore reads "0" and flips the row back to off.
            sp.edit().putString(SpName,"0").apply();
            // The same collect call is made in both directions, so the request carries only the
            // vaccine id and not whether the reminder was turned on or off.
            collect(id);
        } else {
            // Any stored value other than "1" lands here, including "0", and is reset to "1".
            vaccine.setImageResource(R.drawable.setting_no);
            sp.edit().putString(SpName,"1").apply();
            collect(id);
        }
    }

    /**
     * Dispatches on view id. An id with no matching case does nothing. Dose rows go to vaccine(),
     * while bd and qt rows go to select() with their key, icon and id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //预约疫苗
            case R.id.rl_vaccine_0:
                // The month values are not the row indexes. Rows 0–4 pass months 0–4, and rows
                // 5–14 pass 6, 8, 9, 12, 18, 24, 36, 48, 72 and 144.
                vaccine("第一次疫苗", 0);
                break;
            case R.id.rl_vaccine_1:
                vaccine("第二次疫苗", 1);
                break;
            case R.id.rl_vaccine_2:
                vaccine("第三次疫苗", 2);
                break;
            case R.id.rl_vaccine_3:
                vaccine("第四次疫苗", 3);
                break;
            case R.id.rl_vaccine_4:
                vaccine("第五次疫苗", 4);
                break;
            case R.id.rl_vaccine_5:
                // Row 5 skips month 5. Tapping rl_vaccine_5 sends the title 第六次疫苗 and the month
                // extra "6".
                vaccine("第六次疫苗", 6);
                break;
            case R.id.rl_vaccine_6:
                vaccine("第七次疫苗", 8);
                break;
            case R.id.rl_vaccine_7:
                vaccine("第八次疫苗", 9);
                break;
            case R.id.rl_vaccine_8:
                vaccine("第九次疫苗", 12);
                break;
            case R.id.rl_vaccine_9:
                vaccine("第十次疫苗", 18);
                break;
            case R.id.rl_vaccine_10:
                vaccine("第十一次疫苗", 24);
                break;
            case R.id.rl_vaccine_11:
                vaccine("第十二次疫苗", 36);
                break;
            case R.id.rl_vaccine_12:
                vaccine("第十三次疫苗", 48);
                break;
            case R.id.rl_vaccine_13:
                vaccine("第十四次疫苗", 72);
                break;
            case R.id.rl_vaccine_14:
                vaccine("第十五次疫苗", 144);
                break;
            case R.id.rl_vaccine_bd_0:
                // Each reminder row pairs its bd key with a fixed id for collect, and the ids do
                // not follow row order. For example, bd0 sends "2" while bd2 sends "1", so a row's
                // key, icon and id must be changed together.
                select("bd0",iv_vaccine_bd_0,"2");
                break;
            case R.id.rl_vaccine_bd_1:
                select("bd1",iv_vaccine_bd_1,"3");
                break;
            case R.id.rl_vaccine_bd_2:
                select("bd2",iv_vaccine_bd_2,"1");
                break;
            case R.id.rl_vaccine_bd_3:
                select("bd3",iv_vaccine_bd_3,"4");
                break;
            case R.id.rl_vaccine_bd_4:
                select("bd4",iv_vaccine_bd_4,"5");
                break;
            case R.id.rl_vaccine_bd_5:
                select("bd5",iv_vaccine_bd_5,"7");

                break;
            case R.id.rl_vaccine_bd_6:
                select("bd6",iv_vaccine_bd_6,"8");
                break;
            case R.id.rl_vaccine_bd_7:
                select("bd7",iv_vaccine_bd_7,"9");
                break;
            case R.id.rl_vaccine_bd_8:
                select("bd8",iv_vaccine_bd_8,"10");
                break;
            case R.id.rl_vaccine_bd_9:
                // After bd8 the bd ids begin to skip numbers (12, 15, 16, 19, 20, 21, 35). The
                // gaps are filled by qt ids such as "11", "13" and "14".
                select("bd9",iv_vaccine_bd_9,"12");
                break;
            case R.id.rl_vaccine_bd_10:
                select("bd10",iv_vaccine_bd_10,"15");
                break;
            case R.id.rl_vaccine_bd_11:
                select("bd11",iv_vaccine_bd_11,"16");
                break;
            case R.id.rl_vaccine_bd_12:
                select("bd12",iv_vaccine_bd_12,"19");
                break;
            case R.id.rl_vaccine_bd_13:
                select("bd13",iv_vaccine_bd_13,"20");
                break;
            case R.id.rl_vaccine_bd_14:
                select("bd14",iv_vaccine_bd_14,"21");
                break;
            case R.id.rl_vaccine_bd_15:
                // bd15 sends "35", the highest id anywhere in this switch.
                select("bd15",iv_vaccine_bd_15,"35");
                break;
            case R.id.rl_vaccine_qt_0:
                // Taken together, the bd and qt cases use each id from 1 to 35 exactly once. A new
                // row needs an id that is not already in use, or it will share one with an
                // existing row.
                select("qt0",iv_vaccine_qt_0,"28");
                break;
            case R.id.rl_vaccine_qt_1:
                select("qt1",iv_vaccine_qt_1,"6");
                break;
            case R.id.rl_vaccine_qt_2:
                select("qt2",iv_vaccine_qt_2,"29");
                break;
            case R.id.rl_vaccine_qt_3:
                select("qt3",iv_vaccine_qt_3,"11");

                break;
            case R.id.rl_vaccine_qt_4:
                select("qt4",iv_vaccine_qt_4,"30");
                break;
            case R.id.rl_vaccine_qt_5:
                select("qt5",iv_vaccine_qt_5,"33");
                break;
            case R.id.rl_vaccine_qt_6:
                select("qt6",iv_vaccine_qt_6,"13");
                break;
            case R.id.rl_vaccine_qt_7:
                select("qt7",iv_vaccine_qt_7,"14");
                break;
            case R.id.rl_vaccine_qt_8:
                select("qt8",iv_vaccine_qt_8,"27");
                break;
            case R.id.rl_vaccine_qt_9:
                select("qt9",iv_vaccine_qt_9,"31");
                break;
            case R.id.rl_vaccine_qt_10:
                select("qt10",iv_vaccine_qt_10,"32");
                break;
            case R.id.rl_vaccine_qt_11:
                select("qt11",iv_vaccine_qt_11,"17");
                break;
            case R.id.rl_vaccine_qt_12:
                select("qt12",iv_vaccine_qt_12,"25");
                break;
            case R.id.rl_vaccine_qt_13:
                select("qt13",iv_vaccine_qt_13,"26");
                break;
            case R.id.rl_vaccine_qt_14:
                select("qt14",iv_vaccine_qt_14,"34");
                break;
            case R.id.rl_vaccine_qt_15:
                select("qt15",iv_vaccine_qt_15,"18");
                break;
            case R.id.rl_vaccine_qt_16:
                select("qt16",iv_vaccine_qt_16,"24");
                break;
            case R.id.rl_vaccine_qt_17:
                select("qt17",iv_vaccine_qt_17,"22");
                break;
            case R.id.rl_vaccine_qt_18:
                // qt18 is the last case. Its id "23" is one of the qt ids that fill the gaps
                // between bd ids, alongside "22" and "24".
                select("qt18",iv_vaccine_qt_18,"23");

                break;
        }
    }
}
