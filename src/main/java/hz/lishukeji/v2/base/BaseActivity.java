package hz.lishukeji.v2.base;

import android.app.Activity;
import android.os.Bundle;

import org.xutils.x;

/**
 * Base of the v2 screens: xUtils 3 sets the @ContentView layout, the @ViewInject fields and the
 * @Event handlers.
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }
}
