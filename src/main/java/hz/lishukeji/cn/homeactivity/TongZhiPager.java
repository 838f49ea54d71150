/*
 * Inflates the home_tongzhi layout and lets xUtils fill five RelativeLayout rows from their
 * @ViewInject ids. initData then sends clicks on all five rows to this pager's onClick. The order
 * matters: initView must run first, because the fields stay null until injection.
 */
package hz.lishukeji.cn.homeactivity;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BasePager;

/**
 * @Description  通知界面
 */
public class TongZhiPager extends BasePager implements View.OnClickListener {


	@ViewInject(R.id.rl_tz_chanjian)
	private RelativeLayout rl_tz_chanjian;
	@ViewInject(R.id.rl_tz_qiandao)
	private RelativeLayout rl_tz_qiandao;
	@ViewInject(R.id.rl_tz_daiban)
	private RelativeLayout rl_tz_daiban;
	@ViewInject(R.id.rl_tz_huifu)
	private RelativeLayout rl_tz_huifu;
	@ViewInject(R.id.rl_tz_fankui)
	private RelativeLayout rl_tz_fankui;

	public TongZhiPager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.home_tongzhi, null);
		// Fills every @ViewInject field from this view. initData depends on it having run.
		ViewUtils.inject(this, view);
		return view;


	}

	@Override
	public void initData() {
		// Throws if initView has not run yet, because the injected rows would still be null.
		rl_tz_chanjian.setOnClickListener(this);
		rl_tz_qiandao.setOnClickListener(this);
		rl_tz_daiban.setOnClickListener(this);
		rl_tz_huifu.setOnClickListener(this);
		rl_tz_fankui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}
}
