package com.telvetor.zdrive;

import android.app.Activity;
import android.widget.EditText;

/**
 * A user's input on a screen. A real tap or key press reaches the activity's onUserInteraction
 * before the view (the app keeps its idle time from it); performClick alone would skip that.
 */
public final class User {

    private User() {
    }

    public static void type(Activity activity, int id, String text) {
        activity.onUserInteraction();
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.onUserInteraction();
        activity.findViewById(id).performClick();
    }
}
