package com.telvetor.zdrive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** What the job tests share: waiting for the app's worker threads while the main looper runs. */
public final class Flows {

    private Flows() {
    }

    /** Runs the main looper until the condition holds (worker threads post back to it), up to 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("condition not met in 20 s");
    }

    /** The next activity the given one starts, waiting for it. */
    public static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Signs in on LoginActivity as a user does and returns the screen it opens. The user's tap on
     * the screen is the app's last action time (onUserInteraction), which the idle logout reads.
     */
    public static Intent signIn(String email, String password, boolean keepLoggedIn) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_username_input)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_input)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_remember_password)).setChecked(keepLoggedIn);
        login.onUserInteraction();
        login.findViewById(R.id.login_button).performClick();
        Intent next = nextStarted(login);
        controller.pause().stop();   // covered by the next screen
        return next;
    }
}
