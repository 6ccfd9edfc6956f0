// Stand-in for Google Play services' UserRecoverableAuthException: a token request the user can
// mend through the intent it carries.
package unnamed;

import android.content.Intent;

public class ResolvableException extends Exception {
    private final Intent resolution;

    public ResolvableException(String message, Intent resolution) {
        super(message);
        this.resolution = resolution;
    }

    public Intent getResolution() {
        return new Intent(resolution);
    }
}
