/*
 * Builds the user's personal settings page. initView inflates the layout, lets xUtils inject the
 * views, routes every tap to onClick, and sets the header background from a stored local file or
 * from a random picture fetched from the server. initData and onResume both call huiXian, which
 * redraws the avatar, nickname, signature and pregnancy tag from values in FjjSPUtil. Most menu
 * entries check MsicUtil.isLogined first and open LoginActivity when logged out. The header
 * background can be replaced through a popup offering the TuSDK camera or album plus editor; both
 * store the result path under "signpics" and load it with Glide.
 */
package hz.lishukeji.cn.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.CreditActivity;
import hz.lishukeji.cn.activity.FeedBackActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.settingactivity.AttentionActivity;
import hz.lishukeji.cn.settingactivity.CollectsActivity;
import hz.lishukeji.cn.settingactivity.EditActivity;
import hz.lishukeji.cn.settingactivity.FansActivity;
import hz.lishukeji.cn.settingactivity.GambitActivity;
import hz.lishukeji.cn.settingactivity.GambitsActivity;
import hz.lishukeji.cn.settingactivity.MyStatusActivity;
import hz.lishukeji.cn.settingactivity.PregnancyActivity;
import hz.lishukeji.cn.settingactivity.RemindActivity;
import hz.lishukeji.cn.settingactivity.SetActivity;
import hz.lishukeji.cn.settingactivity.TrackActivity;
import hz.lishukeji.cn.shequactivity.MyGroupsActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.widget.CircularImage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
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

/** 
 * @function 用户个人设置
 */
public class SettingPager extends BasePager implements View.OnClickListener,TuCameraFragment.TuCameraFragmentDelegate {
	/**
	 * Fields marked with ViewInject are filled by ViewUtils.inject in initView and stay null
	 * before that call, so nothing that touches them may run earlier.
	 */
	@ViewInject(R.id.rl_setting_remind)
	private RelativeLayout rl_setting_remind;
	@ViewInject(R.id.rl_setting_gold)
	private RelativeLayout rl_setting_gold;
	@ViewInject(R.id.rl_setting_praise)
	private RelativeLayout rl_setting_praise;
	@ViewInject(R.id.tv_setting_pregnancy)
	private TextView tv_setting_pregnancy;
	@ViewInject(R.id.tv_setting_babymom)
	private TextView tv_setting_babymom;
	@ViewInject(R.id.iv_setting_set)
	private ImageView iv_setting_set;
	@ViewInject(R.id.iv_setting_title)
	private ImageView iv_setting_title;
	@ViewInject(R.id.rl_setting_attention)
	private RelativeLayout rl_setting_attention;
	@ViewInject(R.id.rl_setting_collect)
	private RelativeLayout rl_setting_collect;
	@ViewInject(R.id.rl_setting_fans)
	private RelativeLayout rl_setting_fans;
	@ViewInject(R.id.rl_setting_gambit)
	private RelativeLayout rl_setting_gambit;
	@ViewInject(R.id.rl_setting_footprint)
	private RelativeLayout rl_setting_footprint;
	@ViewInject(R.id.rl_setting_opinion)
	private RelativeLayout rl_setting_opinion;
	@ViewInject(R.id.rl_setting_yc)
	private RelativeLayout rl_setting_yc;
	@ViewInject(R.id.rl_setting_messages)
	private RelativeLayout rl_setting_messages;
	@ViewInject(R.id.rl_setting_four)
	private RelativeLayout rl_setting_four;
	@ViewInject(R.id.tv_setting_signature)
	private TextView tv_setting_signature;
	@ViewInject(R.id.tv_setting_name)
	private TextView tv_setting_name;
	@ViewInject(R.id.iv_setting_edit)
	private View iv_setting_edit;
	@ViewInject(R.id.cover_setting_head)
	private CircularImage cover_setting_head;
	/**
	 * Shared by isLogin, crop and several onClick branches, and overwritten on each use; it holds
	 * no lasting state.
	 */
	private Intent intent;
	/**
	 * Passed as the "url" extra to ChoicenessActivity by the rl_setting_four entry, which is
	 * opened without a login check.
	 */
	private String urlSW = "http://api.service.example/Mobile/Common/Login";
	/**
	 * Read once in initData and sent as the "uid" extra to the topic and like lists, so it keeps
	 * the value from that moment until initData runs again.
	 */
	private String uid;
	/**
	 * Holds the string returned by TaskApi.loginDB, which is then passed as the "url" extra to
	 * CreditActivity.
	 */
	private String star;
	/**
	 * onActivityResult compares against these request codes; within this class only
	 * PHOTO_REQUEST_CUT is sent, by crop.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 4;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 5;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 6;// 结果
	/**
	 * The camera-result branch looks for this name in the external storage root.
	 */
	private static final String PHOTO_FILE_NAME="temp_bg.jpg";//临时的照片的名称
	/**
	 * Set only in the PHOTO_REQUEST_CAMERA branch of onActivityResult and deleted in the
	 * PHOTO_REQUEST_CUT branch after the crop result is saved.
	 */
	private File tempFile;
	/**
	 * Kept as a field so that the delayed Runnable in onActivityResult can read the cropped bitmap
	 * after the method has returned.
	 */
	private Bitmap bitmap;
	/**
	 * Held as a field so the anonymous album delegate in startPhoto can assign the editor it
	 * creates.
	 */
	TuEditMultipleComponent component = null;

