// Stand-in for Google Analytics' GoogleAnalytics: makes trackers for a tracking id.
package unnamed;

import android.content.Context;

public class AnalyticsFactory {
    private static AnalyticsFactory instance;

    public static synchronized AnalyticsFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsFactory();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
