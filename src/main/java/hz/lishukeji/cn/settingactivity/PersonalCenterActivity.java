/*
 * Shows another user's profile, whose id arrives as the "id" intent extra, and lets the viewer
 * follow, blacklist, chat with or browse that user. initData binds the views and listeners, then
 * getUserInfo fetches the profile into userInfoBean. Its callback fills the views and only then
 * makes the follow button clickable. Follow and blacklist taps reuse one confirmation popup, and
 * the blacklist path may add a full-screen dialog before black() runs. The callbacks of
 * unattention() and black() treat a reply without "Msg" as success and flip the cached flags in
 * userInfoBean instead of reloading the profile.
 */
package hz.lishukeji.cn.settingactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.bean.UserInfoBean;
import hz.lishukeji.cn.constants.HttpConstant;
import hz.lishukeji.cn.glide.GlideManager;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.widget.CircularImage;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout ll_close, ll_chat, ll_attention, ll_fans;
	private CircularImage ci_head;// 头像
	private TextView tv_attention_num, // 关注数量
			tv_fans_num, // 粉丝数量
			tv_personal_name, // 姓名
			tv_personal_time, // 时间
			tv_personal_signature, // 签名
			tv_attention, // 关注
			tv_black; // 加入黑名单
	private RelativeLayout rl_qanda, // 问答
			rl_post, // 帖子
			rl_add_circle; // 创建圈子
	/**
	 * Stays null until the profile reply is parsed. The tv_black handler checks for null, and the
	 * follow button relies on staying unclickable until the same moment.
	 */
	private UserInfoBean userInfoBean;
	private Intent intent;
	private String id;
	/**
	 * Local copy of the fan count. unattention() adjusts it by one on each successful toggle so
	 * the shown number changes without a reload.
	 */
	private int funsNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initData();
	}

	@Override
	public void initData() {
		id = getIntent().getStringExtra("id");
		ll_close = (LinearLayout) findViewById(R.id.ll_close);
		ll_close.setOnClickListener(this);
		ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
		ll_chat.setOnClickListener(this);
		ci_head = (CircularImage) findViewById(R.id.ci_head);
		ll_attention = (LinearLayout) findViewById(R.id.ll_attention);
		ll_attention.setOnClickListener(this);
		tv_attention_num = (TextView) findViewById(R.id.tv_attention_num);
		ll_fans = (LinearLayout) findViewById(R.id.ll_fans);
		ll_fans.setOnClickListener(this);
		tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
		tv_personal_name = (TextView) findViewById(R.id.tv_personal_name);
		tv_personal_time = (TextView) findViewById(R.id.tv_personal_time);
		tv_personal_signature = (TextView) findViewById(R.id.tv_personal_signature);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		tv_attention.setOnClickListener(this);
		// Kept unclickable until getUserInfo succeeds, because the click handler reads
		// userInfoBean.getIsAttention().
		tv_attention.setClickable(false);
		tv_black = (TextView) findViewById(R.id.tv_black);
		tv_black.setOnClickListener(this);
		rl_qanda = (RelativeLayout) findViewById(R.id.rl_qanda);
		rl_post = (RelativeLayout) findViewById(R.id.rl_post);
		rl_add_circle = (RelativeLayout) findViewById(R.id.rl_add_circle);
		rl_qanda.setOnClickListener(this);
		rl_post.setOnClickListener(this);
		rl_add_circle.setOnClickListener(this);
		getUserInfo();
	}

	private void getUserInfo() {
		TaskApi.getUserInfo("getUserInfo",
				new FjjNetWorkUtil.FjjHttpCallBack() {
					@Override
					public void onHttpResult(String action, String result,
							Object[] extras) {
						// A bare "[]" reply means there is no profile. The views then keep their
						// layout text and the follow button stays disabled.
						boolean equals = result.equals("[]");
						try {
							if (equals == false) {
								Gson gson = new Gson();
								userInfoBean = gson.fromJson(result,
										UserInfoBean.class);
								String s = userInfoBean.getHeadPic();
								// The stored head picture path goes through HttpConstant.formatUrl
								// before Glide loads it into the circular image.
								s = HttpConstant.formatUrl(s);
								GlideManager.setRoundImage(
										PersonalCenterActivity.this, s, ci_head);
								tv_personal_name.setText(userInfoBean.getName());
								tv_personal_time
										.setText(userInfoBean.User.Time);
								funsNum = userInfoBean.getFansCount();
								tv_fans_num.setText(funsNum + "");
								tv_attention_num.setText(""
										+ userInfoBean.getAttentionCount());
								if (TextUtils.isEmpty(userInfoBean
										.getAutograph())) {
									tv_personal_signature.setText("自定义签名是个啥? 宝宝不知道嘞~");
								} else {
									tv_personal_signature.setText(userInfoBean
											.getAutograph());
								}
								// IsAttention 0 means not following and shows "+  关注". Any other
								// value shows "√ 正在关注".
								tv_attention
										.setText(userInfoBean.getIsAttention() == 0 ? "+  关注"
												: "√ 正在关注");
								tv_attention.setClickable(true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, MyApplication.getUserId_2(), id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_close:
			finish();
			break;
		case R.id.ll_fans:
			startActivity(new Intent(this, NewFansActivity.class).putExtra(
					"uId", id));
			break;
		case R.id.tv_attention:
			try {

				// unattention() toggles in both directions. When the viewer is not following, the
				// follow is sent at once. When already following, the popup asks first and, with
				// aorb true, calls the same method on confirm.
				if (userInfoBean.getIsAttention() == 0) {
					unattention();
				} else {
					showPopwindow("不再关注用户名?", "不再关注", true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_qanda:
			startActivity(new Intent(this, PersonageQandAActivity.class)
					.putExtra("uId", id));
			break;
		case R.id.rl_post:
			startActivity(new Intent(this, PersonagePostActivity.class)
					.putExtra("uId", id));
			break;
		case R.id.ll_chat:
			String nickName = tv_personal_name.getText().toString();

			// Chat opens only once the name no longer shows the placeholder "正在加载" and the nested
			// User exists. The IM account becomes the chat target, and name and head picture are
			// passed along with needGetUserData false.
			if (!nickName.equals("正在加载") && userInfoBean.User != null) {
				String headPic = userInfoBean.getHeadPic();
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("needGetUserData", false);
				intent.putExtra("userId", userInfoBean.User.IMAccount);
				intent.putExtra("nickName", nickName);
				intent.putExtra("headPic", headPic);
				startActivity(intent);
			}
			break;
		case R.id.ll_attention:
			startActivity(new Intent(this, NewAttentionActivity.class)
					.putExtra("uId", id));
			break;
		case R.id.tv_black:
			// 用户信息尚未加载
			if (userInfoBean == null) {
				break;
			}
			// IsBlack 0 means not blacklisted. Both branches open the popup with aorb false, and
			// its confirm handler picks the next step from the same flag.
			if (userInfoBean.IsBlack == 0) {
				showPopwindow("确定把用户名加入黑名单？", "加入黑名单", false);
			} else {
				showPopwindow("确定把用户名移出黑名单？", "移出黑名单", false);
			}
			break;
		case R.id.rl_add_circle:
			startActivity(new Intent(this, AddCircleActivity.class).putExtra(
					"uId", id));
			break;
		default:
			break;
		}
	}

	/**
	 * 拉黑
	 */
	private void black() {
		TaskApi.defriend("defriend",
				new FjjNetWorkUtil.FjjHttpCallBack() {
					@Override
					public void onHttpResult(String action, String result,
							Object[] extras) {
						// A reply containing "Msg" counts as an error. Otherwise IsBlack is
						// flipped locally so the next tap offers the opposite action. No view text
						// changes here.
						if (result.contains("Msg") == false) {
							userInfoBean.IsBlack = userInfoBean.IsBlack == 0 ? 1
									: 0;
						}
					}
				}, id);
	}

	/**
	 * 关注
	 */
	private void unattention() {
		TaskApi.fllow("fllow",
				new FjjNetWorkUtil.FjjHttpCallBack() {
					@Override
					public void onHttpResult(String action, String result,
							Object[] extras) {
						// A null reply or one containing "Msg" leaves all state unchanged.
						if (result == null || result.contains("Msg")) {
							return;
						}
						int attention;
						if (userInfoBean.getIsAttention() == 0) {
							attention = 1;
						} else {
							attention = 0;
						}
						userInfoBean.setIsAttention(attention);
						// Example: following with 12 fans becomes attention 0, so funsNum drops to
						// 11 and the button shows "+  关注". Following with 12 fans the other way
						// gives 13.
						funsNum = attention == 0 ? funsNum - 1 : funsNum + 1;
						tv_fans_num.setText(funsNum + "");
						tv_attention.setText(attention == 0 ? "+  关注" : "√ 正在关注");
					}
				}, id, MyApplication.getUserId_2());
	}

	/**
	 * Full-screen second confirmation shown before adding the user to the blacklist, with the
	 * user's name filled in. Confirm calls black() and dismisses. Cancel and the close icon only
	 * dismiss, and a touch outside does not cancel it.
	 */
	public void dialog() {
		try {
			final Dialog dialog = new Dialog(this, R.style.add_dialog);
			View view = View.inflate(this, R.layout.dialog_black, null);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);

			ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
			TextView tv_cencel = (TextView) view.findViewById(R.id.tv_cencel);
			tv_name.setText(userInfoBean.getName());
			tv_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					black();
					dialog.dismiss();
				}
			});
			tv_cencel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			iv_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			Window window = dialog.getWindow();
			// 设置布局
			WindowManager.LayoutParams lp = window.getAttributes();
			// Width and height are both set to MATCH_PARENT on the window attributes after the
			// content is set and before show(), so the dialog fills the screen.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);// 将属性设置给窗体
			dialog.show();// 显示对话框
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// popwindow 设置
	private void showPopwindow(String title, String affirm, final boolean aorb) {
		// title and affirm fill the popup's text. aorb picks what confirm does: true toggles the
		// follow state, false takes the blacklist path. Errors while building the popup are only
		// logged.
		try {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.set_unattention_pop, null);
			final PopupWindow window = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Focusable so the popup takes key and touch focus while it is shown.
			window.setFocusable(true);
			// 设置window 背景
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// Semi-transparent dark background behind the popup content.
			window.setBackgroundDrawable(dw);
			// 设置动画效果
			window.setAnimationStyle(R.style.mypopwindow_anim_style);
			// ci_head only supplies the window to attach to. Gravity.BOTTOM with zero offsets
			// places the popup at the bottom of the screen, and its texts are filled in right
			// after it is shown.
			window.showAtLocation((View) findViewById(R.id.ci_head), Gravity.BOTTOM, 0,
					0);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_affirm = (TextView) view.findViewById(R.id.tv_affirm);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_title.setText(title);
			tv_affirm.setText(affirm);
			tv_affirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (aorb) {
						unattention();
					} else {
						// Not yet blacklisted: ask again with the full-screen dialog. Already
						// blacklisted: remove directly through black(), which toggles the flag.
						if (userInfoBean.IsBlack == 0) {
							dialog();
						} else {
							black();
						}
					}
					// The popup closes whichever branch ran. The network calls continue in their
					// own callbacks.
					window.dismiss();
				}
			});
			tv_cancel.setOnClickListener(new OnClickListener() {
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

}
