/*
 * Forwards fragment lifecycle, menu, state-saving and loader calls from an activity to one
 * FragmentHostCallbacks object. Fragment calls go through the host's fragmentManager field, and
 * loader calls go to the host itself. Instances come only from wrap. The bridge keeps no state
 * beyond the host, so any call order the fragment manager requires must be kept by the caller.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.util.SimpleArrayMap;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * Wraps a fragment host and forwards calls to the host and its fragment manager.
 */
public class FragmentHostBridge {
    /**
     * The single host that receives every call; it is set once in the private constructor and
     * never replaced.
     */
    private final FragmentHostCallbacks<?> host;

    private FragmentHostBridge(FragmentHostCallbacks<?> host) {
        this.host = host;
    }

    public static final FragmentHostBridge wrap(FragmentHostCallbacks<?> host) {
        return new FragmentHostBridge(host);
    }

    /**
     * Searches by tag through the host's support FragmentManager and gives back whatever that
     * lookup returns, null when no fragment carries the tag.
     */
    Fragment findFragment(String tag) {
        return host.fragmentManager.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Gives the fragment manager the chance to build the view for a fragment tag met during layout
     * inflation of the given name and attributes.
     */
    public View createView(View view, String name, Context context, AttributeSet attrs) {
        return host.fragmentManager.onCreateView(view, name, context, attrs);
    }

    public LoaderManager getLoaderManager() {
        return host.getLoaderManager();
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        host.fragmentManager.dispatchConfigurationChanged(newConfig);
    }

    /**
     * Restores fragments from the Parcelable that saveAllState produced earlier. nonConfig carries
     * any fragment instances retained across the configuration change.
     */
    public void restoreAllState(Parcelable state, List<Fragment> nonConfig) {
        host.fragmentManager.restoreAllState(state, nonConfig);
    }

    public void attachHost(Fragment parent) {
        // FragmentController passes the host as both the host and the container.
        host.fragmentManager.attachHost(parent);
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        host.dump(prefix, fd, writer, args);
    }

    public void restoreLoaderState(SimpleArrayMap<String, LoaderManager> state) {
        host.restoreLoaderState(state);
    }

    /**
     * Despite its name, this sets whether the host retains its loaders; it calls setRetainLoaders
     * and touches no fragment state.
     */
    public void setRetainNonConfig(boolean retain) {
        host.setRetainLoaders(retain);
    }

    public boolean dispatchPrepareOptionsMenu(Menu menu) {
        return host.fragmentManager.dispatchPrepareOptionsMenu(menu);
    }

    public boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        return host.fragmentManager.dispatchCreateOptionsMenu(menu, inflater);
    }

    public boolean dispatchOptionsItemSelected(MenuItem currentItem) {
        return host.fragmentManager.dispatchOptionsItemSelected(currentItem);
    }

    public LoaderManager getLoaderState() {
        return host.getLoaderState();
    }

    public void dispatchOptionsMenuClosed(Menu menu) {
        host.fragmentManager.dispatchOptionsMenuClosed(menu);
    }

    public boolean dispatchContextItemSelected(MenuItem item) {
        return host.fragmentManager.dispatchContextItemSelected(item);
    }

    public void dispatchActivityCreated() {
        host.fragmentManager.dispatchActivityCreated();
    }

    public Parcelable saveAllState() {
        return host.fragmentManager.saveAllState();
    }

    public List<Fragment> getActiveFragments() {
        return host.fragmentManager.getActiveFragments(null);
    }

    public void dispatchStart() {
        host.fragmentManager.dispatchStart();
    }

    public void dispatchResume() {
        host.fragmentManager.dispatchResume();
    }

    public void dispatchPause() {
        host.fragmentManager.dispatchPause();
    }

    public void dispatchStop() {
        host.fragmentManager.dispatchStop();
    }

    public void dispatchDestroyView() {
        host.fragmentManager.dispatchDestroyView();
    }

    public void dispatchDestroy() {
        host.fragmentManager.dispatchDestroy();
    }

    public void dispatchLowMemory() {
        host.fragmentManager.dispatchLowMemory();
    }

    /**
     * Runs the fragment manager's create step immediately; the method name differs from the
     * dispatchCreate it calls.
     */
    public void dispatchCreateNow() {
        host.fragmentManager.dispatchCreate();
    }

    public void dispatchNoteStateSaved() {
        // The support library names this noteStateNotSaved: it clears the saved-state mark.
        host.fragmentManager.noteStateNotSaved();
    }

    /**
     * Reads the saved-state mark through the public FragmentManager. The mark stays set after
     * state is saved until dispatchNoteStateSaved clears it.
     */
    public boolean isStateSaved() {
        return host.fragmentManager.getSupportFragmentManager().isStateSaved();
    }

    public void startLoaders() {
        host.startLoaders();
    }

    public void doReportStart() {
        host.doReportStart();
    }

    /**
     * Marks the host's loaders to be kept across a configuration change. getLoaderNonConfig then
     * returns them, so they can be handed to restoreLoaderState in the new instance.
     */
    public void retainLoaders() {
        host.retainLoaders();
    }

    public SimpleArrayMap<String, LoaderManager> getLoaderNonConfig() {
        return host.getLoaderNonConfig();
    }

    /** Runs the fragment transactions that are still waiting; true when there were any. */
    public boolean execPendingActions() {
        // Called after lifecycle dispatches when pending transactions must take effect at once
        // rather than waiting for the host's queue.
        return host.fragmentManager.execPendingActions();
    }
}
