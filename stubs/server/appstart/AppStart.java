/*
 * The start command (README, "Start"): boots the app from its launcher intent with the stand-ins
 * of stubs/server started, and does the host's part and no more: it creates each activity and
 * service the app starts and runs the main looper until idle (letting the clock reach the app's
 * own delayed posts). It prints each screen it reaches and saves the last one as
 * target/last-screen.png, drawn with Robolectric's native graphics. Not named *Test, so the suite
 * leaves it out; run it with -Dtest=AppStart. Its package is not "standin", so the app's sandbox
 * loads it.
 */
package appstart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The app counts as settled when nothing new has happened for this long (real time). */
    private static final long QUIET_MILLIS = 5000;
    /** Delayed posts due within this much of the app's clock are let run (splash delays and the like). */
    private static final long CLOCK_STEP_MILLIS = 2000;

    @Test
    public void start() throws Exception {
        StandIns.get();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher intent: " + launch);

        ShadowApplication shadowApp = shadowOf(app);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ActivityController<? extends Activity> current = open(null, launch);
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            looper.idle();
            Intent service = shadowApp.getNextStartedService();
            if (service != null) {
                startService(service);
                quietSince = System.currentTimeMillis();
                continue;
            }
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null) {
                current = open(current, next);
                quietSince = System.currentTimeMillis();
                continue;
            }
            Duration due = looper.getNextScheduledTaskTime();
            long wait = due.toMillis() - SystemClock.uptimeMillis();
            if (due.toMillis() > 0 && wait <= CLOCK_STEP_MILLIS) {
                looper.idleFor(Duration.ofMillis(Math.max(wait, 0)));
            } else {
                Thread.sleep(100);
            }
        }
        save(current.get(), new File("target/last-screen.png"));
    }

    /** Starts a service as the system does: create it and deliver the start command. */
    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) throws Exception {
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        System.out.println("service: " + type.getName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Opens the next screen: the one before it pauses, the new one comes up, the one before stops (and goes if finished). */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(ActivityController<? extends Activity> before, Intent intent)
            throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (before != null && !before.get().isFinishing()) {
            before.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
        if (before != null) {
            if (before.get().isFinishing()) {
                before.pause().stop().destroy();
            } else {
                before.stop();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        texts(next.get().getWindow().getDecorView(), texts);
        System.out.println("screen: " + type.getName() + " " + texts);
        return next;
    }

    /** The texts a user sees on the screen (hints of empty fields in brackets), in layout order. */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen: " + activity.getClass().getName() + " -> " + file.getAbsolutePath());
    }
}
