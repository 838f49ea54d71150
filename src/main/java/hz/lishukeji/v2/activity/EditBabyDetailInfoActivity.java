/*
 * Edits one baby's profile: name, birthday, relation, height, weight and avatar. The intent's baby
 * only seeds the avatar; getChild then reloads the record from the server, fills the fields and
 * replaces babyModel. The pickers and text watchers update the screen and babyModel. The photo
 * flow goes from camera or gallery to the system crop screen, then to an upload whose returned Url
 * becomes the new head. Leaving by the back key or the back button validates with check and sends
 * everything through save.
 */
package hz.lishukeji.v2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import hz.lishukeji.cn.AndGodLog;
import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.v2.base.BaseActivity;
import hz.lishukeji.v2.model.BabyModel;
import hz.lishukeji.v2.pop.TakePhotoPop;
import hz.lishukeji.v2.utils.PickerUtil;
import hz.lishukeji.v2.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改宝宝信息
 */

@ContentView(R.layout.activity_v2_edit_baby_detail_info)
public class EditBabyDetailInfoActivity extends BaseActivity {
    @ViewInject(R.id.iv_tx)
    private ImageView ivTx;//头像
    @ViewInject(R.id.tv_date)
    private TextView tvDate;//生日
    @ViewInject(R.id.tv_relation)
    private TextView tvRelation;//关系
    @ViewInject(R.id.et_name)
    private EditText etName;//姓名
    @ViewInject(R.id.et_weight)
    private EditText etWeight;//体重
    @ViewInject(R.id.et_height)
    private EditText etHeight;//身高
    @ViewInject(R.id.ll_main)
    private LinearLayout main;//主容器
    /**
     * Created anew on each avatar tap; onActivityResult later reads its temp file.
     */
    private TakePhotoPop takePhotoPop;
    /**
     * Starts as the intent copy and is replaced by the server copy in getChild; save takes id,
     * relation, sex, head and fallback height and weight from it.
     */
    private BabyModel babyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "baby" extra is required: without it babyModel is null and the next lines throw
        // NullPointerException.
        babyModel = (BabyModel) getIntent().getSerializableExtra("baby");

        // Sizes the avatar before anything is loaded into it, so its height follows the screen
        // width.
        adjustImage();
        // A null or empty head path gets a sex-based background instead of a remote image.
        if (babyModel.getHead() == null || babyModel.getHead().isEmpty()) {
            showSexUI();
        } else {
            Glide.with(this)
                    .load(HttpConstant.formatUrl(babyModel.getHead()))
                    .placeholder(R.drawable.brokens)
                    .into(ivTx);
        }

