/*
 * A header map holding a single Authorization entry, read from the activity once at construction,
 * so a later change to the activity's value does not reach this map.
 */
package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;

import java.util.HashMap;

public class NasFileInfoAuthHeaders extends HashMap<String, String> {
    final NASFileInfoActivity activity;

    public NasFileInfoAuthHeaders(NASFileInfoActivity activity) {
        super();
        this.activity = activity;
        put("Authorization", NASFileInfoActivity.getAuthHeader(this.activity));
    }
}
