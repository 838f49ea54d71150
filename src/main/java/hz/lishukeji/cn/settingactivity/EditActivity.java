/*
 * Edits the signed-in user's profile (avatar, nickname, signature, phone, dates, weight and
 * height) and handles sign-out. onResume reads every shown value from FjjSPUtil preferences, so
 * changes made on the SetName, Signatrue and Phone screens appear when the user returns. Weight
 * and height are picked in wheel dialogs and sent with TaskApi.setUserData. The avatar comes from
 * the TuSdk camera, or from the album followed by the editor, and is uploaded as "upLoadHeadPic".
 * Both kinds of request report to the shared mFjjCallBack, which writes the server's confirmed
 * values back to preferences. onCreate runs initData and initView before onResume, because
 * onResume writes into views that those two look up.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.utils.AppHelper;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;
import hz.lishukeji.cn.widget.WheelView;

import java.io.File;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class EditActivity extends BaseActivity implements View.OnClickListener, TuCameraFragment.TuCameraFragmentDelegate {

    // 基本控件
    private RelativeLayout rl_edit_head, rl_edit_name, rl_edit_signature, rl_edit_phone;
    private LinearLayout rl_edit_ycdate, rl_edit_birthdate, ll_edit_exit;
    private CircularImage iv_edit_head;
    private TextView tv_edit_name, tv_edit_signatrue, tv_edit_ycdate, tv_edit_brithdate, tv_phone_num, tv_weight, tv_height;
    private Button item_popupwindows_camera, item_popupwindows_Photo, item_popupwindows_cancel;
    /**
     * Holds the last picked or captured avatar. The upload and the delayed preview both read this
     * field, so a newer pick replaces what a still-pending preview will show.
     */
    private Bitmap bitmap;
    private SharedPreferences sp;

    private File tempFile;
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    //退出时清空的缓存名
    private String[] strClear = {"name", "signatrue"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_edit);
        initData();
        initView();
    }

    /**
     * Holds the multi-edit component most recently built in startPhoto; each album pick replaces
     * it.
     */
    TuEditMultipleComponent component = null;

    /**
     * Wires the weight and height rows to wheel dialogs. Each dialog's three callbacks follow one
     * pattern: onDisplayBack preselects the wheels from the row's current text, onOkClick writes
     * the chosen text to the row and sends it without its unit, and onDismiss resets the row to
     * "未设置" and sends an empty value.
     */
    private void initView() {
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View tv) {
                new MsicUtil().showDialog(EditActivity.this, R.layout.dialog_weight, "孕前体重",
                        new MsicUtil.OnShowDialogListener() {
                            @Override
                            public void onDisplayBack(WheelView first, WheelView second, WheelView three) {
                                String s = ((TextView) tv).getText().toString();
                                // The placeholder means there is no saved weight, so the wheels
                                // keep their default positions. For a shown "55.5kg", the split on
                                // the dot gives "55" and "5kg", so the first wheel is matched on
                                // "55" and the second on ".5kg". Without a dot, only the first
                                // wheel is set.
                                if (!s.equals("未设置")) {
                                    String[] split = s.split("\\.");
                                    first.setCurrentItem(first.getViewAdapter().getItemIndexByText(split[0].replace("kg", "")));
                                    if (split.length > 1)
                                        second.setCurrentItem(second.getViewAdapter().getItemIndexByText("." + split[1]));
                                }
                            }

                            @Override
                            public void onOkClick(WheelView first, WheelView second, WheelView three) {
                                String weight_first = (String) first.getViewAdapter().getItemText(first.getCurrentItem());
                                String weight_second = (String) second.getViewAdapter().getItemText(second.getCurrentItem());
                                // The two wheel texts are joined exactly as shown; for example,
                                // "55" and ".5kg" give "55.5kg". The row keeps the unit, while the
                                // value sent to the server, "55.5", has "kg" removed.
                                String text = weight_first + weight_second;
                                ((TextView) tv).setText(text);
                                text = text.replace("kg", "");
                                TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_Weight, text);
                            }

                            @Override
                            public void onDismiss(WheelView first, WheelView second, WheelView three, WheelView four, WheelView five) {
                                ((TextView) tv).setText("未设置");
                                // Clearing sends an empty string for the field, so the server
                                // value is emptied along with the row.
                                TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_Weight, "");
                            }
                        }, MsicUtil.getWeightData_first(), MsicUtil.getWeightData_second());
            }
        });
        tv_height = (TextView) findViewById(R.id.tv_hight);
        tv_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View tv) {
                new MsicUtil().showDialog(EditActivity.this, R.layout.dialog_height, "身 高",
                        new MsicUtil.OnShowDialogListener() {
                            @Override
                            public void onDisplayBack(WheelView first, WheelView second, WheelView three) {
                                String s = ((TextView) tv).getText().toString();
                                // Height is matched on the whole row text, unit included, such as
                                // "165厘米"; with no dot in the text, split[0] is the entire string.
                                if (!s.equals("未设置")) {
                                    String[] split = s.split("\\.");
                                    first.setCurrentItem(first.getViewAdapter().getItemIndexByText(split[0]));
                                }
                            }

                            @Override
                            public void onOkClick(WheelView first, WheelView second, WheelView three) {
                                String weight_first = (String) first.getViewAdapter().getItemText(first.getCurrentItem());
                                String text = weight_first;
                                ((TextView) tv).setText(text);
                                // The row shows the wheel text unchanged, and the unit "厘米" is
                                // removed before sending, so "165厘米" goes out as "165".
                                text = text.replace("厘米", "");
                                TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_Height, text);
                            }

                            @Override
                            public void onDismiss(WheelView first, WheelView second, WheelView three, WheelView four, WheelView five) {
                                ((TextView) tv).setText("未设置");
                                TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_Height, "");
                            }
                        }, new String[][]{MsicUtil.getHeightData()});
            }
        });

    }

    /**
     * Looks up the profile rows and registers this activity as their click handler; onClick then
     * dispatches on the view id.
     */
    @Override
    public void initData() {
        initTitleBar();
        tv_home_title.setText("编辑信息");
        iv_home_share.setVisibility(View.GONE);
        rl_edit_head = (RelativeLayout) findViewById(R.id.rl_edit_head);
        rl_edit_head.setOnClickListener(this);
        //姓名
        rl_edit_name = (RelativeLayout) findViewById(R.id.rl_edit_name);
        rl_edit_name.setOnClickListener(this);
        rl_edit_signature = (RelativeLayout) findViewById(R.id.rl_edit_signature);
        rl_edit_signature.setOnClickListener(this);
        rl_edit_phone = (RelativeLayout) findViewById(R.id.rl_edit_phone);
        rl_edit_phone.setOnClickListener(this);
        rl_edit_ycdate = (LinearLayout) findViewById(R.id.rl_edit_ycdate);
        rl_edit_ycdate.setOnClickListener(this);
        rl_edit_birthdate = (LinearLayout) findViewById(R.id.rl_edit_birthdate);
        rl_edit_birthdate.setOnClickListener(this);
        ll_edit_exit = (LinearLayout) findViewById(R.id.ll_edit_exit);
        ll_edit_exit.setOnClickListener(this);
        tv_edit_name = (TextView) findViewById(R.id.tv_edit_name);
        tv_edit_signatrue = (TextView) findViewById(R.id.tv_edit_signatrue);
        tv_edit_ycdate = (TextView) findViewById(R.id.tv_edit_ycdate);
        tv_edit_brithdate = (TextView) findViewById(R.id.tv_edit_brithdate);
        iv_edit_head = (CircularImage) findViewById(R.id.iv_edit_head);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);

    }


    /**
     * Reloads every shown value from preferences on each resume, so edits saved on other screens
     * or by mFjjCallBack show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String headPic = FjjSPUtil.getString(UserConstant.Key_HeadPic);
        headPic = HttpConstant.formatUrl(headPic);
        String nickName = FjjSPUtil.getString(UserConstant.Key_NickName);
        String signatrue = FjjSPUtil.getString(UserConstant.Key_Signatrue);
        String expectedDate = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
        String birthDate = FjjSPUtil.getString(UserConstant.Key_BirthDate);
        String phoneNumber = FjjSPUtil.getString(UserConstant.Key_PhoneNumber);
        String beforWeight = FjjSPUtil.getString(UserConstant.Key_BeforWeight);
        String height = FjjSPUtil.getString(UserConstant.Key_Height);
        String state = FjjSPUtil.getString(UserConstant.Key_State);
        // The broken drawable stays in the avatar view while the image loads.
        Glide.with(this).load(HttpConstant.formatUrl(headPic)).placeholder(R.drawable.broken).into(iv_edit_head);
        tv_edit_name.setText(nickName);
        tv_edit_signatrue.setText(signatrue);
        tv_edit_ycdate.setText(MsicUtil.toNotSetIfNull(expectedDate));
        tv_edit_brithdate.setText(MsicUtil.toNotSetIfNull(birthDate));
        // The stored number, or the placeholder when there is none, passes through
        // FjjUtil.phoneHidePart before it is displayed.
        tv_phone_num.setText(FjjUtil.phoneHidePart(MsicUtil.toNotSetIfNull(phoneNumber)));
        // Units are appended before display to match the row format that the dialogs'
        // onDisplayBack parses.
        tv_weight.setText(MsicUtil.toNotSetIfNull(beforWeight + "kg"));
        tv_height.setText(MsicUtil.toNotSetIfNull(height + "厘米"));

    }

    //退出重置缓存
    public void spClear(String[] string) {
        // Empties each named SharedPreferences file with apply(), which commits in the background;
        // an empty array clears nothing. The method then closes the screen itself.
        for (int i = 0; i < string.length; i++) {
            SharedPreferences preferences = getSharedPreferences(string[i], MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
        }
        // finish() only schedules the close and returns, so any code after the spClear call in the
        // caller still runs.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The name and signature rows open their own screens; their results come back through
        // preferences, which onResume reads.
        switch (v.getId()) {
            case R.id.rl_edit_head:
                showPopwindow();
                break;
            case R.id.rl_edit_name:
                Intent intent = new Intent(this, SetName.class);
                startActivity(intent);
                break;
            case R.id.rl_edit_signature:
                Intent intent1 = new Intent(this, Signatrue.class);
                startActivity(intent1);
                break;
            case R.id.rl_edit_phone:
                String phone = FjjSPUtil.getString(UserConstant.Key_PhoneNumber);
                // With a stored number the phone screen opens to bind a new number in its place;
                // with none, it opens to bind a phone.
                if (!FjjStringUtil.isNull(phone)) {
                    Intent intent3 = new Intent(this, Phone.class);
                    startActivity(intent3);
                } else {
                    Intent intent2 = new Intent(this, Phone.class);
                    startActivity(intent2);
                }

                break;
            // Sign-out runs in this order: flag the inspect list for refresh, clear the user id in
            // MyApplication, log out of chat, reset the UserConstant keys, clear the strClear
            // files and finish, end the analytics profile, then store "-1" as the user id.
            case R.id.ll_edit_exit:
                AppHelper.setNeedUpdateInspectList(true);
                MyApplication.clearUserId();
                EMChatManager.getInstance().logout();
                UserConstant.ResetKeys();
                spClear(strClear);
                MobclickAgent.onProfileSignOff();
                FjjSPUtil.putValue(UserConstant.Key_UserId, "-1");
                break;
        }
    }


    // 显示弹窗选择
    private void showPopwindow() {

        // Builds a bottom popup with camera, album and cancel buttons. Any exception while
        // inflating or showing it is caught and printed, and in that case the tap does nothing
        // further.
        try {
            View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_popupwindows, null);


            // The popup is full width with wrapped height, and it is focusable so it takes input
            // while shown.
            final PopupWindow window = new PopupWindow(
                    contentView, LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            window.setFocusable(true);

            ColorDrawable dw = new ColorDrawable(0xb0000000);
            window.setBackgroundDrawable(dw);

            window.setAnimationStyle(R.style.mypopwindow_anim_style);

            // rl_edit_head only supplies the window to attach to; Gravity.BOTTOM with zero offsets
            // places the popup at the bottom edge.
            window.showAtLocation((View) findViewById(R.id.rl_edit_head),
                    Gravity.BOTTOM, 0, 0);

            // 控件初始化
            item_popupwindows_camera = (Button) contentView
                    .findViewById(R.id.item_popupwindows_camera);
            item_popupwindows_Photo = (Button) contentView
                    .findViewById(R.id.item_popupwindows_Photo);
            item_popupwindows_cancel = (Button) contentView
                    .findViewById(R.id.item_popupwindows_cancel);

            // The camera and album buttons start their flow first and then dismiss the popup; the
            // cancel button only dismisses.
            item_popupwindows_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCamera();
                    window.dismiss();
                }
            });
            // 点击从相册选择按钮
            item_popupwindows_Photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPhoto();
                    window.dismiss();
                }
            });

            item_popupwindows_cancel
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window.dismiss();
                        }
                    });

            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Chains two TuSdk steps. The album component returns the picked image, and its callback opens
     * the multi-edit component on that image. The edit callback then uploads the result and shows
     * it.
     */
    private void startPhoto() {
        TuSdkGeeV1.albumCommponent(EditActivity.this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                        // The edited image is uploaded at once, and the preview is posted 500 ms
                        // later whatever the upload's result.
                        bitmap = result.image;
                        TaskApi.startTask("upLoadHeadPic", mFjjCallBack, bitmap);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iv_edit_head.setImageBitmap(bitmap);
                            }
                        }, 500);

                    }
                };

                // With no album fragment to stack on, the editor opens from this activity;
                // otherwise it opens from lastFragment.
                if (lastFragment == null) {
                    component = TuSdkGeeV1.editMultipleCommponent(EditActivity.this, delegate);
                } else {
                    component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
                }

                TuEditMultipleOption option = component.componentOption().editMultipleOption();
                option.setComponentClazz(TuEditMultipleFragment.class);
                option.setRootViewLayoutId(TuEditMultipleFragment.getLayoutId());
                // No copy is written to the album or to temp storage; the upload uses the
                // in-memory bitmap from the delegate.
                option.setSaveToAlbum(false);
                option.setSaveToTemp(false);
                option.setAutoRemoveTemp(false);

                // 设置原始图片
                component.setImage(result.image).setImageSqlInfo(result.imageSqlInfo).setTempFilePath(result.imageFile).
                        // 完成后自动关闭此组件
                                setAutoDismissWhenCompleted(true)
                        // 动态显示组件
                        .showComponent();
            }
        }).showComponent();
    }

    // 使用TuSdk相机
    private void startCamera() {
        // CameraHelper shows an alert and returns true when no camera is usable, and in that case
        // nothing opens.
        if (CameraHelper.showAlertIfNotSupportCamera(this)) return;

        TuCameraOption option = new TuCameraOption();
        option.setSaveToAlbum(false);
        option.setSaveToTemp(false);
        option.setEnableFilters(true);
        option.setShowFilterDefault(true);
        option.setEnableFilterConfig(false);
        option.setSaveLastFilter(true);
        option.setAutoSelectGroupDefaultFilter(true);
        option.setEnableFiltersHistory(true);
        option.setEnableOnlineFilter(true);
        option.setDisplayFiltersSubtitles(true);
        option.setEnableCaptureWithVolumeKeys(true);
        option.setAutoReleaseAfterCaptured(false);
        option.setEnableLongTouchCapture(true);
        option.enableFaceDetection = true;
        // The camera fragment reports captures to this activity through onTuCameraFragmentCaptured
        // and is shown as a modal navigation activity.
        TuCameraFragment fargment = option.fragment();
        fargment.setDelegate(this);
        TuSdkHelperComponent magicFragment = new TuSdkHelperComponent(this);
        magicFragment.presentModalNavigationActivity(fargment, true);
    }

    // 裁剪图片
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    // 判断sdcard是否被挂载
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error) {

    }


    /**
     * Shared result handler for both request kinds, switched on the action string given when each
     * request was started.
     */
    public FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override
        public void onHttpResult(String action, String result, Object[] extras) {
            switch (action) {
                case "setUserData":
                    // extras[0] is compared with the field constants, so it carries the field name
                    // given to setUserData; fieldNameToUserName turns it into the label shown in
                    // the toast.
                    String extra = (String) extras[0];
                    String field = MsicUtil.fieldNameToUserName(extra);
                    UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                    // Success means the reply parses to a UserInfo with a non-empty Id. Only
                    // weight and height are written back, and they come from the server reply
                    // rather than from the row text, so onResume shows what the server stored.
                    if (userInfo != null&&!FjjStringUtil.isNull(userInfo.Id)) {
                        FjjUtil.showSafeToast(field + "修改成功");
                        if (extra.equals(UserInfo.Field_Weight))
                            FjjSPUtil.putValue(UserConstant.Key_BeforWeight, userInfo.Weight);
                        if (extra.equals(UserInfo.Field_Height))
                            FjjSPUtil.putValue(UserConstant.Key_Height, userInfo.Height);
                    } else {
                        FjjUtil.showSafeToast(field + "修改失败");
                    }
                    break;
                case "upLoadHeadPic":
                    // On success, the server's HeadPic path replaces the stored one and onResume
                    // loads it next time; the preview already set from the local bitmap is left
                    // unchanged.
                    userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
                    if (userInfo != null&&!FjjStringUtil.isNull(userInfo.Id)) {
                        FjjSPUtil.putValue(UserConstant.Key_HeadPic, userInfo.HeadPic);
                        FjjUtil.showSafeToast("上传头像成功");
                    } else {
                        FjjUtil.showSafeToast("上传头像失败");
                    }
                    break;

            }
        }
    };

    @Override
    public void onTuAlbumDemand(TuCameraFragment tuCameraFragment) {

    }

    /**
     * Runs the same upload and delayed preview as the album path, then closes the camera's
     * progress hub and its activity.
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult) {
        bitmap = tuSdkResult.image;
        TaskApi.startTask("upLoadHeadPic", mFjjCallBack, bitmap);
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          iv_edit_head.setImageBitmap(bitmap);
                                      }
                                  }
                , 500);

        tuCameraFragment.hubDismissRightNow();
        tuCameraFragment.dismissActivityWithAnim();
    }

    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment tuCameraFragment, TuSdkResult tuSdkResult) {

        return false;
    }
}
