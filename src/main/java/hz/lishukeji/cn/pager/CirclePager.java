/*
 * Page with two tabs, hot posts and circles, each backed by a fragment placed in fl_postAndCircle.
 * A tab click opens one FragmentTransaction that hides both fragments, then adds the chosen one on
 * first use or shows it afterwards, so fragments are created lazily and kept rather than
 * recreated. A static flag remembers the last tab, and initData replays a click on it. The header
 * row opens the message screen and clears the new-message flag, the search icon opens post search,
 * and onResume refreshes the circle fragment when it exists.
 */
package hz.lishukeji.cn.pager;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BasePager;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.settingactivity.NewMessageActivity;
import hz.lishukeji.cn.shequactivity.CircleFragment;
import hz.lishukeji.cn.shequactivity.HotPostFragment;
import hz.lishukeji.cn.shequactivity.PostSearchActivity;

public class CirclePager extends BasePager implements View.OnClickListener {
	private HotPostFragment hotPostFragment;
	private CircleFragment circleFragment;
	
	@ViewInject(R.id.rl_post) private RelativeLayout rl_post;
	@ViewInject(R.id.rl_circle) private RelativeLayout rl_circle;
	@ViewInject(R.id.ll) private LinearLayout ll;
	@ViewInject(R.id.iv_search) private ImageView iv_search;

	@ViewInject(R.id.iv_gone_0) private ImageView iv_gone_0;
	@ViewInject(R.id.iv_gone_1) private ImageView iv_gone_1;
	/**
	 * Static, so the chosen tab is shared by every instance; true means the hot-post tab, false
	 * the circles tab.
	 */
	private static boolean tag = true;
	@ViewInject(R.id.iv_maria_message) private ImageView iv_maria_message;
	@ViewInject(R.id.iv_new) private ImageView iv_new;
	
	public CirclePager(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// Hiding both fragments first ensures only the tab chosen below is visible after the
		// commit.
		hideFragments(fragmentTransaction);
		switch (v.getId()) {
		case R.id.rl_post:
			MobclickAgent.onEvent(context, "social_network_hot_post");
			tag = true;
			// Marks the selected tab by showing only its indicator image.
			change(iv_gone_0);
			if (hotPostFragment == null) {
				hotPostFragment = new HotPostFragment();
				fragmentTransaction.add(R.id.fl_postAndCircle, hotPostFragment);
			} else {
				fragmentTransaction.show(hotPostFragment);
			}
			break;
		case R.id.rl_circle:
			MobclickAgent.onEvent(context, "social_network_group");
			tag = false;
			change(iv_gone_1);
			if (circleFragment == null) {
				circleFragment =new CircleFragment();
				fragmentTransaction.add(R.id.fl_postAndCircle, circleFragment);
			} else {
				fragmentTransaction.show(circleFragment);
			}
			break;
		}
		fragmentTransaction.commit();
	}
	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.garden_frame, null);
		ViewUtils.inject(this, view);
		rl_post.setOnClickListener(this);
		rl_circle.setOnClickListener(this);
		ll.setOnClickListener(this);
		// This listener replaces the one set on ll just above, so a click on ll opens the message
		// screen.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "user_message");
				// Clearing the flag before leaving means the next initData hides the new-message
				// marker.
				HttpConstant.NEWMESSAGE=false;
				activity.startActivity(new Intent(activity, NewMessageActivity.class));
			}
		});
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "social_network_search");
				activity.startActivity(new Intent(activity,PostSearchActivity.class));
			}
		});
		return view;
	}
	
	@Override
	public void initData() {
		if(tag){
			// performClick goes through onClick, so the fragment switch and the analytics event
			// both happen as for a user tap.
			rl_post.performClick();
		} else {
			rl_circle.performClick();
		}
		// When tag is false the circles tab is restored the same way.
		iv_new.setVisibility(HttpConstant.NEWMESSAGE?View.VISIBLE:View.GONE);
	}

	
	private void hideFragments(FragmentTransaction transaction) {
		if (hotPostFragment != null) {
			transaction.hide(hotPostFragment);
		}
		if (circleFragment != null) {
			transaction.hide(circleFragment);
		}
	}
	
	/**
	 * Hides both tab indicators, then shows the given one, so exactly one is visible.
	 */
	private void change(ImageView iv) {
		iv_gone_0.setVisibility(View.INVISIBLE);
		iv_gone_1.setVisibility(View.INVISIBLE);
		iv.setVisibility(View.VISIBLE);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The circle fragment exists only after its tab was opened once; otherwise there is
		// nothing to refresh.
		if(circleFragment != null){
			circleFragment.updateCircle();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
