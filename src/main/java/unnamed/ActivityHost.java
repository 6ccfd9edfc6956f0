/*
 * Bridges a fragment host to HostActivity: each callback the fragment machinery invokes is
 * forwarded to the activity or answered from its window. The activity is fixed at construction and
 * also given to the superclass, so every answer reflects that one activity's current state, such
 * as whether it is finishing or has a window yet.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.io.FileDescriptor;
import java.io.PrintWriter;

class ActivityHost extends FragmentHostCallbacks {

    final HostActivity activity;

    public ActivityHost(HostActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View onFindViewById(int id) {
        return activity.findViewById(id);
    }

    @Override
    public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        activity.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public void onRequestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        activity.requestPermissionsFromFragment(fragment, permissions, requestCode);
    }

    @Override
    public void onDump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        activity.dump(prefix, fd, writer, args);
    }

    @Override
    public boolean hasDecorView() {
        Window w = activity.getWindow();
        // peekDecorView returns null until the decor view exists and does not create it, so this
        // stays false early in the activity's life instead of forcing the decor to be built.
        return (w != null && w.peekDecorView() != null);
    }

    @Override
    public boolean isFragmentActive(Fragment fragment) {
        // The fragment argument is not consulted: every fragment counts as active until the
        // activity starts finishing.
        return !activity.isFinishing();
    }

    @Override
    public boolean hasPermission(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        LayoutInflater result = activity.getLayoutInflater();
        // The clone is bound to the activity context, so fragment views inflate with the
        // activity's theme, and changes made to the clone, such as setting a factory, stay off the
        // activity's own inflater.
        return result.cloneInContext(activity);
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        activity.onAttachFragment(fragment);
    }

    public HostActivity getActivity() {
        return activity;
    }

    @Override
    public void onInvalidateOptionsMenu() {
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public boolean hasWindow() {
        return (activity.getWindow() != null);
    }

    @Override
    public int getWindowAnimations() {
        Window w = activity.getWindow();
        // With no window there are no attributes to read, so 0 is returned.
        return (w == null) ? 0 : w.getAttributes().windowAnimations;
    }

    @Override
    public Object getHostObject() {
        return getActivity();
    }

}
