/*
 * Lists twelve video categories; each tap opens YTimeGridView with a display title and a category
 * id string from "5" to "16". A single Intent is built in initData and reused by video(), which
 * overwrites the same two extras before every launch. onCreate must inject the views and call
 * initData before any tap, or the listeners and the intent are missing.
 */
package hz.lishukeji.cn.mariaactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;

/**
 * 妈妈看的视频分类
 */

public class MomLook extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_hospital_yq)
    private RelativeLayout rl_hospital_yq;
    @ViewInject(R.id.rl_hospital_fm)
    private RelativeLayout rl_hospital_fm;
    @ViewInject(R.id.rl_hospital_te)
    private RelativeLayout rl_hospital_te;
    @ViewInject(R.id.rl_hospital_fms)
    private RelativeLayout rl_hospital_fms;
    @ViewInject(R.id.rl_hospital_jy)
    private RelativeLayout rl_hospital_jy;
    @ViewInject(R.id.rl_hospital_xs)
    private RelativeLayout rl_hospital_xs;
    @ViewInject(R.id.rl_hospital_ch)
    private RelativeLayout rl_hospital_ch;
    @ViewInject(R.id.rl_hospital_mw)
    private RelativeLayout rl_hospital_mw;
    @ViewInject(R.id.rl_hospital_1_3)
    private RelativeLayout rl_hospital_1_3;
    @ViewInject(R.id.rl_hospital_3_6)
    private RelativeLayout rl_hospital_3_6;
    @ViewInject(R.id.rl_hospital_mf)
    private RelativeLayout rl_hospital_mf;
    @ViewInject(R.id.rl_hospital_mz)
    private RelativeLayout rl_hospital_mz;

    /**
     * Created once in initData and reused for every category tap.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maria_mom);

        // Must precede initData, which uses the injected fields to attach listeners.
        ViewUtils.inject(this);
        initData();
    }

    @Override
    public void initData() {

        initTitleBar();
        tv_home_title.setText("妈妈看");
        iv_home_share.setVisibility(View.GONE);

        // 统计模块点击
        TaskApi.startTask("moduleClick", null, "01004");
        // Two module click events are recorded each time the screen is set up.
        TaskApi.startTask("moduleClick", null, "01024");
        intent = new Intent(MomLook.this, YTimeGridView.class);

        // 按钮的点击
        // 孕期养护
        rl_hospital_yq.setOnClickListener(this);
        // 分娩与产后
        rl_hospital_fm.setOnClickListener(this);
        // 胎儿发育
        rl_hospital_te.setOnClickListener(this);
        // 分娩与产后
        rl_hospital_fms.setOnClickListener(this);
        // 教养方式
        rl_hospital_jy.setOnClickListener(this);
        // 新生儿护理
        rl_hospital_xs.setOnClickListener(this);
        // 产后修复
        rl_hospital_ch.setOnClickListener(this);
        // 美味营养餐
        rl_hospital_mw.setOnClickListener(this);
        // 1-3 教养方式
        rl_hospital_1_3.setOnClickListener(this);
        // 3-6 教养方式
        rl_hospital_3_6.setOnClickListener(this);
        // 美容护肤
        rl_hospital_mf.setOnClickListener(this);
        // 美妆达人
        rl_hospital_mz.setOnClickListener(this);
    }

    /**
     * putExtra replaces the earlier values under the same keys, so the reused intent carries only
     * the latest pair; after tapping "孕期养护" and then "胎儿发育", the second launch carries "胎儿发育" and
     * "7".
     */
    private void video(String title, String id){
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //  孕期养护 YQYH
            case R.id.rl_hospital_yq:
                video("孕期养护", "5");
                break;
            // 分娩与产后 FMYCH
            case R.id.rl_hospital_fm:
                video("分娩与产后", "6");
                break;
            // 胎儿发育 TEFY
            case R.id.rl_hospital_te:
                video("胎儿发育", "7");
                break;
            // 分娩与产后 FMYCH
            case R.id.rl_hospital_fms:
                video("分娩与产后", "8");
                break;
            // 教养方式 JYFS
            case R.id.rl_hospital_jy:
                video("教养方式", "9");
                break;
            // 新生儿护理 XSEHL
            case R.id.rl_hospital_xs:
                video("新生儿护理", "10");
                break;
            // 产后修复 CHXF
            case R.id.rl_hospital_ch:
                video("产后修复", "11");
                break;
            // 美味营养餐 MWYYC
            case R.id.rl_hospital_mw:
                video("美味营养餐", "12");
                break;
            // 1-3 教养方式 13-JYFS
            case R.id.rl_hospital_1_3:
                video("1-3教养方式", "13");
                break;
            // 3-6 教养方式 36-JYFS
            case R.id.rl_hospital_3_6:
                video("3-6教养方式", "14");
                break;
            // 美容护肤 MRHF
            case R.id.rl_hospital_mf:
                video("美容护肤", "15");
                break;
            // 美妆达人 MZDR
            case R.id.rl_hospital_mz:
                video("美妆达人", "16");
                break;
        }
    }
}
