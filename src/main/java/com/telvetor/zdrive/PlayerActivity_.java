/*
 * Extends VideoPlayerActivity with view binding, reading of intent extras and dispatch to the main
 * thread. onCreate installs this activity's ViewInjector, binds the views, reads the extras and
 * calls openMainKeepLogin. It then runs the superclass onCreate, restores the previous injector
 * and sets the player layout. Each setContentView override calls helper.inject after the views
 * exist. Most UI overrides check the current thread: off the main thread they post the superclass
 * call to a main-looper Handler, and on it they run it directly. refreshRegistration hands a
 * PlayerUncaughtTask to TaskRunner, and that task reaches the superclass refresh through
 * handleUncaught.
 */
package com.telvetor.zdrive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvetor.zdrive.db.model.Component;

import unnamed.DeviceInfo;
import unnamed.InjectionTarget;
import unnamed.PlayerClickListener;
import unnamed.PlayerTouchListener;
import unnamed.PlayerUncaughtTask;
import unnamed.TaskRunner;
import unnamed.VideoIntentBuilder;
import unnamed.VideoPlayerActivity;
import unnamed.ViewHost;
import unnamed.ViewInjector;

public final class PlayerActivity_ extends VideoPlayerActivity
    implements ViewHost, InjectionTarget
{
    /**
     * This per-activity injector goes into ViewInjector's shared slot while the superclass is
     * being created, and it is used by every setContentView.
     */
    private final ViewInjector helper = new ViewInjector();

    /**
     * Bound to the main looper, so a Runnable posted from any thread runs on the UI thread.
     */
    private Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /**
     * Each field is overwritten only when its key is present. Fields whose keys are missing keep
     * their current values, and a bundle that is missing altogether changes nothing.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if(extras == null)
            return;

        if(extras.containsKey("component"))
        {
            component = (Component) extras
                            .getParcelable("component");

        }

        if(extras.containsKey("show_controls_permanent"))
        {
            showControlsPermanently = extras
                            .getBoolean("show_controls_permanent");

        }

        if(extras.containsKey("use_secure_connection"))
        {
            forceFresh = extras
                            .getBoolean("use_secure_connection");

        }

    }


    /**
     * Binding comes first, then the extras, then openMainKeepLogin. The order is fixed and runs
     * before the superclass onCreate.
     */
    private void initialize(final Bundle savedState) {
        ViewInjector.bind(this);

        readIntentExtras();

        openMainKeepLogin();
    }

    /**
     * Returns a new VideoIntentBuilder bound to the caller's context.
     */
    public static VideoIntentBuilder getAppVersionCode(Context context){
        return new VideoIntentBuilder(context);
    }

    @Override
    public void showError() {
        // Off the main thread, the superclass call is queued and this method returns at once, so
        // the error view may not be shown yet when the caller resumes. On the main thread it runs
        // synchronously.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.showError();
                }
            });
            return;
        } else {
            super.showError();
            return;
        }

    }

    @Override
    public void showVideo() {
        // Uses the same main-thread dispatch as showError.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.showVideo();
                }
            });
            return;
        } else {
            super.showVideo();
            return;
        }

    }

    @Override
    public void bindViews(ViewHost views) {
        // The casts assume these view types. Missing ids give null, so listeners are attached only
        // to views that were found; the cover and texture views are stored without a check.
        coverView = (ImageView) views.findViewById(R.id.not_show_behind_player);
        videoTexture = (TextureView) views.findViewById(R.id.v_player);
        errorView = views.findViewById(R.id.v_error_overlay);
        anchorLayout = (FrameLayout) views.findViewById(R.id.fl_no_navigation);

        if(errorView != null){
            errorView.setOnClickListener(new PlayerClickListener(this));

        }

        if(anchorLayout != null){
            anchorLayout.setOnTouchListener(new PlayerTouchListener(this));
        }

        // Runs after every binding, that is, after each setContentView.
        dismissDialogs();


    }

    @Override
    public void onCreate(final Bundle savedState) {
        // this activity's injector stays current while the superclass is created
        final ViewInjector savedInjector = ViewInjector.replace(helper);
        initialize(savedState);
        super.onCreate(savedState);
        ViewInjector.replace(savedInjector);
        // The player layout is set after the injector has been restored. The override below then
        // injects through helper directly.
        setContentView(R.layout.activity_player);

    }


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only below SDK 5 does a first, non-repeated Back press call onBackPressed here. In every
        // case the event is still passed on to the superclass.
        if (DeviceInfo.getSdkVersion() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }

        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void openMainLogout() {
        // Uses the same main-thread dispatch as showError.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.openMainLogout();
                }
            });
            return;
        } else {
            super.openMainLogout();
            return;
        }
    }
    @Override
    public void clearLoginState() {
        // Uses the same main-thread dispatch as showError.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {

            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.clearLoginState();
                }
            });
            return;
        } else {
            super.clearLoginState();
            return;
        }
    }
    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        // Injection runs after super.setContentView, so the layout's views can be found. The other
        // two overloads follow the same order.
        helper.inject(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        helper.inject(this);
    }

    @Override
    public void setContentView(final View view,
                               final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.inject(this);
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent reads the extras again. Keys it lacks leave the values from the earlier
        // intent in place.
        readIntentExtras();
    }

    @Override
    public void refreshRegistration() {
        // The superclass refresh is not called here. The queued task reaches it through
        // handleUncaught, with empty strings and zero as its other arguments.
        TaskRunner.run(new PlayerUncaughtTask(this, "", 0, ""));

    }
    @Override
    public void handleNetworkChanged() {

        // Uses the same main-thread dispatch as showError.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {

            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.handleNetworkChanged();
                }
            });
            return;
        } else {
            super.handleNetworkChanged();
            return;
        }

    }
    @Override
    public void openPlayStore() {

        // Uses the same main-thread dispatch as showError.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {

            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.openPlayStore();
                }
            });
            return;
        } else {
            super.openPlayStore();
            return;
        }

    }
    @Override
    public void exitApp() {

        // Uses the same main-thread dispatch as showError.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {

            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.exitApp();
                }
            });
            return;
        } else {
            super.exitApp();
            return;
        }

    }
    @Override
    public void showForceUpdateDialog() {

        // Uses the same main-thread dispatch as showError.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {

            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.showForceUpdateDialog();
                }
            });
            return;
        } else {
            super.showForceUpdateDialog();
            return;
        }

    }
    @Override
    public void showOptionalUpdateDialog() {

        // Uses the same main-thread dispatch as showError.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {

            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.showOptionalUpdateDialog();
                }
            });
            return;
        } else {
            super.showOptionalUpdateDialog();
            return;
        }

    }

    @Override
    public void resetViews() {

        // Uses the same main-thread dispatch as showError.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {

            mainHandler2.post(new Runnable() {
                public void run() {
                    PlayerActivity_.super.resetViews();
                }
            });
            return;
        } else {
            super.resetViews();
            return;
        }

    }

    /**
     * The superclass's refresh, which the TaskRunner task runs off the UI thread.
     */
    private void superRefreshRegistration() {
        // A static method cannot use super, so this instance method exists to reach the superclass
        // version for handleUncaught.
        super.refreshRegistration();
    }

    public static void handleUncaught(PlayerActivity_ activity) {
        // The entry point the task uses to run the superclass refresh on the given activity.
        activity.superRefreshRegistration();
    }
}
