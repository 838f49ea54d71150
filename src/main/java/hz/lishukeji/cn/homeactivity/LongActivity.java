/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package hz.lishukeji.cn.homeactivity;

import hz.lishukeji.cn.base.BaseActivity;

public class LongActivity extends BaseActivity {
}
