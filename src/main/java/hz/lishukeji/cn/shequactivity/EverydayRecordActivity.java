/*
 * Collects a remark, a label, a visibility choice and images for a record. The label and
 * visibility are read back from SharedPreferences "lable_visible" on every onResume, so they show
 * the stored values when this screen returns from the chooser screens. Sending first uploads the
 * picked images with PicUpLoader. It then builds a RecordBean from the remark, the two text views,
 * the current time and the user id, and posts it as JSON through TaskApi.addJournal. Picker
 * results must be passed to the same PicUpLoader in onActivityResult.
 */
package hz.lishukeji.cn.shequactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.RecordBean;
import hz.lishukeji.cn.phutil.PicUpLoader;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写今天的宝宝记录：备注、标签（LableActivity）、可见范围（VisibleScopeActivity）和图片，用 TaskApi.addJournal 发出。
 */
public class EverydayRecordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_record_remark;
    private TextView tv_record_lable;
    private TextView tv_record_visible;
    private PicUpLoader picUpLoader;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_record);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        tv_home_next.setOnClickListener(this);
        // Opened once here and read again in each onResume. Only "lable" is cleared below, so the
        // last visibility choice carries over to new records.
        sp = getSharedPreferences("lable_visible", MODE_PRIVATE);
        // 新记录不带上一条的标签
        sp.edit().remove("lable").apply();
        et_record_remark = (EditText) findViewById(R.id.et_record_remark);
        tv_record_lable = (TextView) findViewById(R.id.tv_record_lable);
        tv_record_visible = (TextView) findViewById(R.id.tv_record_visible);
        tv_record_lable.setOnClickListener(this);
        tv_record_visible.setOnClickListener(this);
        findViewById(R.id.tv_record_add_pic).setOnClickListener(this);
        picUpLoader = new PicUpLoader(this, (LinearLayout) findViewById(R.id.ll_record_pics));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after each return from a chooser; visibility shows "所有人" when
        // nothing is stored.
        tv_record_lable.setText(sp.getString("lable", ""));
        tv_record_visible.setText(sp.getString("visible", "所有人"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record_lable:
                startActivity(new Intent(this, LableActivity.class));
                break;
            case R.id.tv_record_visible:
                // The current visibility text is passed along, so the chooser can start from it.
                startActivity(new Intent(this, VisibleScopeActivity.class).putExtra("visible", tv_record_visible.getText().toString()));
                break;
            case R.id.tv_record_add_pic:
                picUpLoader.pick();
                break;
            case R.id.tv_home_next:
                final String remark = et_record_remark.getText().toString().trim();
                // The remark is trimmed first, so one made only of spaces is rejected before any
                // image is uploaded.
                if (TextUtils.isEmpty(remark)) {
                    FjjUtil.showSafeToast("请写下今天的记录");
                    return;
                }
                picUpLoader.upLoad(new PicUpLoader.OnUpLoaded() {
                    @Override
                    public void onUpLoaded(String pics) {
                        RecordBean record = new RecordBean();
                        // The record is dated when the uploads finish, not when the button was
                        // pressed, in local time as "yyyy-MM-dd HH:mm:ss".
                        record.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        record.setRemark(remark);
                        // Tag and visibility come from the displayed texts, so they hold what
                        // onResume last loaded.
                        record.setTag(tv_record_lable.getText().toString());
                        record.setVisible(tv_record_visible.getText().toString());
                        // The user id text must be a decimal integer, or parseInt throws
                        // NumberFormatException inside this upload callback.
                        record.setUserId(Integer.parseInt(MyApplication.getUserId_2()));
                        record.Pics = pics;
                        TaskApi.addJournal("addJournal", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                // Any reply containing "Msg" counts as a failure and keeps the
                                // screen open with its inputs.
                                if (!result.contains("Msg")) {
                                    FjjUtil.showSafeToast("记录成功");
                                    finish();
                                } else {
                                    FjjUtil.showSafeToast("记录失败");
                                }
                            }
                        }, JSON.toJSONString(record));
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PicUpLoader checks the request code and RESULT_OK itself, so every result can be passed
        // on.
        picUpLoader.onActivityResult(requestCode, resultCode, data);
    }
}