        getChild();
    }

    /**
     * 没有图片的时候显示样式
     */
    private void showSexUI() {
        // Sex 1 gets the boy background; any other value, 0 included, gets the girl one.
        if (babyModel.getSex() == 1) {
            ivTx.setBackgroundResource(R.drawable.icon_bg_boy);
        } else {
            ivTx.setBackgroundResource(R.drawable.icon_bg_girl);
        }
    }

    /**
     * 选择生日
     *
     * @param view
     */
    @Event(R.id.ll_yqc)
    private void onClickYqc(View view) {
        // The picker opens at the date text now shown, and only a non-null pick replaces it.
        PickerUtil.showBirthday(this, new PickerUtil.PickerSelected() {
            @Override
            public void onSelected(String selectedDate) {
                if (selectedDate != null) {
                    tvDate.setText(selectedDate);
                    // A pick shows the date at size 28, while a date loaded in getChild is shown
                    // at 25.
                    tvDate.setTextSize(28);
                }
            }
        }, tvDate.getText().toString());

    }


    /**
     * 选择关系
     *
     * @param view
     */
    @Event(R.id.ll_relation)
    private void onClickRelation(View view) {
        // Starts at babyModel's stored relation code.
        PickerUtil.showGX(this, new PickerUtil.PickerSelected() {
            @Override
            public void onSelected(String selectedDate) {
                if (selectedDate != null) {
                    tvRelation.setText(selectedDate);
                    tvRelation.setTextSize(25);
                    // babyModel keeps the numeric code from PickerUtil.getRelation as a string;
                    // only the screen shows the label.
                    babyModel.setRelation(PickerUtil.getRelation(selectedDate) + "");
                }
            }
        }, babyModel.getRelation());
    }

    /**
     * xUtils binds this as the TextWatcher onTextChanged callback; an empty field drops back to
     * size 18, and any text uses 25.
     */
    @Event(value = R.id.et_weight, type = TextWatcher.class, method = "onTextChanged",
            setter = "addTextChangedListener")//监听数据输入改变
    private void etWeightBeforeTextChanged(CharSequence s, int start,
                                           int before, int count) {
        if (s.length() == 0) {
            etWeight.setTextSize(18);
        } else {
            etWeight.setTextSize(25);
        }
    }

    @Event(value = R.id.et_height, type = TextWatcher.class, method = "onTextChanged",
            setter = "addTextChangedListener")//监听数据输入改变
    private void etHeightBeforeTextChanged(CharSequence s, int start,
                                           int before, int count) {

        // Same sizing rule as the weight field.
        if (s.length() == 0) {
            etHeight.setTextSize(18);
        } else {
            etHeight.setTextSize(25);
        }
    }

    /**
     * 上传图片
     *
     * @param view
     */
    @Event(R.id.iv_tx)
    private void onClickTx(View view) {
        // The popup is anchored on the main layout.
        takePhotoPop = new TakePhotoPop(main, this);
        takePhotoPop.show();
    }

    /**
     * super is not called: an invalid form shows a toast and keeps the screen, and a valid one is
     * saved and then closed by save's callback.
     */
    @Override
    public void onBackPressed() {
        //提交修改的信息

        if (check()) {
            save();
        }
    }

    /**
     * 保存
     */

    private void save() {
        // An empty height or weight field falls back to the model value, for example an empty
        // height with model height 0 sends "0". The birthday goes as the long from
        // PickerUtil.date2long of the shown text, and every number is sent as a string.
        TaskApi.SaveOrUpdateChild(babyModel.getId() + "", MyApplication.getUserId_2(),
                babyModel.getRelation() + "",
                etName.getText().toString(),
                PickerUtil.date2long(tvDate.getText().toString())+"",
                babyModel.getSex()+"",
                babyModel.getHead(),
                etHeight.getText().toString().isEmpty() ? babyModel.getHeight() + "" : etHeight.getText().toString(),
                etWeight.getText().toString().isEmpty() ? babyModel.getWeight() + "" : etWeight.getText().toString()
                , new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String action, String result, Object[] extras) {
                        AndGodLog.v("SaveOrUpdateChild", result);
                        // A refusal is shown and the screen stays. Any other reply finishes it
                        // 500 ms later.
                        String msg = MsicUtil.isVisitSuccess(result);
                        if (msg != null) {
                            Toast.makeText(EditBabyDetailInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ivTx.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }
                });
    }

    /**
     * 检测
     *
     * @return
     */
    private boolean check() {
        // The name is required; height and weight are optional but range-checked when filled.
        if (TextUtils.isEmpty(etName.getText())) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Height must be 40 to 100 inclusive, so 39 or 101 is rejected; text that is not a whole
        // number makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(etHeight.getText()) && (Integer.valueOf(etHeight.getText().toString()) < 40 || Integer.valueOf(etHeight.getText().toString()) > 100)) {
            Toast.makeText(this, "身高不在限定范围", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Weight must be 3 to 13 inclusive, under the same parsing rule.
        if (!TextUtils.isEmpty(etWeight.getText()) && (Integer.valueOf(etWeight.getText().toString()) < 3 || Integer.valueOf(etWeight.getText().toString()) > 13)) {
            Toast.makeText(this, "体重超过限定范围", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 返回上一页，并且保存修改后的数据
     *
     * @param view
     */
    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        // Here finish follows save at once without waiting for the reply, while the back key waits
        // for save's callback.
        if (check()) {
            save();
            finish();
        }
    }


    /**
     * 加载数据
     */
    private void getChild() {
        // Fetches the record by id for the current user and parses the reply's Data object into a
        // new BabyModel that replaces the intent copy.
        TaskApi.getChild(babyModel.getId() + "", MyApplication.getUserId_2(), new FjjNetWorkUtil.FjjHttpCallBack() {
            @Override
            public void onHttpResult(String action, String result, Object[] extras) {
                AndGodLog.v("getChild", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A reply without Data, or one that is not JSON, throws JSONException, which
                    // shows a toast and closes the screen.
                    babyModel = JSON.parseObject(object.get("Data").toString(), BabyModel.class);
                    etName.setText(babyModel.getName());
                    tvDate.setText(PickerUtil.long2date(babyModel.getBirthday()));
                    tvDate.setTextSize(25);
                    // A zero weight or height counts as unset and leaves the field empty at its
                    // smaller size.
                    if (babyModel.getWeight() != 0) {
                        etWeight.setText(babyModel.getWeight() + "");
                        etWeight.setTextSize(25);
                    }
                    if (babyModel.getHeight() != 0) {
                        etHeight.setText(babyModel.getHeight() + "");
                        etHeight.setTextSize(25);
                    }


                    // Turns the stored relation code back into its label for display.
                    tvRelation.setText(PickerUtil.getRelationStr(babyModel.getRelation()));
                    tvRelation.setTextSize(25);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditBabyDetailInfoActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is a camera shot and 102 a gallery pick; both lead to crop, whose result returns as
        // 103 with the cropped bitmap.
        switch (requestCode) {
            case 101: {
                // 直接调用相机
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The shot is read from the popup's temp file and is cropped only when
                // Util.hasSdcard reports storage.
                if (Util.hasSdcard()) {
                    crop(Uri.fromFile(takePhotoPop.getTempFile()));
                } else {
                    Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 102: {
                // 从相册得到图片
                if (data != null) {
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;
            }
            case 103: {
                try {
                    if (data != null) {
                        // 返回来的图片是以bitmap形式返回
                        Bitmap mBitmap = data.getParcelableExtra("data");
                        // Removes the sex-based background before the uploaded image is loaded
                        // into the view.
                        ivTx.setBackgroundDrawable(null);
                        // Uploads the bitmap; the reply's Url becomes babyModel's head, is shown,
                        // and updates the cached selected baby, while the server record gets it
                        // through save.
                        TaskApi.startTask("upLoadPic", new FjjNetWorkUtil.FjjHttpCallBack() {
                            @Override
                            public void onHttpResult(String action, String result, Object[] extras) {
                                AndGodLog.v("上传头像" + result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    babyModel.setHead((String) object.get("Url"));
                                    Glide.with(EditBabyDetailInfoActivity.this)
                                            .load(HttpConstant.formatUrl(babyModel.getHead()))
                                            .placeholder(R.drawable.brokens)
                                            .into(ivTx);

                                    refreshCache(babyModel);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, mBitmap);
                    }

                    // The temp file is deleted even when no crop data came back, and any exception
                    // in this case is only printed.
                    takePhotoPop.getTempFile().delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 刷新本地缓存
     *
     * @param babyModel
     */
    private void refreshCache(BabyModel babyModel) {
        // Rewrites the cached selected baby only when it has the same id; a missing or empty
        // cache, or a different baby, is left as it is.
        String babyStr = FjjSPUtil.getString("selected_baby");
        if (babyStr != null && !babyStr.isEmpty()) {
            BabyModel mBabyModel = JSON.parseObject(babyStr, BabyModel.class);
            if (mBabyModel != null && mBabyModel.getId() == babyModel.getId()) {
                FjjSPUtil.putValue("selected_baby", JSON.toJSONString(babyModel));
            }
        }
    }

    /**
     * 图片裁剪
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Asks the system crop screen for a 250 by 250 square JPEG returned inline as the "data"
        // extra, which case 103 reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后图片大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 103);
    }

    /**
     * 按照宽高比例显示头像
     */
    private void adjustImage() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTx.getLayoutParams();
        // The height is 0.504 of the screen width, e.g. 1080 px wide gives 544 px; the cast needs
        // the avatar's parent to be a RelativeLayout.
        lp.height = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.504);
        ivTx.setLayoutParams(lp);
    }

}
