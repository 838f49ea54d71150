/*
 * Resolves the app's launcher activity through the package manager and starts it as a
 * SplashActivity. It then checks the first-run guide and follows its last page to the login
 * screen.
 */
package hz.lishukeji.cn;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hz.lishukeji.cn.activity.LoginActivity;
import hz.lishukeji.cn.activity.SplashActivity;
import hz.lishukeji.cn.utils.FjjSPUtil;

import static org.junit.Assert.*;

/** A1: the launcher opens the splash screen with its four-page guide on the first run. */
public class StartTest extends AppTest {
    @Test
    public void firstRunShowsGuideThenLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> c = Class.forName(launch.getComponent().getClassName());
        // asSubclass throws ClassCastException if the launcher class is not a SplashActivity, so
        // the test fails early instead of casting blindly.
        SplashActivity a = (SplashActivity) Robolectric.buildActivity(c.asSubclass(SplashActivity.class), launch).setup().get();
        settle();
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
        assertEquals(4, vp.getAdapter().getCount());
        // First_Lanucher is expected to be true after the first run.
        assertTrue(FjjSPUtil.getBoolean("First_Lanucher"));
        // Index 3 is the last of the four guide pages, which holds the tv_enter button.
        vp.setCurrentItem(3);
        vp.findViewById(R.id.tv_enter).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
