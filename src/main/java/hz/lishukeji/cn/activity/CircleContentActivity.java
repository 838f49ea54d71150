/*
 * Shows one circle, identified by the "id" extra: a header filled from the getCircltDetail
 * response, a follow checkbox, and three tab labels that swap list fragments. Each tap builds one
 * transaction in setSelect. hideFragments hides every fragment created so far, then the chosen one
 * is added on first use or shown again, so each fragment is created at most once and keeps its
 * state. Tab highlighting follows the same path: all three labels reset to white, then the chosen
 * one turns grey. The header stays empty until the response arrives.
 */
package hz.lishukeji.cn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.bean.GetCircltDetailBean;
import hz.lishukeji.cn.fragment.AllCircleListFragment;
import hz.lishukeji.cn.fragment.EssenceCircleListFragment;
import hz.lishukeji.cn.fragment.NewestCircleListFragment;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;

public class CircleContentActivity extends FragmentActivity {

	private ImageView iv_circle_content_back;
	private ImageView iv_circle_content_bg;
	/**
	 * Holds the circle id from the "id" extra; it is also sent with the detail request.
	 */
	public String id;
	private Intent intent;
	private CheckBox cb_circle_content_attention;
	private TextView tv_circle_content_attention;
	private TextView tv_circle_content_name;
	private TextView tv_circle_content_synopsis;
	/**
	 * Stays null until a response other than "[]" is parsed; the follow listener reads its id.
	 */
	private GetCircltDetailBean getCircltDetailBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_content);

		intent = getIntent();
		id = intent.getStringExtra("id");

		// Uses the platform FragmentManager rather than the support one, so the transactions below
		// are android.app.FragmentTransaction.
		fragmentManager = getFragmentManager();
		allTextView = (TextView) findViewById(R.id.tv_all);
		newestTextView = (TextView) findViewById(R.id.tv_newest);
		essenceTextView = (TextView) findViewById(R.id.tv_essence);
		iv_circle_content_back = (ImageView) findViewById(R.id.iv_circle_content_back);
		iv_circle_content_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CircleContentActivity.this.finish();
			}
		});
		iv_circle_content_bg = (ImageView) findViewById(R.id.iv_circle_content_bg);
		cb_circle_content_attention = (CheckBox) findViewById(R.id.cb_circle_content_attention);
		tv_circle_content_name = (TextView) findViewById(R.id.tv_circle_content_name);
		tv_circle_content_attention = (TextView) findViewById(R.id.tv_circle_content_attention);
		tv_circle_content_synopsis = (TextView) findViewById(R.id.tv_circle_content_synopsis);
		allTextView.setOnClickListener(listener);
		newestTextView.setOnClickListener(listener);
		essenceTextView.setOnClickListener(listener);

		// Must run after the three labels are found, because it repaints their backgrounds; the
		// "all" tab opens first.
		setSelect(R.id.tv_all);

		TaskApi.getCircltDetail("getCircltDetail", new FjjNetWorkUtil.FjjHttpCallBack() {
			@Override
			public void onHttpResult(String action, String result, Object[] extras) {
				// An empty JSON array means there is no detail; any other text is parsed as a
				// single GetCircltDetailBean object.
				if (!result.equals("[]")) {
					Gson gson = new Gson();
					getCircltDetailBeans = gson.fromJson(result,GetCircltDetailBean.class);
				}
				// 没有圈子详情时不再填充页面
				if (getCircltDetailBeans == null) {
					return;
				}
				String s = getCircltDetailBeans.getSignPicUrl();
				// Without a sign picture, the local broken drawable fills the header background.
				if (s == null) {
					GlideManager.setFillImage(CircleContentActivity.this,R.drawable.broken, iv_circle_content_bg);
				} else {
					// Relative paths get the API host as a prefix; full URLs are used as they are.
					if (!s.startsWith("http")) {
						s = "http://api.app.example" + s;
					}
					GlideManager.setFillImage(CircleContentActivity.this, s,
							iv_circle_content_bg);
				}

				tv_circle_content_name.setText(getCircltDetailBeans.getName());
				tv_circle_content_attention.setText(getCircltDetailBeans
						.getCollectCount() + "");
				tv_circle_content_synopsis.setText(getCircltDetailBeans
						.getSynopsis());

				boolean isCollect = getCircltDetailBeans.isIsCollect();
				// The checked state is set before the listener is attached, so it triggers no
				// request or toast.
				cb_circle_content_attention.setChecked(isCollect);
				cb_circle_content_attention
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// Each toggle sends cheeseUncollect with the circle id and ignores
								// the response; only the toast text depends on the new state.
								if (isChecked) {
									TaskApi.cheeseUncollect(
											"cheeseUncollect",
											null,
											getCircltDetailBeans.getId() + "");
									Toast.makeText(CircleContentActivity.this,
											"已关注", Toast.LENGTH_SHORT).show();
								} else {
									TaskApi.cheeseUncollect(
											"cheeseUncollect",
											null,
											getCircltDetailBeans.getId() + "");
									Toast.makeText(CircleContentActivity.this,
											"已取消", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}, id);
	}

	/**
	 * These fields are declared below onCreate but assigned there before setSelect first runs.
	 */
	private FragmentManager fragmentManager = null;

	/**
	 * Each tab fragment stays null until its tab is first chosen; hideFragments and setSelect rely
	 * on that null check.
	 */
	private AllCircleListFragment allCircleListFragment = null;
	private NewestCircleListFragment newestCircleListFragment = null;
	private EssenceCircleListFragment essenceCircleListFragment = null;

	private TextView allTextView = null;
	private TextView newestTextView = null;
	private TextView essenceTextView = null;

	private void changeColor() {
		allTextView.setBackgroundColor(Color.parseColor("#ffffff"));
		newestTextView.setBackgroundColor(Color.parseColor("#ffffff"));
		essenceTextView.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	// 根据传入的控件id切换显示在前端的fragment
	private void setSelect(int id) {
		// Hiding, adding and showing all happen in one transaction committed at the end, so the
		// switch appears as a single step.
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (id) {
		case R.id.tv_all:
			if (allCircleListFragment == null) {
				allCircleListFragment = new AllCircleListFragment();
				fragmentTransaction.add(R.id.content, allCircleListFragment);
			} else {
				fragmentTransaction.show(allCircleListFragment);
			}
			changeColor();
			allTextView.setBackgroundColor(Color.parseColor("#F3F3F3"));
			break;
		case R.id.tv_newest:
			if (newestCircleListFragment == null) {
				newestCircleListFragment = new NewestCircleListFragment();
				fragmentTransaction.add(R.id.content, newestCircleListFragment);
			} else {
				fragmentTransaction.show(newestCircleListFragment);
			}
			changeColor();
			newestTextView.setBackgroundColor(Color.parseColor("#F3F3F3"));
			break;
		case R.id.tv_essence:
			if (essenceCircleListFragment == null) {
				essenceCircleListFragment = new EssenceCircleListFragment();
				fragmentTransaction.add(R.id.content, essenceCircleListFragment);
			} else {
				fragmentTransaction.show(essenceCircleListFragment);
			}
			changeColor();
			essenceTextView.setBackgroundColor(Color.parseColor("#F3F3F3"));
			break;
		}
		fragmentTransaction.commit();
	}

	private void hideFragments(FragmentTransaction fragmentTransaction) {

		if (allCircleListFragment != null) {
			fragmentTransaction.hide(allCircleListFragment);
		}
		if (newestCircleListFragment != null) {
			fragmentTransaction.hide(newestCircleListFragment);
		}
		if (essenceCircleListFragment != null) {
			fragmentTransaction.hide(essenceCircleListFragment);
		}
	}

	/**
	 * One listener serves all three labels; the clicked view's id picks the tab.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setSelect(view.getId());
		}
	};
}
