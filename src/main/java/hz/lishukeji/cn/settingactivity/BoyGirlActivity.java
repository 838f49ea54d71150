/*
 * Either button saves the choice and closes the screen. The choice always goes to local
 * preferences, and for a logged-in user it is also sent to the server without waiting for a reply.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.view.View;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.Task.TaskApi;
import hz.lishukeji.cn.base.BaseActivity;
import hz.lishukeji.cn.constants.UserConstant;
import hz.lishukeji.cn.utils.FjjSPUtil;
import hz.lishukeji.cn.utils.MsicUtil;

/**
 * 选择宝宝性别（"1" 男宝宝，"2" 女宝宝；不选即男宝宝）：存到 SP BabyGender，登录时也存到用户资料。
 */
public class BoyGirlActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_girl);
        initData();
    }

    @Override
    public void initData() {
        initTitleBar();
        findViewById(R.id.tv_boy).setOnClickListener(this);
        findViewById(R.id.tv_girl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view with this listener other than tv_girl counts as boy, which is how
        // tv_boy maps to "1".
        String gender = v.getId() == R.id.tv_girl ? "2" : "1";
        FjjSPUtil.putValue(UserConstant.Key_BabyGender, gender);
        if (MsicUtil.isLogined()) {
            // finish follows right away, so the screen closes without waiting for the server.
            TaskApi.upUserBoyGirl("upUserBoyGirl", null, gender);
        }
        finish();
    }
}
