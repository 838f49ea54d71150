/*
 * Shows the daily sign-in screen: a row of five dated entries with their points, the streak count
 * and the total points. onCreate binds the views through initData, then starts two requests. The
 * report result supplies Count and Score for a reward dialog, and the signList result fills the
 * row. Closing the dialog runs updateSignView again, so the row is fetched once at startup and
 * once more after the reward is dismissed. The Count and Score fields are shared state: the report
 * callback writes them before dialog() reads them.
 */
package hz.lishukeji.cn.settingactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.SignListBean;
import hz.lishukeji.cn.homeactivity.ChoicenessActivity;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class MeSignRecordActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rl_earn_point;   //获得积分
	private RelativeLayout rl_integration_rule;  //积分规则

	private TextView tv_day;
	private TextView tv_add_up_integral; //累积获得积分
	private TextView tv_date_0;
	private TextView tv_num_0;
	private TextView tv_date_1;
	private TextView tv_num_1;
	private TextView tv_date_2;
	private TextView tv_num_2;
	private TextView tv_date_3;
	private TextView tv_num_3;
	private TextView tv_date_4;
	private TextView tv_num_4;
	
	private View v0;
	private View v1;
	private View v2;
	private View v3;
	private View v4;
	
	private View v_0;
	private View v_1;
	private View v_2;
	private View v_3;

	private SignListBean signListBean;
	/**
	 * Streak days from the report response, shown by dialog() as the cumulative sign-in count.
	 */
	private int Count;
	/**
	 * Points from the report response, shown by dialog() as the points just earned.
	 */
	private int Score;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_record);

		initData();
		
		// A result of "-1" skips the dialog entirely. Malformed JSON or a missing Count or Score
		// key is only logged, and no dialog appears.
		TaskApi.report("report", new FjjNetWorkUtil.FjjHttpCallBack() {
			
			@Override
			public void onHttpResult(String action, String result, Object[] extras) {
				if(!result.equals("-1")){
					try {
						JSONObject jsonObject = new JSONObject(result);
						Count = jsonObject.getInt("Count");
						Score = jsonObject.getInt("Score");
						dialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		// Runs right after the report request is queued, without waiting for it, so the row is
		// shown whether or not the dialog appears.
		updateSignView();

	}

	//更新签到界面
	private void updateSignView(){
		TaskApi.signList("signList", new FjjNetWorkUtil.FjjHttpCallBack() {
			
			@Override
			public void onHttpResult(String action, String result, Object[] extras) {
				
				// The row code below reads getDates() at indices 0 to 4 only, so the response must
				// hold at least five dates.
				signListBean = GsonUtil.getInstance().fromJson(result, SignListBean.class);
				
				tv_day.setText(signListBean.getCount()+"");
				tv_day.getPaint().setFakeBoldText(true);
				
				tv_add_up_integral.setText("已累计"+signListBean.getTotalScore()+"积分");
				
				tv_date_0.setText(signListBean.getDates().get(0).getDate());
				tv_num_0.setText("+"+signListBean.getDates().get(0).getScore()+"分");
				
				tv_date_1.setText(signListBean.getDates().get(1).getDate());
				tv_num_1.setText("+"+signListBean.getDates().get(1).getScore()+"分");
				
				tv_date_2.setText(signListBean.getDates().get(2).getDate());
				tv_num_2.setText("+"+signListBean.getDates().get(2).getScore()+"分");
				
				tv_date_3.setText(signListBean.getDates().get(3).getDate());
				tv_num_3.setText("+"+signListBean.getDates().get(3).getScore()+"分");
				
				tv_date_4.setText(signListBean.getDates().get(4).getDate());
				tv_num_4.setText("+"+signListBean.getDates().get(4).getScore()+"分");
				
				// Only the first date whose IsToday equals 0 gets the gray background and the 10dp
				// size. For example, IsToday values -1, -1, 0, 1, 1 change only v2. If no date has
				// 0, no dot changes.
				if(signListBean.getDates().get(0).getIsToday()==0){
					v0.setBackgroundResource(R.drawable.rect_6_gray);
					setViewWH(v0);
				}else if(signListBean.getDates().get(1).getIsToday()==0){
					v1.setBackgroundResource(R.drawable.rect_6_gray);
					setViewWH(v1);
				}else if(signListBean.getDates().get(2).getIsToday()==0){
					v2.setBackgroundResource(R.drawable.rect_6_gray);
					setViewWH(v2);
				}else if(signListBean.getDates().get(3).getIsToday()==0){
					v3.setBackgroundResource(R.drawable.rect_6_gray);
					setViewWH(v3);
				}else if(signListBean.getDates().get(4).getIsToday()==0){
					v4.setBackgroundResource(R.drawable.rect_6_gray);
					setViewWH(v4);
				}
				
				// Four views, v_0 to v_3, pair with the first four dates and turn white when that
				// date has points and IsToday is negative. For example, date 1 with score 5 and
				// IsToday -1 whitens v_1. The fifth date has no such view.
				if(signListBean.getDates().get(0).getScore()>0&&signListBean.getDates().get(0).getIsToday()<0){
					v_0.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				
				if(signListBean.getDates().get(1).getScore()>0&&signListBean.getDates().get(1).getIsToday()<0){
					v_1.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				
				if(signListBean.getDates().get(2).getScore()>0&&signListBean.getDates().get(2).getIsToday()<0){
					v_2.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				
				if(signListBean.getDates().get(3).getScore()>0&&signListBean.getDates().get(3).getIsToday()<0){
					v_3.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				
			}
		});
	}
	
	/**
	 * Resizes a view to a 10dp square by editing its existing layout params, which must not be
	 * null. The dp value becomes pixels and is truncated by the int cast.
	 */
	private void setViewWH(View v){
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = (int) FjjUtil.dpToPx(10);
		params.height= (int) FjjUtil.dpToPx(10);
		v.setLayoutParams(params);
	}
	
	
	  /**
     * 显示签到奖励对话框
     */
	public void dialog(){
		try {
			// The dialog fills the screen (see the window attributes below). Touches outside it
			// are ignored, so the close icon is its only in-dialog dismissal.
			final Dialog dialog = new Dialog(this, R.style.add_dialog);
			View view = View.inflate(this, R.layout.dialog_sign_record, null);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			
			TextView tv_integral =  (TextView) view.findViewById(R.id.tv_integral);
			TextView tv_add_up_day =  (TextView) view.findViewById(R.id.tv_add_up_day);
			
			tv_integral.setText("—获得"+Score+"积分—");
			tv_add_up_day.setText("恭喜您累计签到"+Count+"天");
			
			ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
			iv_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Refetches the sign list so the row reflects the sign-in that the dialog
					// reported.
					updateSignView();
				}
			});
			
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			
			window.setAttributes(lp);
			dialog.show();
      } catch (Exception e) {
          e.printStackTrace();
      }
	}

	@Override
	public void initData() {
		
		// The title bar must be initialised before tv_home_title and iv_home_share are used.
		initTitleBar();
		tv_home_title.setText("每日签到");
		iv_home_share.setVisibility(View.GONE);

		rl_earn_point = (RelativeLayout) findViewById(R.id.rl_earn_point);
		rl_integration_rule = (RelativeLayout) findViewById(R.id.rl_integration_rule);

		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_add_up_integral = (TextView) findViewById(R.id.tv_add_up_integral);
		tv_date_0 = (TextView) findViewById(R.id.tv_date_0);
		tv_num_0 = (TextView) findViewById(R.id.tv_num_0);
		tv_date_1 = (TextView) findViewById(R.id.tv_date_1);
		tv_num_1 = (TextView) findViewById(R.id.tv_num_1);
		tv_date_2 = (TextView) findViewById(R.id.tv_date_2);
		tv_num_2 = (TextView) findViewById(R.id.tv_num_2);
		tv_date_3 = (TextView) findViewById(R.id.tv_date_3);
		tv_num_3 = (TextView) findViewById(R.id.tv_num_3);
		tv_date_4 = (TextView) findViewById(R.id.tv_date_4);
		tv_num_4 = (TextView) findViewById(R.id.tv_num_4);
		
		v0 = findViewById(R.id.v0);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);
		v4 = findViewById(R.id.v4);
		
		v_0 = findViewById(R.id.v_0);
		v_1 = findViewById(R.id.v_1);
		v_2 = findViewById(R.id.v_2);
		v_3 = findViewById(R.id.v_3);

		// Only these two rows route clicks to onClick. Both open ChoicenessActivity with a page
		// address and a title as extras.
		rl_earn_point.setOnClickListener(this);
		rl_integration_rule.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_earn_point://获得积分

			startActivity(new Intent(this, ChoicenessActivity.class).putExtra("url", "http://www.pointsapp.example/jifen.html").putExtra("title", "获得积分"));
			
			break;
		case R.id.rl_integration_rule://积分规则

			startActivity(new Intent(this, ChoicenessActivity.class).putExtra("url", "http://www.pointsapp.example/jifenshiyong.html").putExtra("title", "积分规则"));
			
			break;

		default:
			break;
		}
	}
}
