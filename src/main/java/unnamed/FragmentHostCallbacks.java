package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentController;
import android.support.v4.app.FragmentHostCallback;
import android.support.v4.app.LoaderManager;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The support library's FragmentHostCallback under the hook names ActivityHost implements; each
 * support hook calls the matching one. fragmentManager drives the fragments of this host, and the
 * loader calls go to it too. Support 28 keeps loaders per owner (LoaderManager.getInstance): its
 * FragmentController has no loader manager to give and retains none across a configuration change.
 */
public abstract class FragmentHostCallbacks<E> extends FragmentHostCallback<E> {

    final FragmentController fragmentManager = FragmentController.createController(this);

    FragmentHostCallbacks(HostActivity activity) {
        super(activity, activity.mHandler, 0);
    }

    public abstract boolean hasDecorView();

    /** Whether a fragment's state is worth saving: it is while the host lives on. */
    public abstract boolean isFragmentActive(Fragment fragment);

    /** Answers the support library's shouldShowRequestPermissionRationale for the host. */
    public abstract boolean hasPermission(String permission);

    public abstract LayoutInflater getLayoutInflater();

    /**
     * Support 28's fragment manager reports attached fragments through a package-private hook, so
     * only a caller of this host calls this one.
     */
    public abstract void onFragmentAttached(Fragment fragment);

    public abstract void onInvalidateOptionsMenu();

    public abstract boolean hasWindow();

    public abstract int getWindowAnimations();

    public abstract Object getHostObject();

    @Override
    public boolean onHasView() {
        return hasDecorView();
    }

    @Override
    public boolean onShouldSaveFragmentState(Fragment fragment) {
        return isFragmentActive(fragment);
    }

    @Override
    public boolean onShouldShowRequestPermissionRationale(String permission) {
        return hasPermission(permission);
    }

    @Override
    public LayoutInflater onGetLayoutInflater() {
        return getLayoutInflater();
    }

    @Override
    public void onSupportInvalidateOptionsMenu() {
        onInvalidateOptionsMenu();
    }

    @Override
    public boolean onHasWindowAnimations() {
        return hasWindow();
    }

    @Override
    public int onGetWindowAnimations() {
        return getWindowAnimations();
    }

    @Override
    @SuppressWarnings("unchecked")
    public E onGetHost() {
        return (E) getHostObject();
    }

    LoaderManager getLoaderManager() {
        return fragmentManager.getSupportLoaderManager();
    }

    LoaderManager getLoaderState() {
        return fragmentManager.getSupportLoaderManager();
    }

    void restoreLoaderState(SimpleArrayMap<String, LoaderManager> state) {
        fragmentManager.restoreLoaderNonConfig(state);
    }

    void setRetainLoaders(boolean retain) {
        fragmentManager.doLoaderStop(retain);
    }

    void startLoaders() {
        fragmentManager.doLoaderStart();
    }

    void doReportStart() {
        fragmentManager.reportLoaderStart();
    }

    void retainLoaders() {
        fragmentManager.doLoaderRetain();
    }

    SimpleArrayMap<String, LoaderManager> getLoaderNonConfig() {
        return fragmentManager.retainLoaderNonConfig();
    }

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        fragmentManager.dumpLoaders(prefix, fd, writer, args);
    }
}
