/*
 * An empty Activity: onCreate only runs the superclass setup and sets no layout.
 */
package hz.lishukeji.cn.fragment;

import android.app.Activity;
import android.os.Bundle;

public class HomeFragment extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
