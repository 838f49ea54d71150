package hz.lishukeji.cn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import babycare.server.BabyServer;
import hz.lishukeji.cn.utils.CommonUtils;
import hz.lishukeji.cn.utils.FjjSPUtil;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh backend stand-in per test, the app pointed at it, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BabyServer server;

    @Before
    public void startServer() throws Exception {
        // FjjSPUtil keeps the prefs of the first Application it saw; each test has a new one.
        java.lang.reflect.Field f = FjjSPUtil.class.getDeclaredField("sp");
        f.setAccessible(true);
        f.set(null, null);
        server = BabyServer.start(0, null);
        System.setProperty("babycare.api", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("babycare.api");
        server.stop();
    }

    /** Logs in as a user of the stand-in, as a login leaves the phone. */
    protected void loggedIn(int id) {
        MyApplication.setUserId(String.valueOf(id));
        FjjSPUtil.putValue("First_Lanucher", true);
    }

    /** Runs the main looper until cond holds, letting the stand-in answer in between. */
    protected void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) { settle(); return; } // the screen's other requests land too
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }

    /** Lets pending requests (the app's request pool) finish and their callbacks run. */
    protected void settle() {
        ThreadPoolExecutor pool;
        try {
            java.lang.reflect.Field f = CommonUtils.class.getDeclaredField("sPool");
            f.setAccessible(true);
            pool = (ThreadPoolExecutor) f.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (int i = 0, quiet = 0; i < 1500 && quiet < 3; i++) {
            ShadowLooper.idleMainLooper();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        ShadowLooper.idleMainLooper();
    }

    protected <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    protected <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The activity the given one started last (null when none). */
    protected Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the screen that the given one started last, as the phone would, checking it is the expected one. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent i = next(from);
        if (i == null) throw new AssertionError("no screen started by " + from.getClass().getSimpleName());
        if (!expected.getName().equals(i.getComponent().getClassName()))
            throw new AssertionError("started " + i.getComponent().getClassName() + ", not " + expected.getName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
