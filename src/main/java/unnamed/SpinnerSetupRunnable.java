/*
 * Rebuilds the share-point volume spinner on the UI thread after capacity items arrive. It copies
 * the activity's volume names into an array and wraps them in a simple ArrayAdapter, which becomes
 * both the stored adapter and the spinner's adapter. It then resets the selected index to 0, the
 * first volume, and finally dismisses the load dialog unless the activity is finishing.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.telvetor.zdrive.CreateNewSharePointActivity;

class SpinnerSetupRunnable implements Runnable {
    final CapacityResponseListener listener;

    SpinnerSetupRunnable(CapacityResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // toArray takes a snapshot, so names added to the list later do not reach this adapter.
        String[] items = (String[]) CreateNewSharePointActivity.getSpinnerItems(this.listener.request.activity).toArray(new String[CreateNewSharePointActivity.getSpinnerItems(this.listener.request.activity).size()]);
        CreateNewSharePointActivity.setSpinnerAdapter(this.listener.request.activity, new ArrayAdapter(this.listener.request.activity, android.R.layout.simple_spinner_item, items));
        CreateNewSharePointActivity.getSpinner(this.listener.request.activity).setAdapter(CreateNewSharePointActivity.getSpinnerAdapter(this.listener.request.activity));
        // Index 0 lines up with the first mount point, because the item and value lists are filled
        // in parallel.
        CreateNewSharePointActivity.setSelectedIndex(this.listener.request.activity, 0);
        if (!this.listener.request.activity.isFinishing()) {
            CreateNewSharePointActivity.getLoadDialog(this.listener.request.activity).dismiss();
        }
    }
}
