/*
 * Edits the user's nickname. The field starts with the locally stored nickname, a TextWatcher caps
 * its length, and the title bar's save button sends the trimmed name to the server through
 * TaskApi.setUserData. The reply reaches mFjjCallBack. On success it stores the returned name
 * locally and closes the screen; on failure it shows the server's message and the screen stays
 * open.
 */
package hz.lishukeji.cn.settingactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.Task.TaskResult;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.domain.UserInfo;
import hz.lishukeji.cn.utils.FjjNetWorkUtil;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.FjjUtil;
import hz.lishukeji.cn.utils.GsonUtil;
import hz.lishukeji.cn.utils.MsicUtil;

public class SetName extends BaseActivity implements View.OnClickListener {
    private SharedPreferences sp;
    private EditText et_setname_name;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_setname);
        initData();
    }

    @Override public void initData() {
        initTitleBar();
        tv_home_title.setText("修改昵称");
        iv_home_share.setVisibility(View.GONE);
        tv_home_next.setText("保存");
        tv_home_next.setVisibility(View.VISIBLE);
        tv_home_next.setOnClickListener(this);
        sp = getSharedPreferences("name", Context.MODE_PRIVATE);
        et_setname_name = (EditText) findViewById(R.id.et_setname_name);
        // The watcher is attached before the stored nickname is set, so that text is measured and
        // trimmed like typed text. The cursor is then put at the end.
        et_setname_name.addTextChangedListener(mTextWatcher);
        et_setname_name.setText(FjjSPUtil.getString(UserConstant.Key_NickName));
        et_setname_name.setSelection(et_setname_name.getText().length());
    }

    /**
     * Returns true for CJK ideographs, CJK symbols and punctuation, general punctuation and
     * half/full-width forms, which count double in the length limit. For example '好' and the
     * full-width comma '，' count 2, while 'a' counts 1.
     */
    private static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
            ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
            ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
            ub == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
            ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
            ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_home_next:
            String name = et_setname_name.getText().toString().trim();
            // A blank or all-space name is refused locally and no request is sent.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "昵称不能为空,不想修改可以返回哦~", Toast.LENGTH_SHORT)
                     .show();
                return;
            }
            // The reply is handled later by mFjjCallBack, matched by the "setUserData" action
            // string.
            TaskApi.setUserData("setUserData", mFjjCallBack, UserInfo.Field_Name,name);
            break;
        }
    }

    public FjjNetWorkUtil.FjjHttpCallBack mFjjCallBack = new FjjNetWorkUtil.FjjHttpCallBack() {
        @Override public void onHttpResult(String action, String result,
                                           Object[] extras) {
            switch (action) {
            case "setUserData":

                String json = result;
                // The name saved below is the one parsed from the server's reply, not the typed
                // text.
                UserInfo userInfo
                    = GsonUtil.getInstance().fromJson(json,
                                                      UserInfo.class);
                String fieldName = (String) extras[0];
                String userName = MsicUtil.fieldNameToUserName(fieldName);
                TaskResult rt = MsicUtil.isUserInfoSuccess(result);
                // A non-null msg from isUserInfoSuccess means failure: the message is shown and
                // the screen stays open for another try.
                if (rt.msg != null) {
                    FjjUtil.showSafeToast(userName + "修改失败:" + rt.msg);
                    return;
                }
                FjjUtil.showSafeToast(userName + "修改成功");
                // Only a name change updates the stored nickname that initData reads.
                if (fieldName.equals(UserInfo.Field_Name)) {
                    FjjSPUtil.putValue(UserConstant.Key_NickName,userInfo.Name);
                }
                SetName.this.finish();
                break;
            }
        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {
        private int max;
        private char[] str;
        private int editStart;
        private int editEnd;

        @Override public void beforeTextChanged(CharSequence s, int start,
                                                int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start,
                                            int before, int count) {
            // max is 21 minus one per character and two per isChinese character, recounted from
            // the whole text on each change. For example, 10 Chinese characters leave 1 and 11
            // leave -1; 20 Latin letters leave 1 and 21 leave 0.
            max = 21;
            str = new char[s.length()];
            for (int i = 0; i < s.length(); i++){
                str[i] = s.charAt(i);// 将昵称放入数组中判断
            }
            for (int j = 0; j < str.length; j++) {
                if (isChinese(str[j])) {// 汉字按两个字符计
                    max = max - 2;
                } else {
                    max = max - 1;
                }
            }
        }

        @Override public void afterTextChanged(Editable s) {
            editStart = et_setname_name.getSelectionStart();
            editEnd = et_setname_name.getSelectionEnd();
            System.out.println("什么鬼" + max);
            // Text is kept while max is at least 1, which allows up to 20 units. Otherwise the
            // character before the cursor, plus any selection, is removed, or the last character
            // if the cursor is at the start. Each delete changes the live text and re-enters this
            // watcher, so max is recounted on the shorter text.
            if(max-1>=0){
            }else {
                if (editStart > 0) {
                    s.delete(editStart - 1, editEnd);
                } else {
                    s.delete(s.length() - 1, s.length());
                }
                // The cursor position is saved before setText, which would otherwise move it, and
                // is then restored.
                int tempSelection = editStart;
                et_setname_name.setText(s);
                et_setname_name.setSelection(tempSelection);
            }
        }
    };
}
