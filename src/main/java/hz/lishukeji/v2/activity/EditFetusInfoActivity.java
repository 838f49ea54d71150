/*
 * Creates a new unborn child record from a chosen due date and relation. The name is fixed as
 * "宝宝", the sex as "0" and the avatar as empty. A successful save opens MainActivity. Both pickers
 * store their choice in a field and on a label. The save button runs check() before save().
 */
package hz.lishukeji.v2.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.AndGodLog;
import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.v2.base.BaseActivity;
import hz.lishukeji.v2.utils.PickerUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_fetus_info)
public class EditFetusInfoActivity extends BaseActivity {


    /**
     * Due date text from the picker. It is null until picked, is passed back as the picker's
     * preset, and is converted by PickerUtil.date2long on save.
     */
    String yqc;
    /**
     * Relation label. PickerUtil.getRelation converts it when saving.
     */
    String gx;

    @ViewInject(R.id.tv_will_date)
    TextView tvWillDate;
    @ViewInject(R.id.tv_relation)
    TextView tvRelation;

    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    @Event(R.id.ll_will_date)
    private void onClickWillDate(View view) {
        PickerUtil.showYCQ(this, new PickerUtil.PickerSelected() {
            @Override
            public void onSelected(String str) {
                // A null pick keeps any earlier due date.
                if (str != null) {
                    yqc = str;
                    tvWillDate.setText(str);
                    tvWillDate.setTextSize(25);
                }
            }
        }, yqc);
    }

    @Event(R.id.ll_relation)
    private void onClickRelation(View view) {
        PickerUtil.showGX(this, new PickerUtil.PickerSelected() {
            @Override
            public void onSelected(String str) {
                gx = str;
                tvRelation.setText(str);
                tvRelation.setTextSize(25);
            }
        }, gx);
    }

    @Event(R.id.btn_save)
    private void onClickSave(View view) {
        if (check()) {
            save();
        }
    }

    /**
     * Due date is checked before relation. Only the first missing value gets a toast.
     */
    private boolean check() {
        if (FjjStringUtil.isNull((yqc))) {
            Toast.makeText(this, "请选择出生日期", Toast.LENGTH_SHORT).show();
        } else if (FjjStringUtil.isNull((gx))) {
            Toast.makeText(this, "请选择和宝宝的关系", Toast.LENGTH_SHORT).show();
        } else return true;
        return false;
    }

    private void save() {
        // The null id makes this a new record. Sending sex "0" is what makes ManageBabyActivity
        // open this child in EditFetusDetailInfoActivity. Length and weight go out as "0", which
        // the detail screen shows as empty boxes.
        TaskApi.SaveOrUpdateChild(
                null
                , MyApplication.getUserId_2()
                , PickerUtil.getRelation(gx) + ""
                , "宝宝"
                , PickerUtil.date2long(yqc) + ""
                , 0 + ""
                , ""
                , 0 + ""
                , 0 + ""
                , new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String actionName, String result, Object[] extras) {
                        AndGodLog.v("SaveOrUpdateChild", result);
                        // A refusal is shown and the screen stays. Any other result goes on to
                        // MainActivity.
                        String msg = MsicUtil.isVisitSuccess(result);
                        if (msg != null) {
                            Toast.makeText(EditFetusInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent=new Intent(EditFetusInfoActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
        );
    }

}
