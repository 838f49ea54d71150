/*
 * Settings screen with five daily reminder switches whose on/off states are kept through
 * FjjSPUtil. initData finds the switches and gives each one a listener that writes "1" on open and
 * "0" on close under its own key, remind_0 through remind_4. echo then shows the stored states.
 * onCreate must call initData before echo, because echo uses the switch fields that initData
 * assigns.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.view.View;

import com.leaking.slideswitch.SlideSwitch;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.utils.FjjSPUtil;

public class RemindActivity extends BaseActivity {
    private SlideSwitch tbtn_0;
    private SlideSwitch tbtn_1;
    private SlideSwitch tbtn_2;
    private SlideSwitch tbtn_3;
    private SlideSwitch tbtn_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_remind);
        initData();
        echo();
    }

    private void echo() {
        // Only the stored string "1" shows a switch as on; any other value shows it as off. The
        // without-action setter is used so that restoring the states does not trigger the
        // open/close listeners.
        tbtn_0.setStateWithoutAction(FjjSPUtil.getString("remind_0").equals("1") ? true : false);
        tbtn_1.setStateWithoutAction(FjjSPUtil.getString("remind_1").equals("1") ? true : false);
        tbtn_2.setStateWithoutAction(FjjSPUtil.getString("remind_2").equals("1") ? true : false);
        tbtn_3.setStateWithoutAction(FjjSPUtil.getString("remind_3").equals("1") ? true : false);
        tbtn_4.setStateWithoutAction(FjjSPUtil.getString("remind_4").equals("1") ? true : false);
    }

    @Override
    public void initData() {
        // initTitleBar sets up the shared title views that the next two lines use.
        initTitleBar();
        tv_home_title.setText("每日提醒");
        iv_home_share.setVisibility(View.GONE);
        // Reports entry into this screen with its own module code.
        TaskApi.startTask("moduleClick", null, "05009");
        tbtn_0 = (SlideSwitch) findViewById(R.id.tbtn_0);
        tbtn_1 = (SlideSwitch) findViewById(R.id.tbtn_1);
        tbtn_2 = (SlideSwitch) findViewById(R.id.tbtn_2);
        tbtn_3 = (SlideSwitch) findViewById(R.id.tbtn_3);
        tbtn_4 = (SlideSwitch) findViewById(R.id.tbtn_4);
        // Each switch saves its state as soon as it changes; switch n maps to key remind_n, so a
        // new switch needs its key both here and in echo.
        tbtn_0.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                saveLoveState(true);
                FjjSPUtil.putValue("remind_0", "1");
            }

            @Override
            public void close() {
                saveLoveState(false);
                FjjSPUtil.putValue("remind_0", "0");
            }

            private void saveLoveState(boolean water) {
            }
        });
        tbtn_1.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                saveLoveState(true);
                FjjSPUtil.putValue("remind_1", "1");
            }

            @Override
            public void close() {
                saveLoveState(false);
                FjjSPUtil.putValue("remind_1", "0");
            }

            private void saveLoveState(boolean water) {
            }
        });
        tbtn_2.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                saveLoveState(true);
                FjjSPUtil.putValue("remind_2", "1");
            }

            @Override
            public void close() {
                saveLoveState(false);
                FjjSPUtil.putValue("remind_2", "0");
            }

            private void saveLoveState(boolean water) {
            }
        });
        tbtn_3.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                saveLoveState(true);
                FjjSPUtil.putValue("remind_3", "1");
            }

            @Override
            public void close() {
                saveLoveState(false);
                FjjSPUtil.putValue("remind_3", "0");
            }

            private void saveLoveState(boolean water) {
            }
        });
        tbtn_4.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                saveLoveState(true);
                FjjSPUtil.putValue("remind_4", "1");
            }

            @Override
            public void close() {
                saveLoveState(false);
                FjjSPUtil.putValue("remind_4", "0");
            }

            private void saveLoveState(boolean water) {
            }
        });
    }
}
