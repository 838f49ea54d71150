/*
 * Launch screen that routes the user on to login, main, network check or setup screens. onCreate
 * starts the ad request and reads the stored First_Lanucher flag into isFirst. While the flag is
 * unset, initData runs at once: it sets the flag, saves five string arrays to preferences and
 * shows a four-page guide pager. Once the flag is set, initData waits for the ad response, then
 * either leaves straight away when there is no ad, or shows the ad with a 3-second skip countdown.
 * onActivityResult moves on to the main screen when a setup screen has saved an expected date or a
 * birth date.
 */
package hz.lishukeji.cn.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.settingactivity.BabyMomActivity;
import hz.lishukeji.cn.settingactivity.PregnancyActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.HuanXinUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	ImageView iv;
	private ViewPager vp;
	private LinearLayout ll;
	private ArrayList<View> Views;
	private boolean isFirst;
	private SharedPreferences sp;

	/**
	 * Saved on first launch under the keys "lable" and "lable_max".
	 */
	private String[] s = { "哭", "叫妈妈", "打针", "笑", "叫爸爸", "长牙", "睁眼", "爬", "受伤",
			"抬头", "嘘嘘", "发烧", "咿咿呀呀", "坐", "走", "吃药", "吃手指", "站立", "蹦跳", "刷牙", "玩耍",
			"跑", "游泳", "数数字", "摔跤", "坐车", "坐飞机", "唱歌", "画画", "上课", "理发", "生日", "翻身" };
	/**
	 * mom and mom_num are paired by index, with 19 entries each. The baby and baby_num arrays
	 * below are paired the same way, with 17 entries each, so the lengths within each pair must
	 * stay equal.
	 */
	private String[] mom = { "月子牙刷", "防溢乳垫", "吸奶器", "哺乳文胸", "内裤", "产妇卫生巾", "产妇护理垫",
			"束缚带", "洗漱用品", "拖鞋", "餐具", "出院衣服", "入院证件", "银行卡及现金", "手机", "笔记本和笔",
			"吸管杯", "产妇帽", "开襟外衣" };
	private String[] mom_num = { "1支", "1盒", "1台", "3-5件", "5-10条", "15个左右",
			"5-10张", "1条", "1套", "1-2双", "1套", "1套", "视情况而定", "视情况而定", "1部",
			"1套", "1个", "1顶", "2-3套" };
	private String[] baby = { "新生儿衣服", "帽子", "袜子", "手套", "包被", "婴儿床", "纸尿裤",
			"产妇护理垫", "配方奶粉", "浴盆", "湿巾及纸巾", "儿童推车", "弯头勺", "棉花球,棉棒", "婴儿洗衣液",
			"隔尿垫", "婴儿床品" };
	private String[] baby_num = { "2-3套", "1-2套", "1-2套", "1-2套", "视情况而定", "1个",
			"视情况而定", "5-10张", "1罐", "1个", "视情况而定", "1部", "2-3个", "1盒", "1瓶",
			"3-5片", "1-2套" };
	/**
	 * Created on the main thread when the activity is constructed; it drives the run3 countdown,
	 * which must be removed from it before leaving.
	 */
	private Handler handler = new Handler();

	int buffer;
	int currentPosition;
	int duration;
	private TextView tv_skip;
	private String ad;
	private String adUrl;
	private String adTitle;

	/**
	 * Reads ad, adUrl and adTitle in that order. A missing key throws, so the fields after it stay
	 * null: if "adUrl" is absent, ad is set but adUrl and adTitle stay null. Only a launch with
	 * the flag already set calls initData here, because a first launch has already run it in
	 * onCreate.
	 */
	public void getAD() {
		TaskApi.getAD("getAD", new FjjNetWorkUtil.FjjHttpCallBack() {

			@Override
			public void onHttpResult(String action, String result,
					Object[] extras) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					ad = jsonObject.getString("ad");
					adUrl = jsonObject.getString("adUrl");
					adTitle = jsonObject.getString("adTitle");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isFirst) initData();
			}
		});
	}

	/**
	 * Offline always leads to CheckNetWorkActivity. When online, a stored user id of "-1" starts
	 * LoginActivity and returns early; otherwise it opens MainActivity.
	 */
	private void goMainActivity() {
		Intent intent = new Intent();
		if (!HuanXinUtils.isNetWorkConnected(SplashActivity.this)) {
			intent.setClass(SplashActivity.this, CheckNetWorkActivity.class);
		} else {
			if (FjjSPUtil.getString(UserConstant.Key_UserId).equals("-1")) {
				startActivity(new Intent(SplashActivity.this,
						LoginActivity.class));
				finish();
				return;
			}
			intent.setClass(SplashActivity.this, MainActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * One instance whose time field is never reset, so the countdown runs once per activity. It
	 * shows 3, 2, 1, then 0 at one-second steps. After showing 0, time becomes -1000, which is
	 * below 0, so the activity navigates on after about 3 seconds.
	 */
	private Runnable run3 = new Runnable() {

		int time = 3000;

		@Override
		public void run() {
			tv_skip.setText("跳过(" + time / 1000 + "秒)");
			time = time - 1000;
			if (time < 0) {
				goMainActivity();
			} else {
				handler.postDelayed(run3, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FjjUtil.init(this);
		getAD();
		// Fullscreen flags are set on the window before setContentView.
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		Window window = getWindow();
		window.setFlags(flag, flag);
		setContentView(R.layout.splash_activity);
		iv = (ImageView) findViewById(R.id.iv);
		vp = (ViewPager) findViewById(R.id.vp);
		ll = (LinearLayout) findViewById(R.id.ll);
		initView();
		// Set after initView has filled Views, because the adapter's getCount reads Views.size().
		vp.setAdapter(new MpagerAdapter());
		isFirst = FjjSPUtil.getBoolean("First_Lanucher");

		if (!isFirst) initData();
	}

	@Override
	public void initData() {
		View rl = findViewById(R.id.rl);
		ImageView iv_ad = (ImageView) findViewById(R.id.iv_ad);
		if (!isFirst) {
			// Setting the flag makes the next launch take the ad branch; each array is saved under
			// its own key and a matching "_max" key.
			FjjSPUtil.putValue("First_Lanucher", true);
			FjjSPUtil.saveApkEnalbleArray(this, s, "lable", "lable_max");
			FjjSPUtil.saveApkEnalbleArray(this, mom, "mom", "mom_max");
			FjjSPUtil
					.saveApkEnalbleArray(this, mom_num, "mom_num", "mom_num_max");
			FjjSPUtil.saveApkEnalbleArray(this, baby, "baby", "baby_max");
			FjjSPUtil.saveApkEnalbleArray(this, baby_num, "baby_num",
					"baby_num_max");
			vp.setVisibility(View.VISIBLE);
			rl.setVisibility(View.GONE);
		} else {
			rl.setVisibility(View.VISIBLE);
			vp.setVisibility(View.GONE);
			// Runs once the getAD response has arrived. While ad is null or empty, the ad screen
			// is skipped entirely.
			if(FjjStringUtil.isNull(ad)){
				goMainActivity();
				return;
			}
			GlideManager.setFillImages(this, HttpConstant.formatUrl(ad), iv_ad);
			// Tapping the ad cancels the countdown and opens ChoicenessActivity with request code
			// 111; onActivityResult then sends the user on when it returns.
			iv_ad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.removeCallbacks(run3);
					Intent intent = new Intent(SplashActivity.this,
							ChoicenessActivity.class);
					intent.putExtra("url", adUrl);
					intent.putExtra("title", adTitle);
					startActivityForResult(intent, 111);
				}
			});
			// tv_skip is assigned before run3 is posted, because run3 writes the countdown text
			// into it.
			tv_skip = (TextView) findViewById(R.id.tv_skip);
			handler.post(run3);
			tv_skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.removeCallbacks(run3);
					// Unlike goMainActivity, this checks the user id through
					// MyApplication.getUserId_2().
					if (MyApplication.getUserId_2().equals("-1")) {
						startActivity(new Intent(SplashActivity.this,
								LoginActivity.class));
						finish();
					} else {
						goMainActivity();
					}
				}
			});
		}
		// Clears the window background after the content view has been set.
		getWindow().setBackgroundDrawable(null);

	}

	/**
	 * Pages are the four views built in initView. instantiateItem returns the view itself, so the
	 * identity test in isViewFromObject matches it, and destroyItem detaches the view so it can be
	 * added again later.
	 */
	public class MpagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View view = Views.get(position);
			container.addView(view);
			return view;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(Views.get(position));
		}

	}

	private void initView() {
		Views = new ArrayList<View>();
		View view1 = View.inflate(getApplicationContext(), R.layout.pager_item,
				null);
		View view2 = View.inflate(getApplicationContext(),
				R.layout.pager_item2, null);
		View view3 = View.inflate(getApplicationContext(),
				R.layout.pager_item3, null);
		View view4 = View.inflate(getApplicationContext(),
				R.layout.pager_item4, null);
		// The enter button on the last guide page routes the user the same way the skip button
		// does.
		View tv_enter = view4.findViewById(R.id.tv_enter);
		tv_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getUserId_2().equals("-1")) {
					startActivity(new Intent(SplashActivity.this,
							LoginActivity.class));
					finish();
				}else{
					goMainActivity();
				}
			}
		});

		// Views中存放pager_item布局
		Views.add(view1);
		Views.add(view2);
		Views.add(view3);
		Views.add(view4);
	}

	/**
	 * Stores state "1" and opens PregnancyActivity with request code 1; click_right does the same
	 * with "2", BabyMomActivity and code 2. onActivityResult checks for a saved date on return.
	 */
	public void click_left(View v) {
		FjjSPUtil.putValue(UserConstant.Key_State, "1");
		startActivityForResult(new Intent(SplashActivity.this,
				PregnancyActivity.class), 1);
	}

	public void click_right(View v) {
		FjjSPUtil.putValue(UserConstant.Key_State, "2");
		startActivityForResult(new Intent(SplashActivity.this,
				BabyMomActivity.class), 2);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending countdown tick so it cannot navigate after the activity is
		// destroyed.
		handler.removeCallbacks(run3);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored. A saved expected date or birth date sets the flag and goes to
		// MainActivity, or CheckNetWorkActivity when offline, without the user id check. With
		// neither date saved, only request code 111 moves on.
		String string = FjjSPUtil.getString(UserConstant.Key_ExpectedDate);
		String string2 = FjjSPUtil.getString(UserConstant.Key_BirthDate);
		if (!FjjStringUtil.isNull(string) || !FjjStringUtil.isNull(string2)) {
			FjjSPUtil.putValue("First_Lanucher", true);
			Intent intent = new Intent();
			if (!HuanXinUtils.isNetWorkConnected(SplashActivity.this)) {
				intent.setClass(SplashActivity.this, CheckNetWorkActivity.class);
			} else {
				intent.setClass(SplashActivity.this, MainActivity.class);
			}
			startActivity(intent);
			finish();
			return;
		}

		if (requestCode == 111) {
			goMainActivity();
			finish();
		}
	}

	private void goneAllView() {
		vp.setVisibility(View.GONE);
		iv.setVisibility(View.GONE);
		ll.setVisibility(View.GONE);
	}

	private void playWelcom() {
	}

	/**
	 * Request code 0, which onRequestPermissionsResult handles in its case 0.
	 */
	int Premission_WRITE_EXTERNAL_STORAGE_RequstCode = 0;

	public void releaseAssets() {
		// Below API 23 the storage permission is granted at install, so welcom.mp4 is copied at
		// once. From API 23 on, a runtime request comes first when the permission is not granted.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			int checkCallPhonePermission = ContextCompat
					.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								Premission_WRITE_EXTERNAL_STORAGE_RequstCode);
			} else {
				FjjUtil.releaseAssets("welcom.mp4", getAssets(), null);
			}
		} else {
			FjjUtil.releaseAssets("welcom.mp4", getAssets(), null);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		switch (requestCode) {
		case 0:
			int grantResult;
			try {
				// grantResults can be empty when the request is interrupted. Indexing it then
				// throws, and that path shows the same toast and exits after 3 seconds as a denial
				// does.
				grantResult = grantResults[0];
			} catch (Exception e) {
				FjjUtil.showSafeToast("亲，权限必须允许啊，不然无法正常工作哦！(3秒后退出)");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MyApplication.exit();
					}
				}, 3000);
				e.printStackTrace();
				break;
			}
			// 0 is PackageManager.PERMISSION_GRANTED.
			if (grantResult == 0) {
				FjjUtil.releaseAssets("welcom.mp4", getAssets(), null);
			} else {
				FjjUtil.showSafeToast("亲，权限必须允许啊，不然无法正常工作哦！(3秒后退出)");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MyApplication.exit();
					}
				}, 3000);
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}
}
