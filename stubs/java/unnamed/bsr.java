// Stand-in for Google Play services' AppIndex (obfuscated name `bsr`): a = AppIndex.API, which a
// client can use without a signed-in user; c = AppIndex.AppIndexApi, whose a/b are start/end of
// a view. The stand-in keeps the views that are started and not yet ended.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class bsr {

    /** Stand-in for AppIndex.AppIndexApi. */
    public static final class IndexApi {
        private final Set<bso> activeViews = new HashSet<>();

        /** start */
        public synchronized void a(ccj client, bso action) {
            activeViews.add(action);
        }

        /** end */
        public synchronized void b(ccj client, bso action) {
            activeViews.remove(action);
        }
    }

    public static final ccj.Api a = new ccj.Api("AppIndex.API", false);
    public static final IndexApi c = new IndexApi();
}
