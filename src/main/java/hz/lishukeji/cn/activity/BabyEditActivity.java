/*
 * Starts an activity that runs only the base class setup and sets no layout.
 */
package hz.lishukeji.cn.activity;

import android.os.Bundle;

import com.easemob.chatuidemo.activity.BaseActivity;

public class BabyEditActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
