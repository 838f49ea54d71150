/*
 * Edits an existing unborn child's record: name, due date, and optional fetal length and weight.
 * The screen starts from the BabyModel passed as the "baby" extra. getChild then fetches the
 * server copy, replaces babyModel with it and fills the fields. Both the back arrow and the system
 * back key run check() and then save(), so leaving is blocked while validation fails. save() sends
 * the edited fields together with relation, sex and head taken from babyModel. When a box is
 * empty, it falls back to the model's stored height or weight.
 */
package hz.lishukeji.v2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import hz.lishukeji.cn.AndGodLog;
import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.v2.base.BaseActivity;
import hz.lishukeji.v2.model.BabyModel;
import hz.lishukeji.v2.utils.PickerUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_v2_edit_fetus_detail_info)
public class EditFetusDetailInfoActivity extends BaseActivity {


    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.tv_predicted)
    private TextView tvPredicted;
    @ViewInject(R.id.et_weight)
    private EditText etWeight;
    @ViewInject(R.id.et_height)
    private EditText etHeight;


    /**
     * Passed in through the intent, then replaced by the server copy in getChild. save() reads id,
     * relation, sex, head and the fallback height and weight from it.
     */
    private BabyModel babyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        babyModel = (BabyModel) getIntent().getSerializableExtra("baby");
        getChild();
    }

    /**
     * Only starts the save. The screen closes later, in the save callback, and only on success.
     */
    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        if (check()) {
            save();
        }
    }


    @Event(R.id.ll_predicted)
    private void onClickYqc(View view) {
        // The text currently shown is passed as the picker's preset. A null pick leaves it
        // unchanged.
        PickerUtil.showYCQ(this, new PickerUtil.PickerSelected() {
            @Override
            public void onSelected(String str) {
                if (str!=null){
                    tvPredicted.setText(str);
                    tvPredicted.setTextSize(25);
                }
            }
        }, tvPredicted.getText().toString());
    }

    /**
     * xUtils registers this as the TextWatcher's onTextChanged. An empty box uses size 18 and any
     * text uses 25, the size used for filled values elsewhere.
     */
    @Event(value = R.id.et_weight, type = TextWatcher.class, setter = "addTextChangedListener", method = "onTextChanged")
    private void etWeightBeforeTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            etWeight.setTextSize(18);
        } else etWeight.setTextSize(25);
    }

    @Event(value = R.id.et_height, type = TextWatcher.class, setter = "addTextChangedListener", method = "onTextChanged")
    private void etHeightBeforeTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            etHeight.setTextSize(18);
        } else etHeight.setTextSize(25);
    }

    @Override
    public void onBackPressed() {
        // Unlike the back arrow, this closes the screen right after starting the request. It does
        // not wait for the server's reply.
        if (check()) {
            save();
            super.onBackPressed();
        }
    }


    private void save() {
        // Empty boxes fall back to the model's value. For example, an empty length box with a
        // stored height of 15 sends "15", and a stored 0 sends "0".
        TaskApi.SaveOrUpdateChild(
                babyModel.getId() + ""
                , MyApplication.getUserId_2()
                , babyModel.getRelation()
                , etName.getText().toString()
                , PickerUtil.date2long(tvPredicted.getText().toString()) + ""
                , babyModel.getSex() + ""
                , babyModel.getHead()
                , etHeight.getText().toString().isEmpty() ? babyModel.getHeight() + "" : etHeight.getText().toString()
                , etWeight.getText().toString().isEmpty() ? babyModel.getWeight() + "" : etWeight.getText().toString()
                , new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String actionName, String result, Object[] extras) {
                        AndGodLog.v("SaveOrUpdateChild", result);
                        String msg = MsicUtil.isVisitSuccess(result);
                        if (msg != null) {
                            Toast.makeText(EditFetusDetailInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        finish();
                    }
                }
        );
    }

    private boolean check() {
        // Length must be 10–18 and weight 40–160, both bounds inclusive. So 18 passes and 19
        // fails. Empty boxes skip their range checks.
        if (TextUtils.isEmpty((etName.getText()))) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty((etHeight.getText())) && (Integer.valueOf(etHeight.getText().toString()) < 10 || Integer.valueOf(etHeight.getText().toString()) > 18)) {
            Toast.makeText(this, "胎长超过限定范围", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty((etWeight.getText())) && (Integer.valueOf(etWeight.getText().toString()) < 40 || Integer.valueOf(etWeight.getText().toString()) > 160)) {
            Toast.makeText(this, "胎重超过限定范围", Toast.LENGTH_SHORT).show();
        } else return true;
        return false;
    }

    private void getChild() {
        TaskApi.getChild(
                babyModel.getId() + ""
                , MyApplication.getUserId_2()
                , new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String actionName, String result, Object[] extras) {
                        AndGodLog.v("getChild", result);
                        try {
                            // Parses the "Data" object into a fresh BabyModel, which replaces the
                            // one from the intent.
                            babyModel = JSON.parseObject(new JSONObject(result).get("Data").toString(), BabyModel.class);
                            etName.setText(babyModel.getName());
                            tvPredicted.setText(PickerUtil.long2date(babyModel.getBirthday()));
                            tvPredicted.setTextSize(25);
                            // A stored 0 leaves the box empty. save() then sends 0 back through
                            // its fallback.
                            if(babyModel.getWeight()!=0) {
                                etWeight.setText(babyModel.getWeight() + "");
                                etWeight.setTextSize(25);
                            }
                            if (babyModel.getHeight()!=0) {
                                etHeight.setText(babyModel.getHeight() + "");
                                etHeight.setTextSize(25);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(EditFetusDetailInfoActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
        );
    }

}
