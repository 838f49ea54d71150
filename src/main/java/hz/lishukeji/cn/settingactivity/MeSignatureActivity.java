/*
 * Edits the user's personal signature. The field is prefilled from shared preferences, and a text
 * watcher caps it at 20 characters. Tapping the submit view sends the trimmed text through
 * TaskApi.setUserData. mFjjCallBack then reports success or failure. On success it stores the
 * server's signature value locally and closes the screen.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 个性签名
 */
public class MeSignatureActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_close;
	private TextView tv_signature;
	private EditText et_signature_qm;
	private LinearLayout ll_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signature);
		initData();
	}

	@Override
	public void initData() {
		
		ll_close = (LinearLayout) findViewById(R.id.ll_close);
		ll_close.setOnClickListener(this);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_signature.setOnClickListener(this);
		et_signature_qm = (EditText) findViewById(R.id.et_signature_qm);
		// The stored text is set before the watcher is attached, so prefilling does not trigger
		// the length check.
		et_signature_qm.setText(FjjSPUtil.getString(UserConstant.Key_Signatrue));// 初始化个性签名
		et_signature_qm.addTextChangedListener(mTextWatcher);
		// Puts the cursor at the end of the prefilled text.
		et_signature_qm.setSelection(et_signature_qm.getText().length());
		ll_delete = (LinearLayout)findViewById(R.id.ll_delete);
		ll_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_close:
			finish();
			break;
		case R.id.tv_signature:
			// Leading and trailing spaces are trimmed. An empty result is still sent.
			String signatrue = et_signature_qm.getText().toString().trim();
			TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_Autograph,signatrue);
			break;
		case R.id.ll_delete:
			// Clears the field locally only. Nothing is saved until the submit view is tapped.
			et_signature_qm.setText("");
			break;
		}
	}


	// 限制签名长度为20个字符
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {

			// The cursor position decides where the excess characters are cut.
			editStart = et_signature_qm.getSelectionStart();
			editEnd = et_signature_qm.getSelectionEnd();
			// This acts whenever the length goes past 20: the extra characters before the cursor
			// are removed, leaving 20. The following setText keeps the length at 20, so the
			// watcher does not act again.
			if (temp.length() > 20) {
				// For example, 23 characters with the cursor at 15 gives over = 3 and delStart =
				// 12. Characters 12 to 14 are deleted, leaving 20, and the cursor moves to 12.
				int over = temp.length() - 20;
				// Clamps at 0 when the cursor is too close to the start. With the cursor at 2 and
				// over = 3, the first three characters are deleted.
				int delStart = Math.max(0, editStart - over);
				s.delete(delStart, delStart + over);
				int tempSelection = delStart;
				et_signature_qm.setText(s);
				et_signature_qm.setSelection(tempSelection);
			}
		}
	};
	
	
	// 更新用户数据回调
	public FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
	
		@Override
		public void onHttpResult(String action, String result, Object[] extras) {
			switch (action) {
			// Only the "setUserData" action is handled. Other actions are ignored.
			case "setUserData":
				UserInfo userInfo = GsonUtil.getInstance().fromJson(result, UserInfo.class);
				// extras[0] is cast to String and used as the field name, both for the toast label
				// and for the comparison below.
				String fieldName = (String) extras[0];
				String userName;
				userName = MsicUtil.fieldNameToUserName(fieldName);
				// A response that fails to parse, or has an empty Id, counts as failure. The
				// screen stays open so the user can retry.
				if (userInfo == null || FjjStringUtil.isNull(userInfo.Id)) {
					FjjUtil.showSafeToast(userName + "修改失败");
					return;
				} else {
					FjjUtil.showSafeToast(userName + "修改成功");

					if (fieldName.equals(UserInfo.Field_Autograph)) {
						// Saves the value the server returned, not the typed text, so the next
						// visit prefills with the server's version.
						FjjSPUtil.putValue(UserConstant.Key_Signatrue,
								userInfo.Autograph);
					} 
					finish();
				}
				break;
			}
		}
	};
	
	
}
