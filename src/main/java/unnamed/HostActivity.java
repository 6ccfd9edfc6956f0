package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

/**
 * An activity that hosts support fragments through its own FragmentHostBridge. A stop is finished
 * by mHandler after onStop returns, and fragments resume from a message posted in onResume.
 */
public abstract class HostActivity extends FragmentActivityBase {

    final FragmentHandler mHandler = new FragmentHandler(this);
    final FragmentHostBridge mFragments = FragmentHostBridge.wrap(new ActivityHost(this));
    boolean mStopped;

    /** Called when a fragment is attached to this activity. */
    public abstract void onAttachFragment(Fragment fragment);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFragments.attachHost(null);
        super.onCreate(savedInstanceState);
        mFragments.dispatchCreateNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStopped = false;
        mHandler.removeMessages(1);
        mFragments.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.sendEmptyMessage(2);
    }

    protected void onResumeFragments() {
        mHandler.removeMessages(2);
        mFragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(2);
        mFragments.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;
        mHandler.sendEmptyMessage(1);
        mFragments.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doReallyStop(false);
        mFragments.dispatchDestroy();
    }

    /** Ends a stop: the loaders are kept when retaining (a configuration change), else stopped. */
    void doReallyStop(boolean retaining) {
        mHandler.removeMessages(1);
        mFragments.setRetainNonConfig(retaining);
    }

    @Override
    View dispatchFragmentsOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return mFragments.createView(parent, name, context, attrs);
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode,
            Bundle options) {
        startActivityForResult(intent, requestCode, options);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
