// Stand-in for Google Play services' availability check (GoogleApiAvailability): Play services
// count as present and up to date here, so the check reports success (0).
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class PlayServicesHelper {
    /** ConnectionResult.SUCCESS. */
    public static final int SUCCESS = 0;

    private static final PlayServicesHelper instance = new PlayServicesHelper();

    public static PlayServicesHelper getInstance() {
        return instance;
    }

    public int checkAvailability(Context context) {
        return SUCCESS;
    }

    /** The codes a user can mend: service missing (1), update required (2), disabled (3), invalid (9). */
    public boolean isResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
