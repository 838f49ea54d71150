/*
 * Main screen: on first creation it places MainFragment in fl_main, and on each creation it starts
 * the daily-tip and message services. A background thread looks up the phone's city for the
 * weather tip. Activity results go to every pager in MainFragment.pagerList. Static fields hold
 * the current instance, the inspection date list and the city, and other code reads them.
 */
package hz.lishukeji.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.CjTimeBean;
import hz.lishukeji.cn.fragment.MainFragment;
import hz.lishukeji.cn.service.EveryDayTipService;
import hz.lishukeji.cn.service.InformService;
import hz.lishukeji.cn.utils.MsicUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's main screen: hosts MainFragment (the five tabs and the baby drawer) and starts the
 * daily-tip and message services.
 */
public class MainActivity extends Activity {
	/**
	 * The most recently created instance; it is replaced on each onCreate.
	 */
	public static MainActivity me;
	/** 产检日期列表 */
	public static List<CjTimeBean> sCanJianDate = new ArrayList<CjTimeBean>();
	/** 是否需要重新获取产检日期列表 */
	public static boolean sNeedGetInspectList = true;
	/** 定位到的城市，天气提示用 */
	public static String sCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		setContentView(R.layout.activity_main);
		// After a recreation the FragmentManager restores MainFragment by itself, so adding it
		// again would put a second copy in fl_main.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.fl_main, new MainFragment(), MainFragment.tag).commit();
		}
		// Starting an already running service only calls its onStartCommand again, so each
		// recreation does not create a new service.
		startService(new Intent(this, EveryDayTipService.class));
		startService(new Intent(this, InformService.class));
		locateCity();
	}

	/** sCity：手机最近一次网络定位所在的城市；没有定位权限、位置或地址时不设 */
	private void locateCity() {
		final LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Geocoder lookups can block on network I/O, so the work runs off the main thread, and
		// sCity stays null until it finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This returns null when there is no last location, and the
					// NullPointerException on the next line ends in the catch below, as does a
					// missing permission.
					Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					// Takes the locality of the first address; with Locale.CHINA the city name
					// comes back in Chinese. An empty address list throws, and the catch handles
					// it.
					sCity = new Geocoder(MainActivity.this, Locale.CHINA).getFromLocation(l.getLatitude(), l.getLongitude(), 1).get(0).getLocality();
				} catch (Exception e) {
					MsicUtil.log("定位城市失败：" + e);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 页面通过activity.startActivityForResult启动，结果交给各个Pager
		for (BasePager pager : MainFragment.pagerList) {
			pager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called as a pair, which is why
		// both are overridden.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
