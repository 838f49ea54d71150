/*
 * Sets up a detail screen and adds a header view inflated from head_webview to its list; no
 * adapter or rows are attached here.
 */
package hz.lishukeji.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.BaseActivity;

import hz.lishukeji.cn.R;

public class BabyDetailActivity extends BaseActivity{

	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_detail);
		
		lv=(ListView) findViewById(R.id.lv);
		
		View inflate = View.inflate(this, R.layout.head_webview, null);
		lv.addHeaderView(inflate);
	}

}
