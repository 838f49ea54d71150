/*
 * Runs the calendar page. It builds a month calendar and lets the user pick a day. For that day it
 * shows either an editor for the day's health record (pregnant state) or a list of journal posts
 * fetched from the server (other states). Every editor writes one column through
 * CalendarDao.saveCalInfo, keyed by expCalendarView.mCurrentChooseDate, so the calendar's current
 * date is shared state that every save depends on. Server replies go through mFjjCallBack, which
 * switches on the action name: checkDevice leads to downLoadAllRecored or straight to myInit, and
 * myInit installs the save hook, wires the editors and fills them from the local database. A
 * Handler loop re-sends unsynced records every 20 seconds, and the share sheet goes through Umeng
 * ShareAction.
 */
package hz.lishukeji.cn.pager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.leaking.slideswitch.SlideSwitch;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.activity.AddOptionsActivity;
import hz.lishukeji.cn.activity.NewToDoActivity;
import hz.lishukeji.cn.activity.HealthAnalysisActivity;
import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.activity.MainActivity;
import hz.lishukeji.cn.activity.MoreRecoredActivity;
import hz.lishukeji.cn.activity.SiXinActivity;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.bean.CjTimeBean;
import hz.lishukeji.cn.bean.CutebabyBean;
import hz.lishukeji.cn.bean.WeatherBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.shequactivity.CutebabyDetailActivity;
import hz.lishukeji.cn.shequactivity.GrowDetailActivity;
import hz.lishukeji.cn.ui.trycathAlertDialogBuilder;
import hz.lishukeji.cn.ui.trycathDialog;
import hz.lishukeji.cn.utils.CalendarUtil;
import hz.lishukeji.cn.utils.FjjDateUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjNetWorkUtil.FjjHttpCallBack;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.HttpManager;
import hz.lishukeji.cn.utils.MsicUtil;
import hz.lishukeji.cn.utils.MsicUtil.OnShowDialogListener;
import hz.lishukeji.cn.utils.ToLunar;
import hz.lishukeji.cn.widget.CircularImage;
import hz.lishukeji.cn.widget.OnWheelChangedListener;
import hz.lishukeji.cn.widget.WheelView;
import hz.lishukeji.cn.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mcalendarview.bean.CalendarBean;
import mcalendarview.bean.CalendarInfo;
import mcalendarview.db.dao.CalendarDao;
import mcalendarview.listeners.OnDateClickListener;
import mcalendarview.listeners.OnMonthScrollListener;
import mcalendarview.utils.CurrentCalendar;
import mcalendarview.views.DayCellView;
import mcalendarview.views.ExpCalendarView;
import mcalendarview.vo.DateData;

/**
 * 电子日历的页面实体逻辑类
 */
public class CalendarPager extends BasePager implements OnClickListener {



	/**
	 * App-icon image attached to every share action. It is created once in initView.
	 */
	private UMImage image;
	/**
	 * Share title used by each platform button in showPopwindow.
	 */
	private String title;
	private View tv_back;
	private View mRootView;
	private CheckBox cb_habit1;
	private CheckBox cb_habit2;
	private CheckBox cb_habit3;
	private CheckBox cb_habit4;
	private CheckBox cb_habit5;
	private CheckBox cb_habit6;
	private View rl_symptom;
	private SlideSwitch ss_moke_love;
	private View rl_ml_birth;
	private TextView tv_ml_birth;
	private TextView tv_temperature;
	private TextView tv_weight;
	private TextView tv_symptom;
	private View rl_temperature;
	private View rl_fetal_movement;
	private View rl_fetal_heart;
	private View rl_blood_pressure;
	private TextView tv_blood_pressure;
	private RadioButton rb_sleep_good;
	private RadioButton rb_sleep_normal;
	private RadioButton rb_sleep_bad;
	private RadioButton rb_mood_bug;
	/**
	 * Static so other screens can reach the calendar. Its mCurrentChooseDate is the date every
	 * editor in initViews reads and writes, so it must be set before any editor is used.
	 */
	public static ExpCalendarView expCalendarView;
	private TextView YearMonthTv;
	/**
	 * Set to the current instance in initView, giving static code a handle to the live pager.
	 */
	public static CalendarPager me;
	private View rl_weight;
	private View ll_love;
	private TextView tv_fetal_heart;
	private TextView tv_fetal_movement;
	private RadioButton rb_sleep_bug;
	private View rl_remark;
	private TextView tv_remark_1;
	private TextView tv_remark_2;
	private View rl_sleep;
	private SlideSwitch ss_sleep;
	private View rl_habit;
	private View ll_ll_sleep;
	private View rl_mood;
	private RadioButton rb_mood_good;
	private RadioButton rb_mood_normal;
	private RadioButton rb_mood_bad;
	/**
	 * Sentinel date string. initPPV treats it as "use today" instead of a real date.
	 */
	private String zero;
	private TextView tv_inspect_tip;
	private TextView tv_lunar;
	/**
	 * Save hook installed into CalendarDao by myInit. It decides whether a save goes ahead and
	 * uploads saved rows when the user is logged in.
	 */
	private CalendarDao.AddCode mAddCode;
	/**
	 * ll_views holds the record editor and ll_gone_view holds the journal list. initPPV and the
	 * date-click handler switch between them, and they are static so the static initPPV path can
	 * toggle them.
	 */
	private static View ll_views, ll_gone_view;
	private static View rl_empty;
	/**
	 * Day cell chosen by the last tap. backToday and goToTheday reset it to null, which sends the
	 * next tap through the "first tap" branch of the click handler. Tapping the same cell again
	 * opens the weather dialog.
	 */
	public static DayCellView sPreSelectedDay;
	private ListView lv_calendar;
	private MyAdapter adapter;
	private List<CutebabyBean> cutebabyBeans;//孕报数据
	private TextView tv_yykt;
	private View ll_sleep;
	private ImageView iv_calendar_record;
	/**
	 * Callback that re-runs initPPV with the sentinel date when an expected date is selected. It
	 * is built in initDates.
	 */
	private MsicUtil.CallBack mMiscCallBack;
	private SlideSwitch ss_inspect;

	/**
	 * Upload loop. While logged in, it pushes every calendar row not yet marked as uploaded, then
	 * schedules itself again 20 s later whatever the login state. Once initData has started it, it
	 * keeps running for the life of the handler.
	 */
	private Runnable mAutoUpLoadRecored = new Runnable() {
		// 检测未上传的日历记录并上传
		@Override
		public void run() {
			// Dropping any queued copy before reposting keeps at most one pending instance, even
			// if run is ever posted twice.
			mHandler.removeCallbacks(this);
			if (MsicUtil.isLogined()) {
				CalendarDao dao = CalendarDao.getDao(FjjUtil.getCtx());
				List<CalendarInfo> allNotUpdatedRecored = dao
						.getAllNotUpdatedRecored();
				// Each unsynced row starts its own upLoadRecored task with the row converted to a
				// bean and its date. The upLoadRecored branch of mFjjCallBack then marks that date
				// as uploaded.
				for (CalendarInfo info : allNotUpdatedRecored) {
					TaskApi.startTask("upLoadRecored", mFjjCallBack,
							info.toCalendarBean(), info.mDate);
				}
			}
			// 20000 ms gives one retry pass every 20 seconds.
			mHandler.postDelayed(this, 20000);
		}

	};

	public CalendarPager(Context context) {
		super(context);
	}




	@Override
	public View initView() {
		me = this;
		mRootView = View.inflate(context, R.layout.calendar_frame, null);
		mShareAPI = UMShareAPI.get(activity);
		image = new UMImage(FjjUtil.getCtx(), R.drawable.ic_launcher);
		title = "萌宝记录";
		zero = "0000-00-00";
		findViewByIds();
		initDates();
        // Shows the state-dependent area straight away. The work itself runs one second later on
        // FjjUtil.sHandler.
        initPPV(zero);
		initCalendarView();

		return mRootView;
	}

	/**
	 * Only builds mMiscCallBack, so that an expected-date selection refreshes the state-dependent
	 * area with today's date.
	 */
	private void initDates() {
		mMiscCallBack = new MsicUtil.CallBack() {

            @Override
            public void onExpectedDateSelected() {
                initPPV(zero);
            }
        };
	}

	@Override
	public void initData() {
        initPPV(zero);
		initInspectList();
		if (!hasInit) {
			hasInit = true;
			checkDevice();
			mHandler.postDelayed(mAutoUpLoadRecored, 1000);
		}
	}




	/**
	 * Does nothing unless MainActivity asked for a refresh and the user is in the pregnant state.
	 * When logged in, the list comes from the server. Otherwise CalendarUtil computes it locally,
	 * the dates are pushed into the calendar, and the chosen date is re-selected so the cells and
	 * record redraw.
	 */
	private void initInspectList() {
		if (MainActivity.sNeedGetInspectList && MsicUtil.getState().equals(UserConstant.Type_Pregnant)) {
			tv_inspect_tip.setVisibility(View.VISIBLE);
				if (MsicUtil.isLogined()) {
					getInspectTimeList();
				} else {
					CalendarUtil.calculaterInspectTimeList();
					expCalendarView.setCanJianDates(MainActivity.sCanJianDate);
					goToTheday(expCalendarView.mCurrentChooseDate);
				}
			}
		}


