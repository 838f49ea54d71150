/*
 * Edits the user's signature. The input is pre-filled from the locally stored value and held to 16
 * characters, with a live count of characters left. The save button sends the trimmed text to the
 * server with TaskApi.setUserData. mFjjCallBack shows a success or failure toast. On success it
 * also stores the returned signature locally and closes the screen; on failure the screen stays
 * open so the user can retry.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjStringUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;

public class Signatrue extends BaseActivity implements View.OnClickListener {
	private EditText et_signatrue_qm;
	private SharedPreferences sp;
	private TextView tv_signatrue_int;
	/**
	 * Counts and limits the signature input; the limit of 16 is written out in both onTextChanged
	 * and afterTextChanged.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp; // 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows 16 minus the current length, so the count turns negative for a moment before
			// afterTextChanged trims the text.
			tv_signatrue_int.setText(16 - s.length() + "");
		}

		@Override
		public void afterTextChanged(Editable s) {
			/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
			editStart = et_signatrue_qm.getSelectionStart();
			editEnd = et_signatrue_qm.getSelectionEnd();

			// Once the length goes past the limit (16), the excess characters before the cursor are
			// removed, a toast is shown, and the cursor returns to the recorded start.
			if (temp.length() > 16) {
				Toast.makeText(Signatrue.this, "你输入的字数已经达到了限制！", Toast.LENGTH_SHORT).show();
				// Removes the excess characters just before the cursor, e.g. typing one character
				// at index 5 of a 16-character text gives length 17 and cursor 6, so over = 1 and
				// index 5 to 6 is deleted. Math.max keeps the start at 0 when the cursor sits
				// closer to the start than the excess count.
				int over = s.length() - 16;
				int delStart = Math.max(0, editStart - over);
				s.delete(delStart, delStart + over);
				int tempSelection = editStart;
				// Setting the trimmed 16-character text calls the watcher again, but that call
				// does not go past the limit, so the trim does not repeat.
				et_signatrue_qm.setText(s);
				et_signatrue_qm.setSelection(tempSelection);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_signatrue);
		initData();
	}

	@Override
	public void initData() {
		// 显示标题栏
		this.initTitleBar();
		sp = getSharedPreferences("signatrue", 0);
		this.tv_home_title.setText("编辑签名");
		this.iv_home_share.setVisibility(View.GONE);
		tv_home_next.setText("保存");
		tv_home_next.setVisibility(View.VISIBLE);
		tv_home_next.setOnClickListener(this);
		et_signatrue_qm = (EditText) findViewById(R.id.et_signatrue_qm);
		// The stored text is set before the watcher is attached, so loading it raises no toast. If
		// the watcher were attached first, onTextChanged would reach tv_signatrue_int while it is
		// still null.
		et_signatrue_qm.setText(FjjSPUtil.getString(UserConstant.Key_Signatrue));
		et_signatrue_qm.addTextChangedListener(mTextWatcher);
		et_signatrue_qm.setSelection(et_signatrue_qm.getText().length());// 光标移到最后
		tv_signatrue_int = (TextView) findViewById(R.id.tv_signatrue_int);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 处理头布局的点击事件
		case R.id.tv_home_next:
			// Surrounding spaces are trimmed before saving; UserInfo.Field_Autograph selects which
			// user field the server updates.
			String signatrue = et_signatrue_qm.getText().toString().trim();
			TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_Autograph, signatrue);
			break;
		default:
			break;
		}
	}

	/** 接口回调监听器实现请求结果处理 */
	public FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
		@Override
		public void onHttpResult(String action, String result, Object[] extras) {
			switch (action) {
			case "setUserData":
				UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
				// extras[0] is cast to the field name, which selects the label used in the toast
				// and decides whether the local copy is updated.
				String fieldName = (String) extras[0];
				String userName = MsicUtil.fieldNameToUserName(fieldName);
				// A reply that does not parse, or that has no Id, counts as failure.
				if (userInfo == null || FjjStringUtil.isNull(userInfo.Id)) {
					FjjUtil.showSafeToast(userName + "修改失败");
				} else {
					FjjUtil.showSafeToast(userName + "修改成功");
					if (fieldName.equals(UserInfo.Field_Autograph)) {
						FjjSPUtil.putValue(UserConstant.Key_Signatrue, userInfo.Autograph);
					}
					finish();
				}
				break;
			}
		}
	};
}
