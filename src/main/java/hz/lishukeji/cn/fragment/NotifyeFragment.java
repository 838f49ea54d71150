/*
 * Shows the notifications screen inflated from home_tongzhi with five rows injected by xUtils, and
 * initData registers this fragment as each row's click listener.
 */
package hz.lishukeji.cn.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseFragment;

public class NotifyeFragment extends BaseFragment implements View.OnClickListener{

	private View view;
	/**
	 * These rows are filled by ViewUtils.inject in initView and stay null until then.
	 */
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
	
	@Override
	public View initView() {
		view=View.inflate(context, R.layout.home_tongzhi, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {
		// Listeners are set only once initView has inflated the layout and injected the rows.
		if(view!=null){
			rl_tz_chanjian.setOnClickListener(this);
			rl_tz_qiandao.setOnClickListener(this);
			rl_tz_daiban.setOnClickListener(this);
			rl_tz_huifu.setOnClickListener(this);
			rl_tz_fankui.setOnClickListener(this);
		}

	}
	@Override
	public void onClick(View v) {
	}

}
