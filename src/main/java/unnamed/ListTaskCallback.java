/*
 * Handles the reply to a capability-revision request for one NAS, writing into the shared
 * NasStatus and reporting through the ProgressListener. Both onRevision and onError set the
 * wifi-only flag before asking checkAvailable, so the listener is notified only when that check
 * passes.
 */
package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

public class ListTaskCallback
    implements CapabilityRevisionCallback {
    final ChooseNasActivity activity;
    final NasStatus options;
    final ProgressListener listener;

    public ListTaskCallback(ChooseNasActivity activity,
        NasStatus options, ProgressListener listener)  {
        this.activity = activity;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onUnavailable() {
        // Without a user token the user signs in again, and the options are left unchanged.
        this.activity.restartWithLogin();
    }

    @Override
    public void onRevision(int requestId, int lastStep, int currentStep) {
        // Both steps are stored before checkAvailable is called, because that check receives this
        // same options object.
        this.options.setLastStep(lastStep);
        this.options.setCurrentStep(currentStep);
        this.options.setWifiOnly(true);
        if(ChooseNasActivity.checkAvailable(this.activity, this.options)) {
            ChooseNasActivity.notifyStatus(this.activity, this.options, this.listener);
        }
    }

    @Override
    public void onError(int requestId, ErrorCode errorCode) {
        // The error path records no steps. It only sets the flag and passes the error code on if
        // the check passes.
        this.options.setWifiOnly(true);
        if(ChooseNasActivity.checkAvailable(this.activity, this.options)) {
            ChooseNasActivity.notifyStatusWithError(this.activity,
                this.options, errorCode, this.listener);
        }
    }
}
