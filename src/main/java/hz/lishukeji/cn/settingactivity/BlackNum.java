/*
 * Declares an activity type that inherits all its behaviour from BaseActivity.
 */
package hz.lishukeji.cn.settingactivity;

import hz.lishukeji.cn.base.BaseActivity;

public class BlackNum extends BaseActivity {}
