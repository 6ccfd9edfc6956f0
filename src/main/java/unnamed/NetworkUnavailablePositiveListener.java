package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.telvetor.zdrive.BaseActivity;

/**
 * "Connect" on the network-unavailable dialog: opens the system's wireless settings from the
 * context the dialog was built for.
 */
public class NetworkUnavailablePositiveListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final Context context;

    public NetworkUnavailablePositiveListener(BaseActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
