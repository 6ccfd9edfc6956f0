// Stand-in for Google Play services' app indexing Action (obfuscated name `bso`; a(...) =
// Action.newAction): one view of the app that it reports as started and ended.
package unnamed;

import android.net.Uri;

import java.util.Objects;

public class bso {
    final String type;
    final String title;
    final Uri webUrl;
    final Uri appUri;

    private bso(String type, String title, Uri webUrl, Uri appUri) {
        this.type = type;
        this.title = title;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    /** newAction */
    public static bso a(String type, String title, Uri webUrl, Uri appUri) {
        return new bso(type, title, webUrl, appUri);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof bso)) {
            return false;
        }
        bso other = (bso) o;
        return Objects.equals(type, other.type) && Objects.equals(title, other.title)
                && Objects.equals(webUrl, other.webUrl) && Objects.equals(appUri, other.appUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, title, webUrl, appUri);
    }
}
