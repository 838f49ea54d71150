package hz.lishukeji.cn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import babycare.server.BabyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in with its seed file, the app pointed at it, then the
 * manifest's launcher started as a phone would, twice (the first start and the next one); each screen that
 * opens is followed (ten at most), its class and texts printed and a picture written to target/screens/.
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int shot;

    @Test
    public void start() throws Exception {
        BabyServer server = BabyServer.start(0, "stubs/babycare/server/seed.json");
        System.setProperty("babycare.api", server.url());
        Application app = RuntimeEnvironment.getApplication();
        new File("target/screens").mkdirs();
        try {
            for (int launch = 1; launch <= 2; launch++) {
                System.out.println("== launch " + launch);
                Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                for (int n = 0; i != null && n < 10; n++) {
                    Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity a = Robolectric.buildActivity(c, i).setup().get();
                    for (int t = 0; t < 50; t++) {
                        ShadowLooper.idleMainLooper();
                        Thread.sleep(20);
                    }
                    shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(5));
                    show(a);
                    i = shadowOf(app).getNextStartedActivity();
                }
            }
        } finally {
            server.stop();
        }
    }

    private void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + a.getClass().getName() + ":" + texts);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/screens/" + (++shot) + "-" + a.getClass().getSimpleName() + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), texts);
        }
    }
}