		/**
		 * After a 1 s delay, reads the user state. The pregnant state shows the editor and sets
		 * state to true. Any other state sets state to false, shows the journal list and fetches
		 * journal posts for date s, where "0000-00-00" is replaced by today's short date string.
		 * The list click handler is re-bound on each call.
		 */
		public void initPPV(final String s){
			FjjUtil.sHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String locationState = MsicUtil.getState();//获取用户状态，孕期或潜准备
					// The state field set here is what the date-click handler checks later to
					// choose between the editor path and the journal-list path.
					if (locationState.equals(UserConstant.Type_Pregnant)){
						ll_views.setVisibility(View.VISIBLE);
						ll_gone_view.setVisibility(View.GONE);
						state=true;
					}else {
						state=false;
						ll_views.setVisibility(View.GONE);
						ll_gone_view.setVisibility(View.VISIBLE);
						String date="";
						if(s.equals("0000-00-00")){
							date = FjjDateUtil.dateToShortString(FjjDateUtil.getCurrentDate());
						}else {
							date=s;
						}

						TaskApi.getJournal("getJournal", new FjjNetWorkUtil.FjjHttpCallBack() {
							@Override
							public void onHttpResult(String action, String result, Object[] extras) {
								// A fresh empty list and adapter are installed before the reply is
								// looked at. The list is therefore cleared even when the server
								// answers "[]".
								cutebabyBeans=new ArrayList<CutebabyBean>();
								adapter = new MyAdapter();
								lv_calendar.setAdapter(adapter);
								// The empty-array reply is matched as the literal text "[]". Any
								// other reply is parsed into CutebabyBean objects. MyAdapter reads
								// the cutebabyBeans field on each call, so replacing the field and
								// then notifying shows the new rows.
								if (!result.equals("[]")){
									cutebabyBeans = MsicUtil.parseJsonToArray(result, CutebabyBean.class);
									adapter.notifyDataSetChanged();

								}else {
									cutebabyBeans=new ArrayList<CutebabyBean>();
									adapter.notifyDataSetChanged();
								}
							}
						},date);
						lv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Indexes cutebabyBeans directly because MyAdapter.getItem returns
								// null.
								CutebabyBean gainBean = cutebabyBeans.get(position);
								Intent intent = new Intent(activity, CutebabyDetailActivity.class);
								intent.putExtra("id", gainBean.getId());
								intent.putExtra("userid", gainBean.getUserId());
								// Passes the first 11 characters of the post date. This needs a
								// date string of at least 11 characters, or substring throws.
								intent.putExtra("date", gainBean.getDate().substring(0, 11));
								activity.startActivity(intent);
							}
						});
					}
				}
			},1000);
		}



	/**
	 * Journal list adapter. It always reads the outer cutebabyBeans field, so the data can be
	 * swapped by reassigning that field. A null list counts as 0 rows.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cutebabyBeans==null ?0:cutebabyBeans.size();
		}

		/**
		 * Not used for lookups: the item click handler and getView index cutebabyBeans themselves.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder vh = null;
			if (convertView == null) {
				view = View.inflate(activity, R.layout.item_cutebaby_layout, null);
				vh = new ViewHolder();
				CircularImage iv_cutebaby_head=(CircularImage)view.findViewById(R.id.iv_cutebaby_head);
				TextView tv_cutebaby_date=(TextView)view.findViewById(R.id.tv_cutebaby_date);
				TextView tv_cutebaby_lable=(TextView)view.findViewById(R.id.tv_cutebaby_lable);
				TextView tv_cutebaby_baby=(TextView)view.findViewById(R.id.tv_cutebaby_baby);
				GridView gv_cutebaby_pics=(GridView)view.findViewById(R.id.gv_cutebaby_pics);
				ImageView iv_cutebaby_praise=(ImageView)view.findViewById(R.id.iv_cutebaby_praise);
				ImageView iv_cutebaby_share=(ImageView)view.findViewById(R.id.iv_cutebaby_share);
				vh.iv_cutebaby_head=iv_cutebaby_head;
				vh.tv_cutebaby_date=tv_cutebaby_date;
				vh.tv_cutebaby_lable=tv_cutebaby_lable;
				vh.tv_cutebaby_baby=tv_cutebaby_baby;
				vh.gv_cutebaby_pics=gv_cutebaby_pics;
				vh.iv_cutebaby_praise=iv_cutebaby_praise;
				vh.iv_cutebaby_share=iv_cutebaby_share;
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}

			// Row date is the first 11 characters of the post date with the week text appended.
			// Like the click handler, it needs a date of at least 11 characters.
			vh.tv_cutebaby_date.setText(cutebabyBeans.get(position).getDate().substring(0,11)+cutebabyBeans.get(position).getWeek());
			vh.tv_cutebaby_lable.setText(cutebabyBeans.get(position).getTag());
			vh.tv_cutebaby_baby.setText(cutebabyBeans.get(position).getRemark());
			// A head-picture path that does not start with "http" after formatting is made
			// absolute by prefixing the API host.
			String url = HttpConstant.formatUrl(cutebabyBeans.get(position).getHeadPic());
			if(!url.startsWith("http")){
				url = "http://api.app.example" + url;
			}
			GlideManager.setRoundImages(activity, url, vh.iv_cutebaby_head);
			// The like flag picks between the two praise drawables. Both branches set an image, so
			// a recycled row never keeps the previous row's icon.
			if (cutebabyBeans.get(position).isIsLike()){
				vh.iv_cutebaby_praise.setImageResource(R.drawable.garden_praise);
			}else{
				vh.iv_cutebaby_praise.setImageResource(R.drawable.garden_praises);
			}
			List<String> finalList;//用于存放返回来的图片内容
			// With no pictures the grid is hidden. Otherwise it gets its own adapter over this
			// row's list and is made non-clickable, unpressed and disabled.
			if (cutebabyBeans.get(position).getPics() == null
					|| cutebabyBeans.get(position).getPics().size() == 0) {
				vh.gv_cutebaby_pics.setVisibility(View.GONE);
			} else {
				finalList=cutebabyBeans.get(position).getPics();
				vh.gv_cutebaby_pics.setVisibility(View.VISIBLE);
				vh.gv_cutebaby_pics.setClickable(false);
				vh.gv_cutebaby_pics.setPressed(false);
				vh.gv_cutebaby_pics.setEnabled(false);
				// Inner picture adapter. It builds a new ImageView for each cell, with no
				// recycling, full cell width and 100 dp high. Glide loads the formatted URL and
				// shows the broken-image placeholder while the picture is loading.
				vh.gv_cutebaby_pics.setAdapter(new BaseAdapter() {
					@Override
					public int getCount() {
						return finalList.size();
					}

					@Override
					public Object getItem(int position) {
						return null;
					}

					@Override
					public long getItemId(int position) {
						return 0;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						ImageView iv = new ImageView(parent.getContext());
						// -1 is the value of LayoutParams.MATCH_PARENT, so each picture fills the
						// column width.
						int w = -1;
						int h = (int) FjjUtil.dpToPx(100);
						AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(w, h);
						iv.setLayoutParams(layoutParams);
						iv.setScaleType(ImageView.ScaleType.CENTER);
						String picUrl = finalList.get(position);
						Glide.with(parent.getContext()).load(HttpConstant.formatUrl(picUrl))
								.placeholder(R.drawable.brokens).into(iv);
						return iv;
					}
				});
			}
			// The listener captures this row's position and shares the public journal page for
			// that post's id.
			vh.iv_cutebaby_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showPopwindow("http://api.app.example/Mobile/Common/Journal?id="
							+ cutebabyBeans.get(position).getId());
				}
			});

			return view;
		}
	}

	/**
	 * Builds the share sheet: a focusable, full-width, wrap-height popup with a translucent black
	 * background, shown at the bottom of the window. The URL gets the API key segment and share=1
	 * appended. Any exception while building it is printed and no sheet appears.
	 */
	private void showPopwindow(String url) {

		try {
			View view = View.inflate(activity, R.layout.popw_share, null);
			final PopupWindow window = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			window.setFocusable(true);
			// ARGB 0xb0000000 is black at alpha 176 of 255, roughly 69 % opacity.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			window.setBackgroundDrawable(dw);
			window.setAnimationStyle(R.style.mypopwindow_anim_style);
			// PopupWindow uses the given view only to reach its window token. With Gravity.BOTTOM
			// and zero offsets, the sheet sits along the bottom edge.
			window.showAtLocation((View) activity.findViewById(R.id.iv_cutebaby_share), Gravity.BOTTOM, 0, 0);
			ImageView iv_popw_close = (ImageView) view.findViewById(R.id.iv_popw_close);
			ImageView iv_share_wx = (ImageView) view.findViewById(R.id.iv_share_wx);
			ImageView iv_share_friend = (ImageView) view.findViewById(R.id.iv_share_friend);
			ImageView iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
			ImageView iv_share_qzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
			ImageView iv_share_wb = (ImageView) view.findViewById(R.id.iv_share_wb);
			// For example "…Journal?id=7" becomes "…Journal?id=7&" + HttpConstant.APIKEY +
			// "&share=1". The result is copied into a final local so the click listeners can
			// capture it.
			url = url + "&" + HttpConstant.APIKEY + "&share=1";
			final String  shareUrl = url;
			iv_share_qq.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// All five platform buttons share the same title, text, icon and target URL,
					// and only the SHARE_MEDIA value differs. The outcome is reported to
					// umShareListener.
					new ShareAction(CalendarPager.this.activity).setPlatform(SHARE_MEDIA.QQ)
							.setCallback(umShareListener).withTitle(title)
							.withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withMedia(image).withTargetUrl(shareUrl)
							.share();

				}
			});

			iv_share_qzone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ShareAction(CalendarPager.this.activity).setPlatform(SHARE_MEDIA.QZONE)
							.setCallback(umShareListener).withTitle(title)
							.withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝").withMedia(image).withTargetUrl(shareUrl)
							.share();
				}
			});
			iv_share_wb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ShareAction(CalendarPager.this.activity).setPlatform(SHARE_MEDIA.SINA)
							.setCallback(umShareListener).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
							.withTitle(title).withMedia(image).withTargetUrl(shareUrl).share();
				}
			});
			iv_share_wx.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ShareAction(CalendarPager.this.activity).setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener).withMedia(image)
							.withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
						.withTitle(title).withTargetUrl(shareUrl)
						.share();
				}
			});
			iv_share_friend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ShareAction(CalendarPager.this.activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.setCallback(umShareListener).withText("孕育百科，育儿宝典 - <满月妈妈>下载尽在应用宝")
							.withMedia(image).withTitle(title).withTargetUrl(shareUrl).share();
				}
			});
			iv_popw_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
			window.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Umeng share API obtained in initView. onActivityResult forwards results to it so it receives
	 * the replies from the platform apps it launched.
	 */
	private UMShareAPI mShareAPI;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Display name of the platform from the latest callback, built from the SHARE_MEDIA value. It
	 * is read later inside the asynchronous points callback.
	 */
	String shareApp = "";
	/**
	 * On success: a WeChat favorite only shows a "saved" toast. A guest gets a plain "shared"
	 * toast. A logged-in user triggers addIntegral with "1". A reply of "0" means no points were
	 * awarded; any other reply is shown as the number of points gained for a first share.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {


			shareApp = MsicUtil.shareApp(platform);

			Log.d("plat", "platform" + platform);

			// Compares the enum constant's name text rather than the constant itself.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				FjjUtil.showSafeToast(shareApp + " 收藏成功啦");
			} else {
				if (!MsicUtil.isLogined()) {
					FjjUtil.showSafeToast(shareApp + " 分享成功啦");
				} else {
					TaskApi.addIntegral("addIntegral",
							new FjjNetWorkUtil.FjjHttpCallBack() {
								public void onHttpResult(String action,
										String result, Object[] extras) {
									if (!result.equals("0")) {
										FjjUtil.showSafeToast("首次分享 + " + result
												+ "积分");
									} else {
										FjjUtil.showSafeToast(shareApp
												+ " 分享成功啦");
									}
								}
							}, "1");
				}
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			shareApp = MsicUtil.shareApp(platform);

			FjjUtil.showSafeToast(shareApp + " 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shareApp = MsicUtil.shareApp(platform);

			FjjUtil.showSafeToast(shareApp + " 分享取消了");
		}
	};

	/**
	 * Logged-in users first have their device checked by the server, and the reply in mFjjCallBack
	 * decides whether to download records. Guests go straight to myInit with the local database
	 * only.
	 */
	public void checkDevice() {
		if (MsicUtil.isLogined()) {
			TaskApi.startTask("checkDevice", mFjjCallBack);
		} else {
			myInit();
		}
	}

	/**
	 * The common end of every startup path: guest, after a download, after a check where nothing
	 * is needed, and after any failure. It installs the save hook, wires all editors, shows the
	 * record for the chosen date and shows the editor with the empty panel hidden.
	 */
	private void myInit() {
		mRootView.setVisibility(View.VISIBLE);
		// enableSave answers false exactly once after isClickView has been cleared, and sets it
		// back to true. setViews and setViewsDefualtVaule clear isClickView around their
		// programmatic updates so those updates are not treated as user edits.
		mAddCode = new CalendarDao.AddCode() {

			@Override
			public boolean enableSave() {
				if (!isClickView) {
					isClickView = true;
					return false;
				} else {
					return true;
				}
			}

			@Override
			public void onSaveToService(CalendarDao dao, Date date) {
				if (MsicUtil.isLogined()) {
					CalendarInfo byDate = dao.findByDate(date);
					CalendarBean cb = byDate.toCalendarBean();
					TaskApi.startTask("upLoadRecored", mFjjCallBack, cb, date);
				}
			}
		};
		CalendarDao.setAddCode(mAddCode);
		initViews();
		// Needs expCalendarView and its chosen date already in place; initCalendarView sets them
		// during initView.
		CalendarInfo byDate = CalendarDao.getDao(context).findByDate(
				expCalendarView.mCurrentChooseDate.toDate3());
		setViews(byDate);
		rl_empty.setVisibility(View.GONE);
		ll_views.setVisibility(View.VISIBLE);
	}

	/**
	 * Caches the views used by state switching and setViews. Views that only the editors use are
	 * looked up inside initViews. The record image button uses this pager as its click listener.
	 */
	private void findViewByIds() {
		rb_sleep_good = (RadioButton) mRootView.findViewById(R.id.rb_sleep_good);
		rb_sleep_normal = (RadioButton) mRootView.findViewById(R.id.rb_sleep_normal);
		rb_sleep_bad = (RadioButton) mRootView.findViewById(R.id.rb_sleep_bad);
		rb_sleep_bug = (RadioButton) mRootView.findViewById(R.id.rb_sleep_bug);
		ss_moke_love = (SlideSwitch) mRootView.findViewById(R.id.ss_moke_love);
		tv_ml_birth = (TextView) mRootView.findViewById(R.id.tv_ml_birth);
		rb_mood_normal = (RadioButton) mRootView.findViewById(R.id.rb_mood_normal);
		rb_mood_bad = (RadioButton) mRootView.findViewById(R.id.rb_mood_bad);
		rb_mood_bug = (RadioButton) mRootView.findViewById(R.id.rb_mood_bug);
		rb_mood_good = (RadioButton) mRootView.findViewById(R.id.rb_mood_good);
		tv_lunar = (TextView) mRootView.findViewById(R.id.tv_lunar);
		tv_inspect_tip = (TextView) mRootView.findViewById(R.id.tv_inspect_tip);
		rl_mood = mRootView.findViewById(R.id.rl_mood);
		ll_love = mRootView.findViewById(R.id.ll_love);
		rl_ml_birth = mRootView.findViewById(R.id.rl_ml_birth);
		rl_temperature = mRootView.findViewById(R.id.rl_temperature);
		rl_weight = mRootView.findViewById(R.id.rl_weight);
		rl_symptom = mRootView.findViewById(R.id.rl_symptom);
		rl_habit = mRootView.findViewById(R.id.rl_habit);
		rl_remark = mRootView.findViewById(R.id.rl_remark);
		rl_fetal_heart = mRootView.findViewById(R.id.rl_fetal_heart);
		rl_fetal_movement = mRootView.findViewById(R.id.rl_fetal_movement);
		rl_blood_pressure = mRootView.findViewById(R.id.rl_blood_pressure);
		ll_sleep = mRootView.findViewById(R.id.ll_sleep);
		ll_views = mRootView.findViewById(R.id.ll_views);
		ll_gone_view = mRootView.findViewById(R.id.ll_gone_view);
		lv_calendar = (ListView) mRootView.findViewById(R.id.lv_calendar);
		iv_calendar_record = (ImageView) mRootView.findViewById(R.id.iv_calendar_record);
		iv_calendar_record.setOnClickListener(this);
		rl_empty = mRootView.findViewById(R.id.rl_empty);
		tv_back = mRootView.findViewById(R.id.tv_goback);
		ss_inspect  = (SlideSwitch)mRootView.findViewById(R.id.ss_inspect);
	}

	/**
	 * Wires every editor on the page. Each dialog or toggle writes one backtick-quoted column for
	 * expCalendarView.mCurrentChooseDate, so the same widget edits whichever day is currently
	 * chosen. Most editors also send a moduleClick task with a module code when opened.
	 */
	private void initViews() {


		mRootView.findViewById(R.id.iv_analysis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-pregnant user goes to the growth detail screen. A pregnant user goes to
				// health analysis with the chosen date passed as epoch milliseconds.
				String locationState = MsicUtil.getState();//获取用户状态，孕期或潜准备
				if (!locationState.equals(UserConstant.Type_Pregnant)) {
					Intent intent = new Intent(context, GrowDetailActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, HealthAnalysisActivity.class);
					intent.putExtra("date",expCalendarView.mCurrentChooseDate.toDate3().getTime());
					context.startActivity(intent);
				}
			}
		});
		mRootView.findViewById(R.id.iv_im).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, SiXinActivity.class);
				context.startActivity(intent);
			}
		});






		tv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backToday();
			}
		});
		// Row visibility must be applied here, after the views are found and before the record is
		// loaded.
		hideOrShowViews();
		mRootView.findViewById(R.id.v_goto_today).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						backToday();
					}
				});
		// Year/month jump. The header text "YYYY / MM" is split at "/", trimmed, and given the 年
		// or 月 suffix to find the wheel items, for example "MM" becomes "MM月". OK travels to day 1
		// of the picked month, with the numbers read from the wheel labels by MsicUtil.getNumber.
		mRootView.findViewById(R.id.main_YYMM_Tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View tv) {
						new MsicUtil().showDialog(context,
								R.layout.view_selector_double, "选择日期",
								new OnShowDialogListener() {
									@Override
									public void onDisplayBack(
											WheelView first, WheelView second,
											WheelView third) {
										String text = ((TextView) tv).getText()
												.toString();
										if (!text.equals("未记录")) {
											String[] split = text.split("/");
											first.setCurrentItem(first
													.getViewAdapter()
													.getItemIndexByText(
															split[0].trim()
																	+ "年"));
											second.setCurrentItem(second
													.getViewAdapter()
													.getItemIndexByText(
															split[1].trim()
																	+ "月"));
										}
									}

									@Override
									public void onOkClick(WheelView first,
											WheelView second, WheelView third) {
										String year = (String) first.getViewAdapter()
												.getItemText(first.getCurrentItem());
										String mouth = (String) second.getViewAdapter()
												.getItemText(second.getCurrentItem());

										expCalendarView.travelTo(new DateData(MsicUtil
												.getNumber(year), MsicUtil
												.getNumber(mouth), 1));
									}

								}, MsicUtil.getYearData(), MsicUtil.getMouthData());

					}
				});
		// Mood radio handler. It stores the button's code (1 good, 2 normal, 3 bad) as text, or
		// "0" when the button is no longer checked, in the Mood column.
		class MoodClickLstn implements OnClickListener {
			private int mood = 0;

			public MoodClickLstn(int mood) {
				this.mood = mood;
			}

			@Override
			public void onClick(View v) {
				boolean checked = ((RadioButton) v).isChecked();
				String s = checked ? "" + mood : "0";
				ContentValues values = new ContentValues();
				values.put("`Mood`", s);
				CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(),
								values);
			}

		}
		rb_mood_good.setOnClickListener(new MoodClickLstn(1));
		rb_mood_normal.setOnClickListener(new MoodClickLstn(2));
		rb_mood_bad.setOnClickListener(new MoodClickLstn(3));

		// Love switch. It shows or hides the contraception row, logs a module click and saves the
		// boolean Love flag for the chosen day.
		ss_moke_love.setSlideListener(new SlideSwitch.SlideListener() {

			@Override
			public void open() {
				rl_ml_birth.setVisibility(View.VISIBLE);
				saveLoveState(true);
			}

			@Override
			public void close() {
				rl_ml_birth.setVisibility(View.GONE);
				saveLoveState(false);
			}

			private void saveLoveState(boolean ft) {
				TaskApi.startTask("moduleClick", null ,"03008");
				ContentValues values = new ContentValues();
				values.put("`Love`", ft);
				CalendarDao.getDao(context)
						.saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
			}
		});
		// Contraception picker on a non-cyclic wheel. It preselects the current label unless that
		// label reads 未记录. OK saves the code from loveBirthTextToCode. The dismiss callback resets
		// the label to 未记录 and stores an empty code.
		tv_ml_birth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View tv) {
				new MsicUtil().showDialog(context, R.layout.view_selector, "避孕措施",
						new OnShowDialogListener() {
							@Override
							public void onDisplayBack(WheelView first,
													  WheelView second, WheelView third) {
								first.setCyclic(false);

								String text = ((TextView) tv).getText().toString();
								if (!text.equals("未记录")) {
									first.setCurrentItem(first.getViewAdapter()
											.getItemIndexByText(text));
								}
							}

							@Override
							public void onOkClick(WheelView first,
												  WheelView second, WheelView third) {
								String firstValue = (String) first.getViewAdapter()
										.getItemText(first.getCurrentItem());
								String text = firstValue;
								((TextView) tv).setText(text);
								ContentValues values = new ContentValues();
								values.put("`LoveBirth`",
										MsicUtil.loveBirthTextToCode(text));
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate.toDate3(),
										values);
							}

							@Override
							public void onDismiss(WheelView first, WheelView second,
												  WheelView three, WheelView four, WheelView five) {
								((TextView) tv).setText("未记录");
								ContentValues values = new ContentValues();
								values.put("`LoveBirth`", "");
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate.toDate3(),
										values);

							}

						}, new String[][] { { "无措施", "体外排精", "避孕套", "紧急避孕药", "短效避孕药" } });
			}
		});
		tv_weight = (TextView) mRootView.findViewById(R.id.tv_weight);
		// Weight picker with an integer wheel and a decimal wheel. To preselect, the label is
		// split at the dot, for example "55.5" gives "55" and "5", which match the items "55" and
		// ".5". OK concatenates the two items back into "55.5" and saves that text.
		tv_weight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View tv) {
				new MsicUtil().showDialog(context, R.layout.dialog_weight, "体 重",
						new OnShowDialogListener() {

							@Override
							public void onDisplayBack(WheelView first,
													  WheelView second, WheelView three) {
								String text = ((TextView) tv).getText().toString();
								if (!text.equals("未记录")) {
									String[] split = text.split("\\.");
									first.setCurrentItem(first.getViewAdapter()
											.getItemIndexByText(split[0].replace("kg", "")));
									// A label without a fractional part leaves the second wheel
									// where it was.
									if (split.length > 1)
										second.setCurrentItem(second.getViewAdapter()
												.getItemIndexByText("." + split[1]));

								}
							}

							@Override
							public void onOkClick(WheelView first,
												  WheelView second, WheelView three) {

								String weight_first = (String) first.getViewAdapter()
										.getItemText(first.getCurrentItem());
								String weight_second = (String) second.getViewAdapter()
										.getItemText(second.getCurrentItem());
								String text = weight_first + weight_second;
								((TextView) tv).setText(text);
								ContentValues values = new ContentValues();
								values.put("`Weight`", text);
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate.toDate3(),
										values);
							}

							@Override
							public void onDismiss(WheelView one, WheelView two,
												  WheelView three, WheelView four, WheelView five) {
								((TextView) tv).setText("未记录");
								ContentValues values = new ContentValues();
								values.put("`Weight`", "");
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate.toDate3(),
										values);

							}

						}, MsicUtil.getWeightData_first(), MsicUtil.getWeightData_second());
				TaskApi.startTask("moduleClick", null, "03001");
			}
		});
		tv_temperature = (TextView) mRootView.findViewById(R.id.tv_temperature);
		// Temperature picker, built the same way as weight: for example "36.5" preselects "36" and
		// ".5". Unlike weight, this prefill reads split[1] unconditionally, so it needs a dot in
		// any label other than 未记录.
		tv_temperature.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View tv) {
				new MsicUtil().showDialog(context, R.layout.dialog_temperature, "体 温",
						new OnShowDialogListener() {

							@Override
							public void onDisplayBack(WheelView first, WheelView second, WheelView third) {
								String text = ((TextView) tv).getText().toString();
								if (!text.equals("未记录")) {
									String[] split = text.split("\\.");
									first.setCurrentItem(first.getViewAdapter().getItemIndexByText(split[0]));
									second.setCurrentItem(second.getViewAdapter().getItemIndexByText("." + split[1]));

								}
							}

							@Override
							public void onOkClick(WheelView first, WheelView second, WheelView third) {
								String firstVaule = (String) first.getViewAdapter()
										.getItemText(first.getCurrentItem());
								String secondVaule = (String) second.getViewAdapter()
										.getItemText(second.getCurrentItem());
								String text = firstVaule+secondVaule;
								((TextView)tv).setText(text);
								ContentValues values = new ContentValues();
								values.put("`Temperature`", text);
								CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
							}

							@Override
							public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
								((TextView) tv).setText("未记录");
								ContentValues values = new ContentValues();
								values.put("`Temperature`", "");
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate.toDate3(),
										values);
							}
						}, MsicUtil.getTemperatureData_first(),
						MsicUtil.getTemperatureData_second());
				TaskApi.startTask("moduleClick", null ,"03002");
			}
		});
		tv_symptom = (TextView) mRootView.findViewById(R.id.tv_symptom);
		// Symptom picker. It collects every CheckBox in the dialog layout and pre-checks those
		// whose text appears in the current label. OK joins the checked texts with commas, for
		// example "A,B". With none checked it stores and shows the literal 未记录. Close clears the
		// column to "".
		tv_symptom.setOnClickListener(new OnClickListener() {
			private List<CheckBox> allItems;

			@Override
			public void onClick(final View tv) {
				final Dialog dialog = new trycathDialog(context, R.style.dialog);

			   final ViewGroup selectorView = (ViewGroup) View.inflate(context, R.layout.dialog_symptom,null);
				dialog.setContentView(selectorView);
				dialog.show();
				allItems = getAllItems(selectorView);
				String items = ((TextView) tv).getText().toString();
				for (final CheckBox allItem : allItems) {
					// Matching is by substring, so a symptom whose text appears inside another
					// selected symptom's text is also pre-checked.
					boolean contains = items.contains(allItem.getText().toString()) ;
					if (contains){
						allItem.setChecked(true);
					}
				}
				selectorView.findViewById(R.id.tv_ok).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								StringBuilder sb = new StringBuilder();
								for (CheckBox allItem : allItems) {
									if (allItem.isChecked()) {
										sb.append(allItem.getText().toString());
										sb.append(",");
									}

								}
								// Drops the trailing comma added after the last item.
								if (sb.length() > 0) {
									sb.deleteCharAt(sb.length() - 1);
									sb = new StringBuilder(sb.toString());
								} else {
									sb.append("未记录");
								}

								((TextView) tv).setText(sb.toString());

								ContentValues values = new ContentValues();
								values.put("`Symptom`", sb.toString());
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate.toDate3(),
										values);
								dialog.dismiss();
							}
						});
				selectorView.findViewById(R.id.v_close).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								((TextView) tv).setText("未记录");
								ContentValues values = new ContentValues();
								values.put("`Symptom`", "");
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate.toDate3(),
										values);
								dialog.dismiss();
							}

						});
				TaskApi.startTask("moduleClick", null, "03003");
			}

			// Depth-first walk over the dialog's view tree. It returns CheckBoxes in layout order,
			// which decides the order of names in the saved text.
			private List<CheckBox> getAllItems(ViewGroup group) {
				List<CheckBox> cbs = new ArrayList<CheckBox>();

				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {
					View childAt = group.getChildAt(i);
					if (childAt instanceof ViewGroup) {
						cbs.addAll(getAllItems((ViewGroup) childAt));
					} else if (childAt instanceof CheckBox) {
						cbs.add((CheckBox) childAt);
					}
				}
				return cbs;
			}
		});

		tv_blood_pressure = (TextView) mRootView.findViewById(R.id.tv_blood_pressure);
		// Blood pressure picker. OK stores "120/80" in the column and shows "120/80(mmHg)". The
		// prefill removes "(mmHg)" and splits at "/" to preselect "120" and "80" on the two
		// wheels.
		tv_blood_pressure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View tv) {
				new MsicUtil().showDialog(context,
						R.layout.dialog_blood_pressure_selector, "血 压",
						new OnShowDialogListener() {

					@Override
						public void onDisplayBack(WheelView first,
							WheelView second, WheelView third) {
					String text = ((TextView) tv).getText()
							.toString();
					if (!text.equals("未记录")) {
						String[] split = text.replace("(mmHg)", "").split("/");
						first.setCurrentItem(first.getViewAdapter()
								.getItemIndexByText(split[0]));
						second.setCurrentItem(second.getViewAdapter()
								.getItemIndexByText(split[1]));

					}
				}

				@Override
				public void onOkClick(WheelView first,
						WheelView second, WheelView third) {


						String firstVaule = (String) first.getViewAdapter()
								.getItemText(first.getCurrentItem());
						String secondVaule = (String) second.getViewAdapter()
								.getItemText(second.getCurrentItem());

					String text = firstVaule + "/" + secondVaule;
					((TextView) tv).setText(text+ "(mmHg)");

						ContentValues values = new ContentValues();
						values.put("`BloodPressure`", text);
						CalendarDao.getDao(context).saveCalInfo(
								expCalendarView.mCurrentChooseDate.toDate3(),
								values);
				}

                    @Override
                    public void onDismiss(WheelView first, WheelView second, WheelView third, WheelView four, WheelView five) {
						((TextView) tv).setText("未记录");
						ContentValues values = new ContentValues();
						values.put("`BloodPressure`", "");
						CalendarDao.getDao(context).saveCalInfo(
								expCalendarView.mCurrentChooseDate.toDate3(),
								values);
                    }

					}, MsicUtil.getBloodPressureData(),
						MsicUtil.getBloodPressureData());
				TaskApi.startTask("moduleClick", null, "03007");
			}
		});
		tv_fetal_heart = (TextView) mRootView.findViewById(R.id.tv_fetal_heart);
		// Fetal heart picker with hour, minute and count wheels. OK shows "每分钟N次" and saves the
		// start time as epoch milliseconds plus the count. Dismiss sets the count to 0 and leaves
		// the start time stored.
		tv_fetal_heart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View tv) {
				new MsicUtil().showDialog(context,
						R.layout.dialog_fetal_heart, "胎 心",
						new OnShowDialogListener() {

							@Override
							public void onDisplayBack(WheelView first,
													  WheelView second,
													  WheelView third) {

								String text = ((TextView) tv).getText()
										.toString();
								if (!text.equals("未记录")) {
									// The count comes from the digits in the label, for example
									// "每分钟140次" gives 140. Hour and minute come from the stored
									// row, so this prefill needs a row for the chosen date.
									text = text.trim();
									text = ""
											+ MsicUtil.getNumber(text);
									third.setCurrentItem(third.getViewAdapter()
											.getItemIndexByText(text));

									CalendarInfo byDate = CalendarDao.getDao(
											context).findByDate(
											expCalendarView.mCurrentChooseDate
													.toDate3());
									Date date = new Date(
											byDate.mFetalHeart_StartTime);
									first.setCurrentItem(first
											.getViewAdapter()
											.getItemIndexByText(
													String.format("%02d",
															date.getHours())));
									second.setCurrentItem(second
											.getViewAdapter()
											.getItemIndexByText(
													String.format("%02d",
															date.getMinutes())));
								}
							}

							@Override
							public void onOkClick(WheelView first,
												  WheelView second,
												  WheelView third) {
								String firstVaule = (String) first.getViewAdapter()
										.getItemText(first.getCurrentItem());
								String secondVaule = (String) second.getViewAdapter()
										.getItemText(second.getCurrentItem());
								String thirdVaule = (String) third.getViewAdapter()
										.getItemText(third.getCurrentItem());

								int hours = Integer.parseInt(firstVaule);
								int minute = Integer.parseInt(secondVaule);

								// Only the hour and minute of this Date are read back, through
								// getHours and getMinutes in the prefill, so the fixed year, month
								// and day never reach the screen.
								Date myDate = new Date(1991, 5, 22, hours,
										minute);
								((TextView) tv).setText("每分钟" + thirdVaule
										+ "次");

								ContentValues values = new ContentValues();
								values.put("`FetalHeart_StartTime`",
										myDate.getTime());
								values.put("`FetalHeart_Count`",
										thirdVaule);
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate
												.toDate3(), values);

							}

							@Override
							public void onDismiss(WheelView first,
												  WheelView second,
												  WheelView three, WheelView four,WheelView five) {
								((TextView) tv).setText("未记录");
								ContentValues values = new ContentValues();
								values.put("`FetalHeart_Count`", 0);
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate
												.toDate3(), values);
							}

						}, MsicUtil.getHourData(), MsicUtil.getMinuteData(),
						MsicUtil.getFetalHeartCount());
				TaskApi.startTask("moduleClick", null, "03005");
			}
		});
		tv_fetal_movement = (TextView) mRootView.findViewById(R.id.tv_fetal_movement);
		// Fetal movement picker with start hour and minute, end hour and minute, and a count.
		// showDialog_2 passes the dialog into onOkClick_5 so invalid input can keep it open. The
		// prefill takes the digits after "分钟" in the label as the count, and the times from the
		// stored row.
		tv_fetal_movement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View tv) {
				new MsicUtil().showDialog_2(context,
						R.layout.dialog_fetalmovement, "胎 动",
						new OnShowDialogListener() {

							@Override
							public void onDisplayBack(WheelView first,
													  WheelView second,
													  WheelView three, WheelView four,WheelView five) {
								String text = ((TextView) tv).getText()
										.toString();
								if (!text.equals("未记录")) {

									text = text
											.split("分钟")[1];
									text = ""
											+ MsicUtil.getNumber(text);
									five.setCurrentItem(five.getViewAdapter()
											.getItemIndexByText(text));

									CalendarInfo byDate = CalendarDao.getDao(
											context).findByDate(
											expCalendarView.mCurrentChooseDate
													.toDate3());
									Date startTime = new Date(
											byDate.mFetalMovement_StartTime);

									Date endTime = new Date(
											byDate.mFetalMovement_EndTime);
									first.setCurrentItem(first
											.getViewAdapter()
											.getItemIndexByText(
													String.format("%02d",
															startTime
																	.getHours())));
									second.setCurrentItem(second
											.getViewAdapter()
											.getItemIndexByText(
													String.format("%02d",
															startTime
																	.getMinutes())));

									three.setCurrentItem(three
											.getViewAdapter()
											.getItemIndexByText(
													String.format("%02d",
															endTime.getHours())));
									four.setCurrentItem(four
											.getViewAdapter()
											.getItemIndexByText(
													String.format("%02d",
															endTime.getMinutes())));
								}
							}

							@Override
							public void onOkClick_5(WheelView first,
													WheelView second,
													WheelView three, WheelView four, WheelView five,final Dialog mDialog_2) {

								String firstVaule = (String) first.getViewAdapter()
										.getItemText(first.getCurrentItem());
								String secondVaule = (String) second.getViewAdapter()
										.getItemText(second.getCurrentItem());
								String thirdVaule = (String) three.getViewAdapter()
										.getItemText(three.getCurrentItem());
								String fourVaule = (String) four.getViewAdapter()
										.getItemText(four.getCurrentItem());
								String fiveVaule = (String) five.getViewAdapter()
										.getItemText(five.getCurrentItem());

								int startHours = Integer.parseInt(firstVaule);
								int startMinute = Integer.parseInt(secondVaule);

								int endHours = Integer.parseInt(thirdVaule);
								int endMinute = Integer.parseInt(fourVaule);

								int y = expCalendarView.mCurrentChooseDate
										.getYear();
								int m = expCalendarView.mCurrentChooseDate
										.getMonth();
								int d = expCalendarView.mCurrentChooseDate
										.getDay();

								// Both times use the chosen date's fields, and only their
								// difference is used. For example 09:30 to 10:15 gives 2,700,000
								// ms. Zero or negative spans are rejected with a toast and the
								// dialog stays open.
								Date startTime = new Date(y, m, d, startHours,
										startMinute);
								Date endTime = new Date(y, m, d, endHours,
										endMinute);
								long duration = endTime.getTime()
										- startTime.getTime();

								if (duration <= 0) {
									FjjUtil.showSafeToast("检测时间太短了吧？");
									return;
								}


								String s = FjjUtil
										.millisecondToHour(duration);
									((TextView) tv).setText(s + "：" + fiveVaule +
											"次");
									ContentValues values = new ContentValues();
									values.put("`FetalMovement_StartTime`",
											startTime.getTime());
									values.put("`FetalMovement_EndTime`",
											endTime.getTime());
									values.put("`FetalMovement_Count`",
											fiveVaule);
									CalendarDao.getDao(context).saveCalInfo(
											expCalendarView.mCurrentChooseDate
													.toDate3(), values);
									// The dialog is closed only after a valid span has been saved.
									mDialog_2.dismiss();


								}

							@Override
							public void onDismiss(WheelView first,
												  WheelView second,
												  WheelView three, WheelView four,WheelView five) {
								((TextView) tv).setText("未记录");
								ContentValues values = new ContentValues();
								// Clearing zeroes all three columns, so setViews sees a duration
								// of 0 and shows 未记录.
								values.put("`FetalMovement_StartTime`", 0);
								values.put("`FetalMovement_EndTime`", 0);
								values.put("`FetalMovement_Count`", 0);
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate
												.toDate3(), values);
							}

						}, MsicUtil.getHourData(), MsicUtil.getMinuteData(),
						MsicUtil.getHourData(), MsicUtil.getMinuteData(),
						MsicUtil.getFetalMovementCount());
				TaskApi.startTask("moduleClick", null, "03006");
			}
		});

		// Habit handler shared by all six boxes. On every click it rebuilds the whole list from
		// the current box states: for example boxes 1 and 4 checked give "1,4", and none give "".
		// setViews parses the same format back.
		OnClickListener habitListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				TaskApi.startTask("moduleClick", null, "03004");
				if (cb_habit1.isChecked()) {
					sb.append("1").append(",");
				}
				if (cb_habit2.isChecked()) {
					sb.append("2").append(",");
				}
				if (cb_habit3.isChecked()) {
					sb.append("3").append(",");
				}
				if (cb_habit4.isChecked()) {
					sb.append("4").append(",");
				}
				if (cb_habit5.isChecked()) {
					sb.append("5").append(",");
				}
				if (cb_habit6.isChecked()) {
					sb.append("6").append(",");
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				ContentValues values = new ContentValues();
				values.put("`Habit`", sb.toString());
				CalendarDao.getDao(context).saveCalInfo(expCalendarView.mCurrentChooseDate.toDate3(), values);
			}
		};
		// The boxes are looked up after the listener is created. The listener reads the fields
		// only at click time, so this order is fine.
		cb_habit1 = (CheckBox) mRootView.findViewById(R.id.cb_habit1);
		cb_habit2 = (CheckBox) mRootView.findViewById(R.id.cb_habit2);
		cb_habit3 = (CheckBox) mRootView.findViewById(R.id.cb_habit3);
		cb_habit4 = (CheckBox) mRootView.findViewById(R.id.cb_habit4);
		cb_habit5 = (CheckBox) mRootView.findViewById(R.id.cb_habit5);
		cb_habit6 = (CheckBox) mRootView.findViewById(R.id.cb_habit6);
		cb_habit1.setOnClickListener(habitListener);
		cb_habit2.setOnClickListener(habitListener);
		cb_habit3.setOnClickListener(habitListener);
		cb_habit4.setOnClickListener(habitListener);
		cb_habit5.setOnClickListener(habitListener);
		cb_habit6.setOnClickListener(habitListener);

		final View ll_ll_sleep = mRootView.findViewById(R.id.ll_ll_sleep);
		ss_sleep = (SlideSwitch) mRootView.findViewById(R.id.ss_sleep);
		final TextView tv_sleep = (TextView) mRootView.findViewById(R.id.tv_sleep);
		tv_sleep.setOnClickListener(new OnClickListener() {
			// Selects which side the wheels edit: 0 for the left (sleep) labels, 1 for the right
			// (wake) labels. It lives on the listener, so it persists between dialog openings
			// until the left pane's click resets it.
			private int mCurrentTarget = 0;

			@Override
			public void onClick(final View tv) {
				final Dialog dialog = new trycathDialog(context, R.style.dialog);
				dialog.setContentView(R.layout.dialog_sleep_time);
				dialog.show();
				final TextView tv_left_date = (TextView) dialog
						.findViewById(R.id.tv_left_date);
				final TextView tv_left_hour = (TextView) dialog
						.findViewById(R.id.tv_left_hour);
				final TextView tv_left_minute = (TextView) dialog
						.findViewById(R.id.tv_left_minute);
				final TextView tv_right_date = (TextView) dialog
						.findViewById(R.id.tv_right_date);
				final TextView tv_right_hour = (TextView) dialog
						.findViewById(R.id.tv_right_hour);
				final TextView tv_right_minute = (TextView) dialog
						.findViewById(R.id.tv_right_minute);

				final WheelView frist = (WheelView) dialog
						.findViewById(R.id.wv_first);
				frist.setCyclic(false);
				// The date wheel offers exactly two items, the chosen day and the next day, both
				// as "M月D日". DateData months are used as they are, and java.util.Date months get
				// +1 because they start at 0. addDays rolls the second item into the next month
				// when needed.
				final DateData currentChooseDate = expCalendarView.mCurrentChooseDate;
				String month = currentChooseDate.getMonth() + "月";
				String day = currentChooseDate.getDay() + "日";
				String[] items = new String[2];
				items[0] = month + day;
				Date date = FjjDateUtil.addDays(currentChooseDate.toDate3(), 1);
				month = (date.getMonth() + 1) + "月";
				day = date.getDate() + "日";
				items[1] = month + day;
				frist.setViewAdapter(new ArrayWheelAdapter<String>(context, items));

				final WheelView second = (WheelView) dialog.findViewById(R.id.wv_second);
				second.setViewAdapter(new ArrayWheelAdapter<String>(context,
						MsicUtil.getHourData()));

				final WheelView third = (WheelView) dialog.findViewById(R.id.wv_third);
				third.setViewAdapter(new ArrayWheelAdapter<String>(context,
						MsicUtil.getMinuteData()));

				CalendarInfo currentData = CalendarDao.getDao(context).findByDate(expCalendarView.mCurrentChooseDate.toDate3());
				// The stored SleepDuration has the form "M月D日 HH:mm!M月D日 HH:mm!millis". Its first
				// two parts refill the six labels. With no stored value, the labels default to the
				// two wheel dates at 00:00.
				if (currentData != null
						&& !FjjStringUtil.isNull(currentData.mSleepDuration)) {

					String[] leftRight = currentData.mSleepDuration
							.split("!");

					String[] dateTime = leftRight[0].split(" ");
					tv_left_date.setText(dateTime[0]);
					String[] hourMinute = dateTime[1].split(":");
					tv_left_hour.setText(hourMinute[0]);
					tv_left_minute.setText(hourMinute[1]);
					dateTime = leftRight[1].split(" ");
					tv_right_date.setText(dateTime[0]);
					hourMinute = dateTime[1].split(":");
					tv_right_hour.setText(hourMinute[0]);
					tv_right_minute.setText(hourMinute[1]);

				} else {
					tv_left_date.setText(items[0]);
					tv_right_date.setText(items[1]);
					tv_left_hour.setText("00");
					tv_left_minute.setText("00");
					tv_right_hour.setText("00");
					tv_right_minute.setText("00");
				}
				final View rl_left = dialog.findViewById(R.id.rl_left);
				final View rl_right = dialog.findViewById(R.id.rl_right);

				// Selecting the left pane highlights it, points the wheels at the left labels and
				// moves each wheel to that label's value.
				rl_left.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						v.setBackgroundColor(Color.parseColor("#F3F3F3"));
						rl_right.setBackgroundColor(Color.WHITE);
						mCurrentTarget = 0;
						String value = tv_left_date.getText().toString().trim();
						frist.setCurrentItem(frist.getViewAdapter().getItemIndexByText(value));
						frist.highlightChooseItem();
						value = tv_left_hour.getText().toString().trim();
						second.setCurrentItem(second.getViewAdapter().getItemIndexByText(value));
						second.highlightChooseItem();
						value = tv_left_minute.getText().toString().trim();
						third.setCurrentItem(third.getViewAdapter().getItemIndexByText(value));
						third.highlightChooseItem();
					}
				});

				// 打开时默认选中左侧（入睡时间）
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						rl_left.performClick();
					}
				}, 1);

				rl_right.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setBackgroundColor(Color.parseColor("#F3F3F3"));
						rl_left.setBackgroundColor(Color.WHITE);
						mCurrentTarget = 1;

						String value = tv_right_date.getText().toString().trim();
						frist.setCurrentItem(frist.getViewAdapter().getItemIndexByText(value));
						frist.highlightChooseItem();

						value = tv_right_hour.getText().toString().trim();
						second.setCurrentItem(second.getViewAdapter().getItemIndexByText(value));
						second.highlightChooseItem();

						value = tv_right_minute.getText().toString().trim();
						third.setCurrentItem(third.getViewAdapter().getItemIndexByText(value));
						third.highlightChooseItem();
					}
				});
				// The three change listeners copy each wheel's new item into the label of the side
				// currently selected by mCurrentTarget.
				frist.addChangingListener(new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {

						(mCurrentTarget == 0 ? tv_left_date : tv_right_date)
								.setText(frist.getViewAdapter().getItemText(newValue));
					}
				});
				second.addChangingListener(new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {

						(mCurrentTarget == 0 ? tv_left_hour : tv_right_hour)
								.setText(second.getViewAdapter().getItemText(newValue));
					}
				});
				third.addChangingListener(new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {

						(mCurrentTarget == 0 ? tv_left_minute : tv_right_minute)
								.setText(third.getViewAdapter().getItemText(newValue));
					}
				});

				// OK rebuilds both times from the labels, stores "start!end!millis" and turns the
				// sleep switch on. A span of zero or less is rejected with a toast and the dialog
				// stays open.
				dialog.findViewById(R.id.tv_ok).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								String s = tv_left_date.getText().toString();

								String[] mouth = s.split("月");
								String[] day = mouth[1].split("日");

								String hour = tv_left_hour.getText().toString();
								String minute = tv_left_minute.getText()
										.toString();
								String duration = s + " " + hour + ":" + minute;
								// Only the span between the two Dates is used, so both take a fixed
								// year argument, the end the next one when it goes from December into
								// January. Month and day come from the "M月D日"
								// text, and hour and minute come from the labels.
								Date date1 = new Date(1991, Integer
										.parseInt(mouth[0]) - 1, Integer
										.parseInt(day[0]), Integer
										.parseInt(hour), Integer
										.parseInt(minute));

								s = tv_right_date.getText().toString();

								mouth = s.split("月");
								day = mouth[1].split("日");

								hour = tv_right_hour.getText().toString();
								minute = tv_right_minute.getText().toString();
								duration += "!";
								duration += s + " " + hour + ":" + minute;
								Date date2 = new Date(date1.getMonth() == 11 && Integer
										.parseInt(mouth[0]) == 1 ? 1992 : 1991, Integer
										.parseInt(mouth[0]) - 1, Integer
										.parseInt(day[0]), Integer
										.parseInt(hour), Integer
										.parseInt(minute));
								// Example: 3月5日 23:30 to 3月6日 07:00 gives 27,000,000 ms, and
								// 12月31日 23:00 to 1月1日 06:00 gives 25,200,000 ms.
								long x = date2.getTime() - date1.getTime();
								if (x <= 0) {
									FjjUtil.showSafeToast("睡眠时长太短了吧？");
									return;
								}
								duration += "!" + x;

								ContentValues values = new ContentValues();
								values.put("`SleepDuration`", duration);
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate
												.toDate3(), values);
								ss_sleep.setState(true);
								dialog.dismiss();
							}
						});

				// Close resets the tapped label and clears the stored sleep span.
				dialog.findViewById(R.id.v_close).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								((TextView) tv).setText("未记录");
								ContentValues values = new ContentValues();
								values.put("`SleepDuration`", "");
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate
												.toDate3(), values);
								dialog.dismiss();
							}

						});
			}
		});
		// Sleep switch. It shows or hides the sleep detail row and saves the Sleep flag with the
		// three-argument saveCalInfo and false. It then refreshes the label from the third "!"
		// field of the stored span, for example 27000000 formatted by millisecondToHour, or shows
		// 未记录 when no span exists.
		ss_sleep.setSlideListener(new SlideSwitch.SlideListener() {

			@Override
			public void open() {
				setSleep(true);

			}

			@Override
			public void close() {
				setSleep(false);
			}

			private void setSleep(boolean ft) {
				TaskApi.startTask("moduleClick", null, "03012");
				ll_ll_sleep.setVisibility(ft ? View.VISIBLE : View.GONE);
				ContentValues values = new ContentValues();
				values.put("`Sleep`", ft);
				CalendarDao.getDao(context).saveCalInfo(
						expCalendarView.mCurrentChooseDate.toDate3(), values, false);

				CalendarInfo calInfo = CalendarDao.getDao(context)
						.findByDate(expCalendarView.mCurrentChooseDate.toDate3());
				if (calInfo != null && !FjjStringUtil.isNull(calInfo.mSleepDuration)) {
					String hour = FjjUtil
							.millisecondToHour(Long.parseLong(calInfo.mSleepDuration
									.split("!")[2]));
					tv_sleep.setText(hour);
				} else {
					tv_sleep.setText("未记录");
				}
			}
		});
		// Sleep quality handler. It stores 1, 2 or 3 as an integer in SleepQuality, or 0 when the
		// button is no longer checked. Mood, by contrast, is stored as text.
		class SleepQuelityListener implements OnClickListener {
			private int sleepQuelity;

			public SleepQuelityListener(int sleepQuelity) {
				this.sleepQuelity = sleepQuelity;
			}

			@Override
			public void onClick(View v) {
				boolean checked = ((RadioButton) v).isChecked();
				int i = checked ? sleepQuelity : 0;
				ContentValues values = new ContentValues();
				values.put("`SleepQuality`", i);
				CalendarDao.getDao(context).saveCalInfo(
						expCalendarView.mCurrentChooseDate.toDate3(), values);
			}

		}
		rb_sleep_good.setOnClickListener(new SleepQuelityListener(1));
		rb_sleep_normal.setOnClickListener(new SleepQuelityListener(2));
		rb_sleep_bad.setOnClickListener(new SleepQuelityListener(3));
		tv_remark_1 = (TextView) mRootView.findViewById(R.id.tv_remark_1);
		tv_remark_2 = (TextView) mRootView.findViewById(R.id.tv_remark_2);
		// Remark editor shared by both remark labels, which setViews fills from the same column.
		// Touching outside does not cancel the dialog. OK with empty text stores "" and shows 未记录.
		// Close always clears.
		OnClickListener l = new OnClickListener() {

			@Override
			public void onClick(final View tv) {
				final Dialog dialog = new trycathDialog(context, R.style.dialog);
				View selectorView = View.inflate(context, R.layout.dialog_remark,
						null);
				dialog.setContentView(selectorView);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				String text = ((TextView) tv).getText().toString();
				final EditText et_text = (EditText) selectorView
						.findViewById(R.id.et_text);
				if (!text.equals("未记录")) {
					et_text.setText(text);
				}
				selectorView.findViewById(R.id.v_close).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								((TextView) tv).setText("未记录");
								ContentValues values = new ContentValues();
								values.put("`Remark`", "");
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate
												.toDate3(), values);
								dialog.dismiss();
							}

						});

				selectorView.findViewById(R.id.tv_ok).setOnClickListener(

						new OnClickListener() {

							@Override
							public void onClick(View v) {
								String text = et_text.getText().toString();
								if (text.length() == 0) {
									((TextView) tv).setText("未记录");
								} else {
									((TextView) tv).setText(text);
								}
								ContentValues values = new ContentValues();
								values.put("`Remark`", text);
								CalendarDao.getDao(context).saveCalInfo(
										expCalendarView.mCurrentChooseDate
												.toDate3(), values);


								dialog.dismiss();
							}
						});

				TaskApi.startTask("moduleClick", null, "03009");
			}
		};
		tv_remark_1.setOnClickListener(l);
		tv_remark_2.setOnClickListener(l);

		// Opens the full record list for the chosen date with request code 1. The result arrives
		// at the hosting activity.
		mRootView.findViewById(R.id.rl_more_recorde).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						TaskApi.startTask("moduleClick", null, "03010");
						Intent intent = new Intent(context,
								MoreRecoredActivity.class);
						intent.putExtra("date", expCalendarView.mCurrentChooseDate.toDate3()
								.getTime());
						activity.startActivityForResult(intent, 1);
					}
				});
		// Opens the options screen with request code 2, again through the hosting activity.
		mRootView.findViewById(R.id.tv_add_options).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								AddOptionsActivity.class);
						activity.startActivityForResult(intent, 2);
					}
				});
		mRootView.findViewById(R.id.tv_add_todo).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								NewToDoActivity.class);
						intent.putExtra("date", expCalendarView.mCurrentChooseDate.toDate3()
								.getTime());
						context.startActivity(intent);
					}
				});
		// Inspection-date switch. Guests see the switch reset silently and are sent to login.
		// Otherwise the user id, the inspection id found for the chosen date and either the
		// formatted date (on) or "" (off) are posted. The reply refetches the inspection list.
		ss_inspect.setSlideListener(new SlideSwitch.SlideListener() {

			@Override
			public void open() {
				setInspectDate(true);
			}

			@Override
			public void close() {
				setInspectDate(false);
			}

			private void setInspectDate(boolean open) {

				if (!MsicUtil.isLogined()){
					ss_inspect.setStateWithoutAction(false);
					FjjUtil.showSafeToast("请先登录");
					context.startActivity(new Intent(context,LoginActivity.class));
					return;
				}
				Map<String,String> map = new HashMap<String, String>();
				map.put("UserId" ,MyApplication.getUserId_2());
				Date date = expCalendarView.mCurrentChooseDate.toDate3();
				int x = CalendarUtil.findPreTimeByDate(date);
				map.put("InspectId" ,x +"");
				if (open){
					map.put("InspectDate" ,FjjDateUtil.dateToString2(date));
				}else{
					map.put("InspectDate" ,"");
				}
				TaskApi.startTask("setInspectDate", mFjjCallBack, map);
			}
		});
	}

	/**
	 * Helper that saves the given column values for the chosen calendar date.
	 */
	private void updateValues(ContentValues values) {
		CalendarDao dao = CalendarDao.getDao(context);
		Date date = expCalendarView.mCurrentChooseDate.toDate3();
		dao.saveCalInfo(date, values);
	}

	/**
	 * Called after a login. If any locally stored rows were made while logged out, it shows a
	 * non-cancelable dialog on MainActivity.me. "Upload" merges each such row through
	 * updataNoLoginCalInfo. The negative button has no listener, so the rows are left as they are.
	 */
	public static void changeUserDate() {
		CalendarDao dao = CalendarDao.getDao(FjjUtil.getCtx());
		final List<CalendarInfo> allNotLoggedInRecored = dao
				.getAllNotLoggedInRecored();
		if (allNotLoggedInRecored.size() > 0) {
			AlertDialog.Builder adb = new trycathAlertDialogBuilder(
					MainActivity.me);
			adb.setTitle("重要 - 选择日历数据来源");
			adb.setMessage("是否将本机已存在的日历记录【上传】到刚登陆的账号记录中？");
			adb.setPositiveButton("上传", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					for (CalendarInfo info : allNotLoggedInRecored) {
						dao.updataNoLoginCalInfo(info);
					}
				}
			});
			adb.setNegativeButton("否，使用账号中的记录", null);
			adb.setCancelable(false);
			adb.show();
		}
	}

	/**
	 * Sets up the calendar widget with the cell layout and the inspection dates. The header starts
	 * at the system month, with +1 because Calendar.MONTH starts at 0, and then follows each month
	 * change as "YYYY / MM".
	 */
	private void initCalendarView() {
		expCalendarView = (ExpCalendarView) mRootView
				.findViewById(R.id.calendar_exp);
		expCalendarView.setDateCell(R.layout.view_day_cell);
		expCalendarView.setCanJianDates(MainActivity.sCanJianDate);
		YearMonthTv = (TextView) mRootView.findViewById(R.id.main_YYMM_Tv);
		YearMonthTv
				.setText(String.format("%04d",
						java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))
						+ " / "
						+ String.format("%02d",
								java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1));
		expCalendarView.setOnMonthScrollListener(new OnMonthScrollListener() {
			@Override
			public void onMonthScroll(float positionOffset) {
			}

			@Override
			public void onMonthChange(int year, int month) {
				YearMonthTv.setText(String.format("%04d / %02d", year, month));
			}
		});
		expCalendarView.setOnDateClickListener(new OnDateClickListener() {
			// Date tap handler. It switches months for cells of the adjacent month, moves the
			// choose mark, updates the lunar label, picks the editor or journal view and loads the
			// record for the tapped day.
			@Override
			public void onDateClick(View view,final DateData date) {
				 // Unpadded "Y-M-D" text for initPPV. A single-digit month or day stays as one
				 // digit.
				 String dates = date.getYear()+"-"+date.getMonth()+"-"+date.getDay();
                if (sPreSelectedDay == view) {
                    showTipDialog();
                } else {
                    // An invalid cell belongs to a neighbouring month. A low day number such as 2
                    // means the next month, so the pager moves forward. A day of 15 or more, such
                    // as 28, means the previous month, so it moves back and reloads the journal
                    // for that date.
                    if (((DayCellView) view).mIsInvalid) {
                        int day = date.getDay();
                        int currentItem = expCalendarView.getCurrentItem();
                        if (day < 15) {
                            currentItem++;
							ll_gone_view.setVisibility(View.GONE);
                        } else {
                            currentItem--;
							initPPV(dates);
                        }
						expCalendarView.setCurrentItem(currentItem);
                    } else {
                    	// A previously tapped cell exists, so its mark and the mark on the
                    	// calendar's current date cell are both cleared.
                    	if (sPreSelectedDay != null) {
							DayCellView v = (DayCellView) expCalendarView.getViewByDate(expCalendarView.mCurrentChooseDate);
							sPreSelectedDay.setChoose(false);
							if (v != null) {
								v.setChoose(false);
							}
                        } else {
							// First tap since a reset. Tapping the already chosen date only
							// reloads the journal and opens the weather tip. Any other date clears
							// the old cell's mark.
							boolean isCurrentDate = date.equals(expCalendarView.mCurrentChooseDate);
							if(isCurrentDate){
								initPPV(dates);
								showTipDialog();
								return;
							}else{
								DayCellView v = (DayCellView) expCalendarView.getViewByDate(expCalendarView.mCurrentChooseDate);
								if (v != null) {
									v.setChoose(false);
								}
							}
                        }
                        // Records the tapped cell and passes it to CalendarDao.init before marking
                        // it and making its date the calendar's current date. Every editor save
                        // then targets this day.
                        sPreSelectedDay = (DayCellView) view;
                        CalendarDao.init(sPreSelectedDay);

                        sPreSelectedDay.setChoose(true);
                        expCalendarView.setCurrentChooseDate(date);
						String year = "" + date.getYear();
						String mouth = "" + date.getMonth();
						String day = "" + date.getDay();
                    String lunar = ToLunar.getLunar(year,mouth,day);
                    tv_lunar.setText(lunar);
					// The day difference to today decides the layout. A positive value shows the
					// empty panel (pregnant) or hides the journal list (other states). Otherwise
					// the editor (pregnant) or that day's journal is shown.
					int x =DateData.daysSub(date, CurrentCalendar.getCurrentDateData());
					if (state) {
						if (x > 0) {
							showEditView(true, view);
						} else {
							showEditView(false, view);
						}
					} else {
						if (x > 0) {
							ll_gone_view.setVisibility(View.GONE);
						} else {
							initPPV(dates);
						}
					}

                    CalendarInfo calInfo = CalendarDao.getDao(context)
                            .findByDate(date.toDate3());
                    setViews(calInfo);
                }

			}
			}
			// When show is true, the editor is hidden and the empty panel is shown. The inspection
			// switch is then set, without firing its listener, from the cell tag's "IsRecommend"
			// value (1 means on); with no tag it is off.
			private void showEditView(final boolean show, View v) {

				ll_views.setVisibility(show
						? View.GONE:View.VISIBLE);
				rl_empty.setVisibility(show? View.VISIBLE : View.GONE);
				if (show) {
					Object tag = v.getTag();
					if (tag != null) {
						int isRecommend = ((Bundle) tag).getInt("IsRecommend");
						ss_inspect.setStateWithoutAction(isRecommend == 1 ? true : false);
					}else{
						ss_inspect.setStateWithoutAction(false);
					}
				}
			}

			// Needs the city from MainActivity. Without one it only logs. With one it requests the
			// weather, and the dialog is built in the getWeather branch of mFjjCallBack.
			private void showTipDialog() {
				String cityName = MainActivity.sCity;
				if (FjjStringUtil.isNull(cityName)){
					MsicUtil.log("城市定位失败!");
				}else {

					TaskApi.startTask("getWeather", mFjjCallBack, cityName);
				}

			}
		});
	}

	/**
	 * Reloads the record for the chosen date into the editor.
	 */
	public void refreshViews() {
		setViews(CalendarDao.getDao(context).findByDate(expCalendarView.mCurrentChooseDate.toDate3()));
	}

	/**
	 * Fills the editor from a row. A null row applies the defaults with isClickView cleared, so
	 * the save hook skips once. Codes outside 1 to 3 select the rb_mood_bug and rb_sleep_bug
	 * buttons. Text values go through MsicUtil.defualtString.
	 */
	public void setViews(CalendarInfo calInfo) {
		{
			android.util.Log.e("setV", "!");
			if (calInfo == null) {
				isClickView = false;
				setViewsDefualtVaule();
				isClickView = true;
			} else {
				switch (calInfo.mMood) {
				case 1:
					rb_mood_good.setChecked(true);
					break;
				case 2:
					rb_mood_normal.setChecked(true);
					break;
				case 3:
					rb_mood_bad.setChecked(true);
					break;
				default:
					rb_mood_bug.setChecked(true);
					break;
				}
				// isClickView is cleared around each switch update so that save is treated as
				// programmatic rather than a user edit.
				isClickView = false;
				ss_moke_love.setStateWithoutAction(calInfo.mMakeLove);
				isClickView = true;
				tv_ml_birth.setText(MsicUtil.loveBirthCodeToText(""
						+ calInfo.mLoveBirth));
				isClickView = false;
				ss_sleep.setState(calInfo.mSleepFlag);
				isClickView = true;
				switch (calInfo.mSleepQuality) {
				case 1:
					rb_sleep_good.setChecked(true);
					break;
				case 2:
					rb_sleep_normal.setChecked(true);
					break;
				case 3:
					rb_sleep_bad.setChecked(true);
					break;
				default:
					rb_sleep_bug.setChecked(true);
					break;
				}
				tv_temperature.setText(MsicUtil.defualtString(calInfo.mTemperature));
				tv_weight.setText(MsicUtil.defualtString(calInfo.mWeight));
				tv_symptom.setText(MsicUtil.defualtString(calInfo.mSymptom));
				tv_blood_pressure.setText(MsicUtil.defualtString(calInfo.mBloodPressure + "(mmHg)"));
				tv_fetal_heart.setText(MsicUtil.defualtString("每分钟"+calInfo.mFetalHeart_Count + "次"));
				// The fetal movement label is shown only for a positive span, for example
				// 2,700,000 ms with a count of 12 gives millisecondToHour's text, then "：12次". A
				// span of zero or less shows 未记录.
				long duration = calInfo.mFetalMovement_EndTime
						- calInfo.mFetalMovement_StartTime;
				if (duration > 0) {
					tv_fetal_movement.setText(MsicUtil.defualtString(FjjUtil
							.millisecondToHour(duration)
							+ "："
							+ calInfo.mFetalMovement_Count + "次"));
				} else {
					tv_fetal_movement.setText("未记录");
				}
				// All habit boxes are cleared first so a row with fewer habits does not keep
				// earlier checks. For example "1,4" then checks boxes 1 and 4.
				cb_habit1.setChecked(false);
				cb_habit2.setChecked(false);
				cb_habit3.setChecked(false);
				cb_habit4.setChecked(false);
				cb_habit5.setChecked(false);
				cb_habit6.setChecked(false);
				if (calInfo.mHabit != null) {
					String[] split = calInfo.mHabit.split(",");
					for (String s : split) {
						if (s.equals("1")) {
							cb_habit1.setChecked(true);
						}
						if (s.equals("2")) {
							cb_habit2.setChecked(true);
						}
						if (s.equals("3")) {
							cb_habit3.setChecked(true);
						}
						if (s.equals("4")) {
							cb_habit4.setChecked(true);
						}
						if (s.equals("5")) {
							cb_habit5.setChecked(true);
						}
						if (s.equals("6")) {
							cb_habit6.setChecked(true);
						}
					}

				}
				// Both remark labels mirror the same column.
				tv_remark_1.setText(MsicUtil.defualtString(calInfo.mRemark));
				tv_remark_2.setText(MsicUtil.defualtString(calInfo.mRemark));
			}
		}
	}

	/**
	 * Shared callback for every server task started with it. The two known error texts (a non-200
	 * status and no network) toast and fall back to myInit, so the page still opens on local data.
	 * Otherwise the action name selects the branch.
	 */
	public FjjHttpCallBack mFjjCallBack = new FjjHttpCallBack() {
		@Override
		public void onHttpResult(String action, String result, Object[] extras) {
			if (result.equals("服务器响应码非200")
					|| result.equals("咦？没有网络了吗~")) {
				FjjUtil.showSafeToast(action + ":" + result);
				loadFailure();
				return;
			}
			switch (action) {
                case "setInspectDate":
				getInspectTimeList();
					break;
                // Builds the weather tip from forecast entries 0 (today) and 1 (tomorrow). The
                // quality reads 优 when the type is 晴 and 良 otherwise. Temperatures are "low/high℃"
                // from the numbers extracted from the text. The remark comes from the chosen day's
                // row. It then requests the class text into tv_yykt.
                case "getWeather":
				WeatherBean wb = GsonUtil.getInstance().fromJson(result,
						WeatherBean.class);
				if (wb != null) {
					final WeatherBean.DataBean.ForecastBean todayWeather = wb.data.forecast.get(0);
                        final WeatherBean.DataBean.ForecastBean tomrrowWeather = wb.data.forecast.get(1);
					final Dialog dialog = new trycathDialog(context, R.style.dialog);
					dialog.setContentView(R.layout.dialog_weather_tip);

					// 修改界面显示
					Window dialogWindow = dialog.getWindow();
					WindowManager m = ((Activity) context).getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
					WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
					// For example, a display 1080 px wide gives a dialog 810 px wide.
					p.width = (int) (d.getWidth() * 0.75); // 宽度设置为屏幕的0.75
					dialogWindow.setAttributes(p);

					dialog.findViewById(R.id.v_close).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();
                        TextView tv_quality1 = (TextView) dialog.findViewById(R.id.tv_quality1);
                        tv_quality1.setText(todayWeather.type.equals("晴") ? "优" : "良");
                        TextView tv_quality2 = (TextView) dialog.findViewById(R.id.tv_quality2);
                        tv_quality2.setText(tomrrowWeather.type.equals("晴") ? "优" : "良");
                        // extractNumber's result is truncated to int, for example 12.0 becomes 12.
                        int low = (int) FjjStringUtil.extractNumber(todayWeather.low);
                        int hight = (int) FjjStringUtil.extractNumber(todayWeather.high);
					String todayTempareture = low + "/" + hight
							+ "℃";
                        low = (int) FjjStringUtil.extractNumber(tomrrowWeather.low);
                        hight = (int) FjjStringUtil.extractNumber(tomrrowWeather.high);
					String tomorrouTempareture = low + "/"
                                + hight + "℃";
					TextView tv_type1 = (TextView) dialog
							.findViewById(R.id.tv_type1);
                        TextView tv_temprature1 = (TextView) dialog.findViewById(R.id.tv_temprature1);
					TextView tv_type2 = (TextView) dialog
							.findViewById(R.id.tv_type2);
					TextView tv_temprature2 = (TextView) dialog
							.findViewById(R.id.tv_temprature2);
						// Stored in a field because the later getYYKT reply writes into it. It is
						// assigned before that task starts.
						tv_yykt = (TextView)dialog.findViewById(R.id.tv_yykt);

                        tv_type1.setText(todayWeather.type);
                        tv_type2.setText(tomrrowWeather.type);
                    tv_temprature1.setText(todayTempareture);
                    tv_temprature2.setText(tomorrouTempareture);

						TextView tv_remark = (TextView) dialog.findViewById(R.id.tv_remark);
					CalendarDao dao = CalendarDao.getDao(context);

						CalendarInfo byDate = dao.findByDate(expCalendarView.mCurrentChooseDate.toDate3());
					if (byDate != null){
							if (FjjStringUtil.isNull(byDate.mRemark)){
								// The default text is only written into the loaded object for
								// display and is not saved.
								byDate.mRemark = "您今天还没有待办事项。";
							}
							tv_remark.setText(byDate.mRemark);
					}else{
						tv_remark.setText("您今天还没有待办事项。");
					}
					TaskApi.startTask("getYYKT", this);
				}
					break;
                case "getYYKT":
				tv_yykt.setText(result);
					break;
                case "upLoadRecored":
				// Marks the uploaded date's row with HasUpDate, taking the date from extras[0]. It
				// uses the three-argument saveCalInfo with false.
				ContentValues values = new ContentValues();
				values.put("`HasUpDate`", true);
				CalendarDao.getDao(FjjUtil.getCtx()).saveCalInfo(
						(Date) extras[0], values, false);
				android.util.Log.e("上传日历记录",result);
					break;
                // On success, non-empty JSON replaces the user's local rows. The stored device id
                // is then sent to the server and the editor is set up. Any other outcome falls
                // back to loadFailure.
                case "downLoadAllRecored":

                    if (extras[0].equals("onSuccess")) {
					String json = result;
                        if (!FjjStringUtil.isNull(json)) {
						ArrayList<CalendarBean> calendarBeans = pasrCalendarData(json);
						saveToDB(calendarBeans);
					}
					String deviceid = FjjSPUtil.getString(UserConstant.Key_DeviceId);
					TaskApi.setUserData("setUserData", this,
							UserInfo.Field_Device, deviceid);
				myInit();
                    } else {
                        loadFailure();
                    }
					break;
                case "checkDevice":
				// A user with a valid id on the same device only downloads when the local database
				// is empty, and otherwise opens straight away. A different device always
				// downloads. An unparsable user or one with no id falls back to local data.
				UserInfo userInfo = new Gson().fromJson(result, UserInfo.class);
                        if (userInfo != null && !FjjStringUtil.isNull(userInfo.Id)) {
					String deviceid = FjjSPUtil.getString(UserConstant.Key_DeviceId);
                            if (deviceid.equals(userInfo.Device)) {
                                if (!CalendarDao.getDao(context).hasData()) {
						TaskApi.startTask("downLoadAllRecored", this);
					} else {
                                myInit();
                            }
                        } else {
					TaskApi.startTask("downLoadAllRecored", this);
				}
                        } else {
				android.util.Log.e("日历：", "无法正确的连接到服务器！");
				loadFailure();
			}
					break;
			default:

                    break;
            }
		}

		@Override
		public void onHttpFailed(String action, String result, Object[] extras) {
			super.onHttpFailed(action, result, extras);
			switch (action) {
                case "checkDevice":
			loadFailure();
					break;
			default:

                    break;
			}
		}
	};


    /**
     * Guards the one-time device check and upload loop in initData.
     */
    private boolean hasInit = false;
	/**
	 * Bound to the looper of the thread that constructs the pager. The upload loop and the sleep
	 * dialog's delayed click run on it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Read and reset by the save hook's enableSave, and cleared by setViews around programmatic
	 * updates.
	 */
	private boolean isClickView = true;
	/**
	 * True in the pregnant state. initPPV sets it, and the date-click handler reads it.
	 */
	private boolean state = true;
	private DateData theData = null;

	/**
	 * Row views cached per journal list row by MyAdapter.getView.
	 */
	public class ViewHolder {
		public CircularImage iv_cutebaby_head;
		public TextView tv_cutebaby_date;
		public TextView tv_cutebaby_lable;
		public TextView tv_cutebaby_baby;
		public GridView gv_cutebaby_pics;
		public ImageView iv_cutebaby_praise;
		public ImageView iv_cutebaby_share;

	}
	/**
	 * Every failure path ends in myInit, so the page falls back to local records.
	 */
	private void loadFailure() {
		myInit();
	}

	public int getStatusHeight() {
		Rect frame = new Rect();
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}

	public void getTitleHeight() {

	}

	/**
	 * Shows an empty record: the hidden mood and sleep radios checked, both switches off, every
	 * text 未记录 and all habit boxes cleared.
	 */
	public void setViewsDefualtVaule() {
		rb_mood_bug.setChecked(true);
		rb_sleep_bug.setChecked(true);
		ss_sleep.setState(false);
		ss_moke_love.setStateWithoutAction(false);
		tv_temperature.setText("未记录");
		tv_weight.setText("未记录");
		tv_symptom.setText("未记录");
		tv_blood_pressure.setText("未记录");
		tv_fetal_heart.setText("未记录");
		tv_fetal_movement.setText("未记录");
		cb_habit1.setChecked(false);
		cb_habit2.setChecked(false);
		cb_habit3.setChecked(false);
		cb_habit4.setChecked(false);
		cb_habit5.setChecked(false);
		cb_habit6.setChecked(false);
		tv_remark_1.setText("未记录");
		tv_remark_2.setText("未记录");
	}

	/**
	 * Each optional record row is shown only if its preference key is true. The love row is also
	 * forced hidden in the pregnant state.
	 */
	public void hideOrShowViews() {
		boolean ft;
		ft = FjjSPUtil.getBoolean("key_mood");

		ft = FjjSPUtil.getBoolean("key_love");
		ll_love.setVisibility(ft ? View.VISIBLE : View.GONE);
		String state = MsicUtil.getState();
		if (state.equals(UserConstant.Type_Pregnant)) {
			ll_love.setVisibility(View.GONE);
		}

		ft = FjjSPUtil.getBoolean("key_temperature");
		rl_temperature.setVisibility(ft ? View.VISIBLE : View.GONE);
		ft = FjjSPUtil.getBoolean("key_weight");
		rl_weight.setVisibility(ft ? View.VISIBLE : View.GONE);
		ft = FjjSPUtil.getBoolean("key_symptom");
		rl_symptom.setVisibility(ft ? View.VISIBLE : View.GONE);
		ft = FjjSPUtil.getBoolean("key_Habit");
		rl_habit.setVisibility(ft ? View.VISIBLE : View.GONE);
		ft = FjjSPUtil.getBoolean("key_remark");
		rl_remark.setVisibility(ft ? View.VISIBLE : View.GONE);

		ft = FjjSPUtil.getBoolean("key_fetal_heart");
		rl_fetal_heart.setVisibility(ft ? View.VISIBLE : View.GONE);
		ft = FjjSPUtil.getBoolean("key_fetal_movement");
		rl_fetal_movement.setVisibility(ft ? View.VISIBLE : View.GONE);
		ft = FjjSPUtil.getBoolean("key_blood_pressure");
		rl_blood_pressure.setVisibility(ft ? View.VISIBLE : View.GONE);

		ft = FjjSPUtil.getBoolean("key_sleep");
		ll_sleep.setVisibility(ft ? View.VISIBLE : View.GONE);
	}

	/**
	 * Resets sPreSelectedDay, chooses and shows today, loads today's record, hides the empty panel
	 * and reloads today's journal. Any exception is printed and the method returns.
	 */
	public void backToday() {
		try {
			sPreSelectedDay = null;
			DateData currentDateData = CurrentCalendar.getCurrentDateData();
			expCalendarView.setCurrentChooseDate(currentDateData);
			expCalendarView.travelTo(CurrentCalendar.getCurrentDateData());
			setViews(CalendarDao.getDao(context).findByDate(
					currentDateData.toDate3()));
			rl_empty.setVisibility(View.GONE);
			String dates = FjjDateUtil.dateToShortString(FjjDateUtil.getCurrentDate());
			initPPV(dates);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like backToday for an arbitrary date, but it leaves the empty panel and journal alone. It is
	 * used to redraw after inspection dates change.
	 */
	public void goToTheday(DateData theDate) {
		try {
			sPreSelectedDay = null;
			expCalendarView.setCurrentChooseDate(theDate);
			expCalendarView.travelTo(theDate);
			setViews(CalendarDao.getDao(context).findByDate(theDate.toDate3()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes all rows of the current user first, so the downloaded set replaces local data rather
	 * than merging with it. Each bean is then saved under the date parsed from its Date field.
	 */
	private void saveToDB(ArrayList<CalendarBean> calendarBeans) {
		ContentValues contentValues;
		CalendarDao dao = CalendarDao.getDao(context);
			CalendarDao.deleteAllByUserId(
					MyApplication.getUserId_2());
		for (CalendarBean cb : calendarBeans) {
			contentValues = CalendarDao.getContentValues(cb.toCalendarInfo());
			dao.saveCalInfo(FjjDateUtil.stringToDate(cb.Date), contentValues,
					false);
		}
	}

	/**
	 * Expects a top-level JSON array. Gson's getAsJsonArray throws IllegalStateException for
	 * anything else, and the exception propagates to the caller.
	 */
	private ArrayList<CalendarBean> pasrCalendarData(String json) {
		Gson gson = new Gson();
		JsonParser parser = new JsonParser();
		JsonArray Jarray = parser.parse(json).getAsJsonArray();
		ArrayList<CalendarBean> cbs = new ArrayList<>();
		CalendarBean cb;
		for (JsonElement obj : Jarray) {
			cb = gson.fromJson(obj, CalendarBean.class);
			cbs.add(cb);
		}
		return cbs;
	}

	/**
	 * Fetches the inspection schedule with the user id and the current epoch milliseconds. A reply
	 * containing "InspectDate":null makes it set the expected birth date (the stored value, or the
	 * first 10 characters of the current time string) and fetch again. Otherwise the parsed list
	 * is stored, the chosen date is redrawn and the refresh flag is cleared.
	 */
	private void getInspectTimeList() {
		final List<CjTimeBean> cbs = new ArrayList<CjTimeBean>();
		Map<String, String> param = new LinkedHashMap<>();
		param.put("uid", MyApplication.getUserId_2());
		param.put("time",new Date().getTime()+"");
		HttpManager httpManager = new HttpManager(context,
				HttpConstant.GETINSPECTS, param,
				new HttpManager.OnRequestResonseListener() {

					@Override
					public void onSucesss(String json) {
						try {
						if (json.contains("\"InspectDate\":null")) {
								MsicUtil.log("预产期没有设置，正在重新设置预产期");
							String expected = FjjSPUtil
									.getString(UserConstant.Key_ExpectedDate);
							String date = FjjDateUtil.getCurrentTimeToString().substring(0,10);
								if (TextUtils.isEmpty(expected))
									expected = date;
							TaskApi.setUserData("setUserData",
									new FjjHttpCallBack() {
										public void onHttpResult(
												String action,
												String result,
												Object[] extras) {
											// Fetches again only after the server has accepted the
											// expected date.
											getInspectTimeList();
										}

										public void onHttpFailed(
												String action,
												String result,
												Object[] extras) {
											super.onHttpFailed(action, result,
													extras);
										}
									}, UserInfo.Field_ExpectedOfBirth,
									expected);
								} else {
								String result = json;
								Gson gson = new Gson();
								JsonParser jsonParser = new JsonParser();
								JsonArray asJsonArray = jsonParser.parse(result).getAsJsonArray();
								for (JsonElement jsonElement : asJsonArray) {
									CjTimeBean cjTimeBean = gson.fromJson(jsonElement, CjTimeBean.class);
									cbs.add(cjTimeBean);
								}
								// Stores the list before goToTheday redraws, so the cells pick up
								// the new dates. The flag is cleared last, which means a parse
								// failure leaves it set for the next try.
								CalendarUtil.setInspectDateList(cbs);
								goToTheday(expCalendarView.mCurrentChooseDate);
								CalendarUtil.setNeedGetInspectList(false);
								}
						}catch (Exception e){
							MsicUtil.log("产检时间表获取失败，原因不明-_-\"");
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String errorMsg) {
						MsicUtil.log("产检时间表联网失败!");
					}
				});
		httpManager.get();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
