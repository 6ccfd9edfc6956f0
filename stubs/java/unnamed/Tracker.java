// Stand-in for Google Analytics' Tracker: setUserId sets the screen name (setScreenName), send
// reports a hit with it; the stand-in writes each hit to the log.
package unnamed;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Analytics";
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** setScreenName */
    public void setUserId(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, trackingId + " screen=" + screenName + " " + hit);
    }
}
