/*
 * Wraps one Intent aimed at activityClass. Subclasses declare themselves as T so that chained
 * putExtra calls keep the subclass type, and get hands back this same intent rather than a copy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Builds an intent for one activity class; each putExtra returns the concrete builder.
 */
public class IntentBuilder<T extends IntentBuilder<T>> {
    protected final Context context;
    protected final Intent intent;

    public IntentBuilder(Context context, Class<?> activityClass) {
        this.context = context;
        this.intent = new Intent(context, activityClass);
    }

    @SuppressWarnings("unchecked")
    public T putExtra(String name, Parcelable value) {
        intent.putExtra(name, value);
        // The unchecked cast holds only when a subclass passes its own type as T.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T putExtra(String name, boolean value) {
        intent.putExtra(name, value);
        return (T) this;
    }

    public Intent get() {
        return intent;
    }
}
