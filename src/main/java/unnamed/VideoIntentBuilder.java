/*
 * Builds intents that open PlayerActivity_. The component to play goes under the "component" extra
 * and the permanent-controls flag under "show_controls_permanent". Each setter returns the
 * builder, so calls can be chained.
 */
package unnamed;

import android.content.Context;

import com.telvetor.zdrive.PlayerActivity_;
import com.telvetor.zdrive.db.model.Component;

public class VideoIntentBuilder extends IntentBuilder<VideoIntentBuilder> {
    public VideoIntentBuilder(Context context) {
        super(context, PlayerActivity_.class);
    }

    public VideoIntentBuilder setComponent(Component item) {
        return super.putExtra("component", item);
    }

    public VideoIntentBuilder setShowControlsPermanently(boolean enabled) {
        return super.putExtra("show_controls_permanent", enabled);
    }
}
