// Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder: builds a screen-view hit.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HitBuilder {
    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
