package unnamed;

import android.widget.Toast;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.R;

/**
 * Tells the user, on the UI thread, that the phone has not enough free space for the download.
 */
public class RefreshUiRunnable implements Runnable {
    final BaseActivity activity;

    public RefreshUiRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, R.string.not_enough_space, Toast.LENGTH_LONG).show();
    }
}