	/**
	 * Only passes the context to BasePager; no views exist until initView runs.
	 */
	public SettingPager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.setting_frame, null);
		ViewUtils.inject(this, view);
		rl_setting_remind.setOnClickListener(this);
		rl_setting_gold.setOnClickListener(this);
		rl_setting_praise.setOnClickListener(this);
		iv_setting_set.setOnClickListener(this);
		rl_setting_attention.setOnClickListener(this);
		rl_setting_collect.setOnClickListener(this);
		rl_setting_fans.setOnClickListener(this);
		rl_setting_gambit.setOnClickListener(this);
		rl_setting_footprint.setOnClickListener(this);
		rl_setting_opinion.setOnClickListener(this);
		rl_setting_messages.setOnClickListener(this);
		rl_setting_four.setOnClickListener(this);
		rl_setting_yc.setOnClickListener(this);
		iv_setting_title.setOnClickListener(this);
		tv_setting_pregnancy.setOnClickListener(this);
		tv_setting_babymom.setOnClickListener(this);
		cover_setting_head.setOnClickListener(this);
		iv_setting_edit.setOnClickListener(this);
		// "signpics" holds a local file path written by the TuSDK camera or album flows. When the
		// key is empty, or the file it names no longer exists, a random server picture is shown
		// instead.
		String url=FjjSPUtil.getString("signpics");
		if(TextUtils.isEmpty(url)){
			getRandomPicture();
		}else{
			if(new File(url).exists()){
				// Memory and disk caching are off so Glide reads the file from disk each time
				// instead of returning a copy cached earlier.
				Glide.with(activity).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.brokens).into(iv_setting_title);
			}else{
				getRandomPicture();
			}
		}
		return view;
	}
	/**
	 * 登录判断
	 * @return
	 */
	public boolean isLogin(){
		// When logged out, also starts LoginActivity for result with request code 3 through
		// MainActivity, so the context must be a MainActivity or the cast throws
		// ClassCastException.
		boolean isLogined = MsicUtil.isLogined();
		if(!isLogined){
			intent =new Intent(context,LoginActivity.class);
			((MainActivity) context).startActivityForResult(intent, 3);
		}
		return isLogined;
	}
	@Override
	public void initData() {
		// 获取用户id
		uid = MyApplication.getUserId_2();
		// uid is read before huiXian; a later login does not refresh it until initData is called
		// again.
		huiXian();
	}
	
	
	
	private void getRandomPicture(){
		// Asynchronous request. A body of exactly "[]" means no picture and is ignored; otherwise
		// PicUrl is read from the JSON object and passed through HttpConstant.formatUrl before
		// Glide fills the header with it.
		TaskApi.getRandomPicture("getRandomPicture", new FjjNetWorkUtil.FjjHttpCallBack() {
			
			@Override
			public void onHttpResult(String method, String result, Object[] param) {
				if(!result.equals("[]")){
					try {
						JSONObject json = new JSONObject(result);
						String url = (String) json.get("PicUrl");
						url = HttpConstant.formatUrl(url);
						GlideManager.setFillImage(activity, url, iv_setting_title);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	//回显
	@Override
	public void onResume(){
		// Runs huiXian again so that changes made in EditActivity or LoginActivity appear when the
		// page comes back into view.
		huiXian();
	}

	/**
	 * 头像与姓名，签名回显
	 */
	private void huiXian() {
		// Both tags are reset to gray first so a state change since the last call clears the old
		// highlight; only the pregnancy tag is ever highlighted here.
		tv_setting_pregnancy.setBackgroundResource(R.drawable.rect_gray0);
		tv_setting_babymom.setBackgroundResource(R.drawable.rect_gray0);
		String state = FjjSPUtil.getString(UserConstant.Key_State);
		if(state.equals(UserConstant.Type_Pregnant)){//指定孕期
			tv_setting_pregnancy.setBackgroundResource(R.drawable.rect_gray_9);
		}
		if (MsicUtil.isLogined()) {// 已经登录
			// The stored avatar path goes through HttpConstant.formatUrl, and the broken
			// placeholder shows until Glide finishes loading.
			String headPic = HttpConstant.formatUrl(FjjSPUtil.getString(UserConstant.Key_HeadPic));//头像
			Glide.with(context).load(headPic).placeholder(R.drawable.broken).into(cover_setting_head);//加载头像
			String nickName = FjjSPUtil.getString(UserConstant.Key_NickName);//名字
			// FjjStringUtil.isNull decides when the prompt text replaces an unset nickname; the
			// signature below follows the same rule.
			tv_setting_name.setText(FjjStringUtil.isNull(nickName)?"昵称还没有设置哦":nickName);
			String signature = FjjSPUtil.getString(UserConstant.Key_Signatrue);//签名
			tv_setting_signature.setText(FjjStringUtil.isNull(signature)?"自定义签名在等你":signature);
			
		} else {// 没有登录
			// The logged-out view uses fixed texts and the no_login image, and it prompts the user
			// to tap the avatar.
			cover_setting_head.setImageResource(R.drawable.no_login);
			tv_setting_name.setText("未登录");
			tv_setting_signature.setText("亲，点击头像可以登录哦~");
		}
	}

	// 检查是否有SD卡。有SD卡返回true
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as usable, so storage mounted read-only returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {// 有SD卡
			return true;
		}
		return false;
	}
	
	/**
	 * 弹框
	 */
	private void showPopwindow() {
		try {
			// Any exception while building or showing the popup is caught below and printed, so on
			// failure no popup appears and nothing else happens.
			View view = View.inflate(context, R.layout.item_popupwindows, null);// 布局
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height fitted to the
			// buttons.
			final PopupWindow window = new PopupWindow(view,-1, -2);// 构造popuwindow
			window.setFocusable(true);// 打开焦点可触摸
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			window.setBackgroundDrawable(dw);// 设置popuwindow的背景
			window.setAnimationStyle(R.style.mypopwindow_anim_style);// 动画效果
			// The anchor is found through the activity's view tree, so iv_setting_edit must be
			// attached there; the popup itself is placed at the bottom of the window.
			window.showAtLocation((View) activity.findViewById(R.id.iv_setting_edit),
					Gravity.BOTTOM, 0, 0);// 显示
			// ---------------------------------布局显示内容--------------------------
			Button item_popupwindows_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);// 相机
			Button item_popupwindows_Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);// 照片
			Button item_popupwindows_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);// 取消
			// 相机
			item_popupwindows_camera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Each choice starts its flow and then dismisses the popup; Cancel only
					// dismisses.
					startCamera();
					window.dismiss();
				}
			});
			// 照片
			item_popupwindows_Photo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startPhoto();
					window.dismiss();
				}
			});
			// 取消
			item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					window.dismiss();
				}
			});
			window.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Gallery result: a null Intent means nothing was picked, so no crop is started.
			if (requestCode == PHOTO_REQUEST_GALLERY) {//从相册中选择后的结果
				if (data != null) {
					Uri uri = data.getData();//得到URi
					crop(uri);//位图裁剪
				}
			} else if (requestCode == PHOTO_REQUEST_CAMERA) {//拍照后的结果
				// Camera result: the expected file path is rebuilt from the storage root and
				// PHOTO_FILE_NAME, then cropped; without mounted storage only a toast is shown.
				if (hasSdcard()) {
					tempFile = new File(
							Environment.getExternalStorageDirectory(),
							PHOTO_FILE_NAME);
					crop(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(context, "未找到存储卡，无法存储照片！", 0).show();
				}
			}else if (requestCode == PHOTO_REQUEST_CUT) {//裁剪后的结果
				// Crop result: the bitmap comes in the "data" extra because crop sets return-data.
				// If the crop was cancelled and data is null, the exception is caught here.
				try {
					bitmap = data.getParcelableExtra("data");
					// The header shows the bitmap 500 ms later through a Handler on the current
					// thread, while the bitmap is saved right away as signPic.jpg and its path
					// stored under "signpic".
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							iv_setting_title.setImageBitmap(bitmap);
						}
					}, 500);
					String path = FjjUtil.saveBmp(bitmap, "signPic.jpg");
					FjjSPUtil.putValue("signpic", path);
					boolean delete = tempFile.delete();
					System.out.println("delete : "+delete);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * 掉剪裁
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		intent = new Intent("com.android.camera.action.CROP");
		// Uses the "com.android.camera.action.CROP" intent with a 1:1 frame and a 250x250 output.
		// return-data makes the bitmap come back in the Intent read by the PHOTO_REQUEST_CUT
		// branch. The intent is started from the activity, so the result reaches the activity's
		// onActivityResult.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	//照片
	private void startPhoto(){
		
		// Two nested delegates. The outer one receives the picture chosen in the TuSDK album and
		// opens the multi-edit component on it. The inner one receives the edited image, stores
		// its path under "signpics" and loads it into the header.
		TuSdkGeeV1.albumCommponent(activity,
				new TuSdkComponent.TuSdkComponentDelegate() {
					@Override
					public void onComponentFinished(TuSdkResult result,
							Error error, TuFragment lastFragment) {
						 // 美化编辑组件参数设置
				        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate()
				        {
				          // 处理获取到的图片结果
							@Override
							public void onComponentFinished(TuSdkResult result,
									Error error, TuFragment lastFragment) {
								try {
									// A missing result or imageSqlInfo throws here; it is caught,
									// and a toast tells the user the picture is unavailable.
									FjjSPUtil.putValue("signpics", result.imageSqlInfo.path);
									Glide.with((Activity) activity).load(result.imageSqlInfo.path).skipMemoryCache(true)
									.diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.brokens).into(iv_setting_title);
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(context, "这张图片好像被回收站君吃掉了~", 0).show();
								}
							}
				        };
				        // A null lastFragment means the album was not left open, so the editor is
				        // opened from the activity; otherwise it is chained onto the album's
				        // fragment.
				        if (lastFragment == null) {
				            component = TuSdkGeeV1.editMultipleCommponent(activity, delegate);
				        } else {
				            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
				        }
				        // The editor saves to the system album and not to a temp file; the inner
				        // delegate reads the path from the result's imageSqlInfo.
				        TuEditMultipleOption option = component.componentOption().editMultipleOption();
				        option.setComponentClazz(TuEditMultipleFragment.class);
				        option.setRootViewLayoutId(TuEditMultipleFragment.getLayoutId());
				        // 设置是否保存组件结果到系统相册
				        option.setSaveToAlbum(true);
				        
				        // 设置是否将组件结果保存到临时文件
				        option.setSaveToTemp(false);
				        // 设置组件退出时是否自动删除临时文件
				        option.setAutoRemoveTemp(false);
				        // 配置完成后，设置输入源、输入源信息、加载状态以及默认参数，开启组件
				        // 将相册返回的结果设置到组件
				        component.setImage(result.image)
				        		.setImageSqlInfo(result.imageSqlInfo)
				        		.setTempFilePath(result.imageFile)
				                 // 设置处理完成后是否自动关闭组件
				                .setAutoDismissWhenCompleted(true).showComponent();
					}
				}).showComponent();
	
	}
	
	
	/**
	 * 照相
	 */
	 private void startCamera()
	 {
	        // When the helper returns true, the camera is not opened.
	        boolean avalid = CameraHelper.showAlertIfNotSupportCamera(activity);
	        if (avalid) return;

	        // 配置自定义照相组件参数
	        TuCameraOption option = new TuCameraOption();
	        option.setSaveToAlbum(true);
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
	        
	        //开启实时人脸检测
	        option.enableFaceDetection = true;

	        // 配置完成后，获取自定义照相组件
	        TuCameraFragment fragment = option.fragment();
	        // 设置自定义照相组件代理对象
	        fragment.setDelegate(this);
	        // 展示自定义照相组件
	        TuSdkHelperComponent componentHelper = new TuSdkHelperComponent(activity);
	        componentHelper.presentModalNavigationActivity(fragment, true);
	 }

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Most branches repeat one pattern: open LoginActivity when logged
		// out, otherwise open the target screen.
		switch (v.getId()) {
		case R.id.iv_setting_set://设置
			// 判断是否登录
			boolean logined = MsicUtil.isLogined();
			if (!logined) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {// 已登录
				context.startActivity(new Intent(context, SetActivity.class));
			}
			break;
		case R.id.iv_setting_edit:// 编辑个人信息
			// Unlike the other entries, this uses isLogin, which starts LoginActivity for result
			// code 3; EditActivity itself is started for result code 111 through MainActivity.
			if(isLogin()){
				Intent intent2 = new Intent(context,EditActivity.class);
				((MainActivity) context).startActivityForResult(intent2, 111);
			}
			break;
		// Changing the header picture needs no login.
		case R.id.iv_setting_title:
			showPopwindow();
			break;
		case R.id.tv_setting_pregnancy:// 备孕跟踪
			// MyStatusActivity receives "1" here and "-1" for the mother entry below; each tap
			// also reports a module click with its own code.
			intent = new Intent(context, MyStatusActivity.class);
			intent.putExtra("status", "1");
			context.startActivity(intent);
			TaskApi.startTask("moduleClick", null, "05001");
			break;
		case R.id.tv_setting_babymom:// 宝妈
			intent = new Intent(context, MyStatusActivity.class);
			intent.putExtra("status", "-1");
			context.startActivity(intent);
			TaskApi.startTask("moduleClick", null, "05002");
			break;
		case R.id.rl_setting_footprint:// 足迹
			// 判断是否登录
			boolean logined_zj = MsicUtil.isLogined();
			if (!logined_zj) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {//已经登录
				context.startActivity(new Intent(context, TrackActivity.class));

			}
			break;
		case R.id.rl_setting_attention:// 关注
			// 判断是否登录
			boolean logined_gz = MsicUtil.isLogined();
			if (!logined_gz) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {// 已经登录
				context.startActivity(new Intent(context, AttentionActivity.class));
			}
			break;
		case R.id.rl_setting_fans:// 粉丝
			// 判断是否登录
			boolean logined_fs = MsicUtil.isLogined();
			if (!logined_fs) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {// 已经登录
				intent = new Intent(context, FansActivity.class);
				context.startActivity(intent);
			}
			break;
		case R.id.rl_setting_collect:// 收藏
			// 判断是否登录
			boolean logined_sc = MsicUtil.isLogined();
			if (!logined_sc) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {// 已经登录
				context.startActivity(new Intent(context, CollectsActivity.class));
			}
			break;
		case R.id.rl_setting_gambit:// 我的话题
		{
			// 判断是否登录
			boolean logined_ht = MsicUtil.isLogined();
			if (!logined_ht) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {//已经登录
				TaskApi.startTask("moduleClick", null, "05006");
				// GambitActivity receives the user id, a title and the HttpConstant endpoint it
				// should query.
				intent = new Intent(context,GambitActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("title", "我的话题");
				intent.putExtra("urls", HttpConstant.GETUSERIDTOPIC);
				context.startActivity(intent);
			}
		}
			break;
		case R.id.rl_setting_yc:// 孕育
			// 判断是否登录
			boolean logined_ft = MsicUtil.isLogined();
			if (!logined_ft) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {
				context.startActivity(new Intent(context, PregnancyActivity.class));
			}
			break;
		case R.id.rl_setting_messages:// 我的群组
			// 判断是否登录
			boolean logined_my = MsicUtil.isLogined();
			if (!logined_my) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {// 已经登录
				intent = new Intent(context,MyGroupsActivity.class);
				context.startActivity(intent);
			}
			break;
		case R.id.rl_setting_four:// 四维彩超
		{
			// Needs no login; opens ChoicenessActivity with urlSW and a fixed title.
			intent = new Intent(context,ChoicenessActivity.class);
			intent.putExtra("url", urlSW);
			intent.putExtra("title", "四维彩超");
			context.startActivity(intent);
		}
			break;
		case R.id.rl_setting_praise:// 我的赞
		{
			// 判断是否登录
			boolean logined_wz = MsicUtil.isLogined();
			if (!logined_wz) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {//已经登录
				TaskApi.startTask("moduleClick", null, "05007");
				// The same pattern as the topic list, but it opens GambitsActivity with the
				// GETUSERLIKE endpoint.
				intent = new Intent(context,GambitsActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("title", "我的赞");
				intent.putExtra("urls", HttpConstant.GETUSERLIKE);
				context.startActivity(intent);
			}
		}
			break;
		case R.id.rl_setting_remind://提醒
			// The reminder screen opens without a login check.
			context.startActivity(new Intent(context, RemindActivity.class));
			break;
		case R.id.rl_setting_gold://积分
			// 判断是否登录
			boolean logined_jf = MsicUtil.isLogined();
			if (!logined_jf) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {// 已经登录
				// Asynchronous request. Any body other than "[]" is used as the URL that
				// CreditActivity loads, together with navigation and title colors; for "[]"
				// nothing opens.
				TaskApi.loginDB("loginDB", new FjjNetWorkUtil.FjjHttpCallBack() {
					@Override
					public void onHttpResult(String method, String result,
							Object[] param) {
						if (!result.equals("[]")) {
							star = result;
							Intent intent = new Intent();
							intent.setClass(context,
									CreditActivity.class);
							intent.putExtra("navColor",
									"#0acbc1");
							intent.putExtra("titleColor",
									"#ffffff");
							intent.putExtra("url",
									star);
							context.startActivity(intent);
						}
					}

				});
				// Installs the static CreditActivity listener during the same click that sends the
				// loginDB request.
				credit();
				TaskApi.startTask("moduleClick", null, "05010");
			}
			break;
		case R.id.rl_setting_opinion:// 意见反馈
			// 判断是否登录
			boolean logined_yj = MsicUtil.isLogined();
			if (!logined_yj) {// 没有登录
				context.startActivity(new Intent(context, LoginActivity.class));
			} else {// 已经登录
				intent = new Intent(context,FeedBackActivity.class);
				context.startActivity(intent);
				TaskApi.startTask("moduleClick", null, "05011");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 积分
	 */
	private void credit() {
		/** 处理Credit回调 */
		CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
			/**
			 * 分享按钮点击
			 * 
			 * @param view
			 *            当前View
			 * @param shareUrl
			 *            当前网页分享地址
			 * @param shareThumbnail
			 *            当前网页分享截图
			 * @param shareTitle
			 *            当前网页分享标题
			 * @param shareSubtitle
			 *            当前网页分享副标题
			 */
			@Override
			public void onShareClick(WebView view, String shareUrl,
					String shareThumbnail, String shareTitle,
					String shareSubtitle) {
				// Assigned to the static CreditActivity.creditsListener, replacing any earlier
				// listener. Share clicks show the title, subtitle, thumbnail and link in a list
				// dialog.
				new android.support.v7.app.AlertDialog.Builder(view.getContext())
						.setTitle("分享信息")
						.setItems(
								new String[] { "标题：" + shareTitle,
										"副标题：" + shareSubtitle,
										"缩略图地址：" + shareThumbnail,
										"链接：" + shareUrl }, null)
						.setNegativeButton("确定", null).show();
			}

			/**
			 * 需要登录时通知
			 * 
			 * @param view
			 *            当前View
			 * @param currentUrl
			 *            当前View网页地址
			 */
			@Override
			public void onLoginClick(WebView view, String currentUrl) {
				// Both buttons are given null listeners, so either one only closes the dialog.
				new android.support.v7.app.AlertDialog.Builder(view.getContext())
						.setTitle("跳转登录").setMessage("跳转到登录页面？")
						.setPositiveButton("是", null)
						.setNegativeButton("否", null).show();
			}

			/**
			 * 检测到复制优惠码通知
			 * 
			 * @param view
			 *            当前View
			 * @param code
			 *            优惠码
			 */
			@Override
			public void onCopyCode(WebView view, String code) {
				// Shows the copied code; both buttons only close the dialog.
				new android.support.v7.app.AlertDialog.Builder(view.getContext())
						.setTitle("复制券码").setMessage("已复制，券码为：" + code)
						.setPositiveButton("是", null)
						.setNegativeButton("否", null).show();
			}

			/**
			 * 完成积分任务 当前方法被调用时需要实现本地刷新积分逻辑
			 * 
			 * @param view
			 *            当前View
			 * @param credits
			 *            积分数值
			 */
			@Override
			public void onLocalRefresh(WebView view, String credits) {
				// Duration 0 is Toast.LENGTH_SHORT. Only the credits value is shown; nothing
				// stored is refreshed.
				Toast.makeText(context, "触发本地刷新积分：" + credits, 0)
						.show();
			}

		};

	}

	/**
	 * Album requests from the camera screen are ignored.
	 */
	@Override
	public void onTuAlbumDemand(TuCameraFragment fragment) {
		
	}

	@Override
	public void onTuCameraFragmentCaptured(TuCameraFragment fragment,
			TuSdkResult result) {
		// Stores the captured photo's path under "signpics" so initView reuses it later. The hub
		// dismissal is immediate and comes before the camera activity is closed with its
		// animation.
		FjjSPUtil.putValue("signpics", result.imageSqlInfo.path);
		Glide.with(activity).load(result.imageSqlInfo.path).skipMemoryCache(true)
		.diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.brokens).into(iv_setting_title);
		fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
	}

	@Override
	public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment,
			TuSdkResult result) {
		// Does nothing with the result; the photo is handled in onTuCameraFragmentCaptured.
		return false;
	}

	/**
	 * Component errors are ignored, so a failed capture leaves the header unchanged.
	 */
	@Override
	public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
		
	}
}
