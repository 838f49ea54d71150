/*
 * Shows the third-party account management screen: it loads its layout, sets the shared title bar
 * text and hides the share icon.
 */
package hz.lishukeji.cn.settingactivity;

import android.os.Bundle;
import android.view.View;

import hz.lishukeji.cn.R;
import hz.lishukeji.cn.base.BaseActivity;

public class ThirdParty extends BaseActivity {

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.setting_thirdparty);
  initData();
 }

 @Override
 public void initData() {
  // 显示标题栏
  this.initTitleBar();
  this.tv_home_title.setText("第三方账号管理");
  this.iv_home_share.setVisibility(View.GONE);
 }
}
