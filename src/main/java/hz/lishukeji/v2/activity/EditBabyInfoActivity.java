/*
 * Collects a born child's nickname, birthday and relation, plus an optional avatar, and creates
 * the child's record on the server. The sex comes from the launching intent and chooses the
 * placeholder avatar. Tapping the avatar opens TakePhotoPop. Its camera or gallery result passes
 * through onActivityResult into crop(), and the cropped bitmap is shown and uploaded, with the
 * returned Url kept in headUrl. Saving runs check() and then save(), which sends whatever headUrl
 * holds at that moment. That is "" when no upload has finished.
 */
package hz.lishukeji.v2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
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
import hz.lishukeji.cn.widget.CircularImage;
import hz.lishukeji.v2.base.BaseActivity;
import hz.lishukeji.v2.pop.TakePhotoPop;
import hz.lishukeji.v2.utils.PickerUtil;
import hz.lishukeji.v2.utils.Util;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_v2_edit_baby_info)
public class EditBabyInfoActivity extends BaseActivity {

    /**
     * Used only as the first argument when the photo popup is built in onClickIvTx.
     */
    @ViewInject(R.id.sv)
    private ScrollView main;

    @ViewInject(R.id.iv_tx)
    private CircularImage ivTx;
    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.tv_birthday)
    private TextView tvBirthday;
    @ViewInject(R.id.tv_relation)
    private TextView tvRelation;
    /**
     * Text chosen in the birthday picker. It is null until a value is picked, which check()
     * rejects. It is also handed back to the picker as the preset, and PickerUtil.date2long
     * converts it when saving.
     */
    private String birthday;
    /**
     * Relation label from the picker. PickerUtil.getRelation turns it into the value sent to the
     * server.
     */
    private String gx;
    /**
     * 1 selects the boy placeholder and any other value selects the girl one. The same number is
     * sent as the sex field on save.
     */
    private int sex;
    /**
     * Starts as "" so that save() still has a value when no avatar was uploaded. The upload
     * callback replaces it with the response's Url.
     */
    private String headUrl = "";
    /**
     * Created on each avatar tap. Request code 101 reads its temp file, and request code 103
     * deletes that file.
     */
    private TakePhotoPop takePhotoPop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "sex" extra gives 0, which shows the girl placeholder.
        sex = getIntent().getIntExtra("sex", 0);
        showSexUI();
    }

    /**
     * The placeholder is set as the background, not the image. Case 103 clears this background
     * before showing the cropped bitmap, so the placeholder does not remain behind it.
     */
    private void showSexUI() {
        if (sex == 1) {
            ivTx.setBackgroundResource(R.drawable.icon_tx_boy);
        } else {
            ivTx.setBackgroundResource(R.drawable.icon_tx_gril);
        }
    }

    @Event(R.id.iv_tx)
    private void onClickIvTx(View view) {
        takePhotoPop = new TakePhotoPop(main, this);
        takePhotoPop.show();
    }

    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    @Event(R.id.btn_save)
    private void onClickSave(View view) {
        if (check()) {
            save();
        }
    }

    @Event(R.id.ll_birthday)
    private void onClickBirthday(View view) {
        // The current birthday is passed as the preset. A null selection is ignored, so an earlier
        // choice survives a cancelled picker.
        PickerUtil.showBirthday(this, new PickerUtil.PickerSelected() {
            @Override
            public void onSelected(String str) {
                if (str != null) {
                    birthday = str;
                    tvBirthday.setText(str);
                    tvBirthday.setTextSize(25);
                }
            }
        }, birthday);
    }

    @Event(R.id.ll_relation)
    private void onClickRelation(View view) {
        // The current gx is passed as the preset, and the picked string replaces it.
        PickerUtil.showGX(this, new PickerUtil.PickerSelected() {
            @Override
            public void onSelected(String str) {
                gx = str;
                tvRelation.setText(str);
                tvRelation.setTextSize(25);
            }
        }, gx);
    }

    private boolean check() {
        // Checks run in order: name, then birthday, then relation. Only the first failure gets a
        // toast, and true is returned only when all three pass.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(this, "请输入宝宝小名", Toast.LENGTH_SHORT).show();
        } else if (FjjStringUtil.isNull((birthday))) {
            Toast.makeText(this, "请选择出生日期", Toast.LENGTH_SHORT).show();
        } else if (FjjStringUtil.isNull((gx))) {
            Toast.makeText(this, "请选择和宝宝的关系", Toast.LENGTH_SHORT).show();
        } else return true;
        return false;
    }

    /**
     * A null id makes this a new record. The last two values go out as "0", in the slots where
     * EditFetusDetailInfoActivity sends height and weight.
     */
    private void save() {
        TaskApi.SaveOrUpdateChild(
                null
                , MyApplication.getUserId_2()
                , PickerUtil.getRelation(gx) + ""
                , etName.getText().toString()
                , PickerUtil.date2long(birthday) + ""
                , sex + ""
                , headUrl
                , 0 + ""
                , 0 + ""
                , new FjjNetWorkUtil.FjjHttpCallBack() {
                    @Override
                    public void onHttpResult(String actionName, String result, Object[] extras) {
                        AndGodLog.v("SaveOrUpdateChild", result);
                        // A refusal is shown and the screen stays. Any other result moves on to
                        // MainActivity.
                        String msg = MsicUtil.isVisitSuccess(result);
                        if (msg != null) {
                            Toast.makeText(EditBabyInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent=new Intent(EditBabyInfoActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 reads the popup temp file only when the camera returned RESULT_OK, and 102 takes
        // the Uri from data; both go through crop(), which reports back as 103.
        switch (requestCode) {
            case 101:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (Util.hasSdcard()) {
                    Uri uri = Uri.fromFile(takePhotoPop.getTempFile());
                    crop(uri);
                } else {
                    Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
                break;

            case 102:

                if (data != null) {
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;

            case 103:
                try {

                    if (data != null) {
                        // The bitmap arrives as the "data" extra because crop() asked for
                        // return-data.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        ivTx.setBackgroundDrawable(null);
                        ivTx.setImageBitmap(bitmap);
                        // The upload runs asynchronously. headUrl changes only when its response
                        // is parsed, so a save pressed before then still sends the previous value.
                        TaskApi.startTask(
                                "upLoadPic"
                                , new FjjNetWorkUtil.FjjHttpCallBack() {
                                    @Override
                                    public void onHttpResult(String actionName, String result, Object[] extras) {
                                        AndGodLog.v("上传头像"+result);
                                        try {
                                            JSONObject jsonObject=new JSONObject(result);
                                            // A missing Url key or a non-string value throws here.
                                            // The catch below then shows the upload-failed toast,
                                            // and headUrl is left unchanged.
                                            headUrl= (String) jsonObject.get("Url");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(EditBabyInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                , bitmap
                        );

                    }
                    // The temp file is deleted after every crop result, whether or not data came
                    // back. Any exception is swallowed by the surrounding try.
                    takePhotoPop.getTempFile().delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    private void crop(Uri uri) {
        // Crops to a square 250×250 JPEG and asks for the result as an inline bitmap instead of a
        // file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 进行修剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");//返回格式
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        // 103 routes the crop result to the bitmap-display-and-upload branch of onActivityResult.
        startActivityForResult(intent, 103);
    }

}
