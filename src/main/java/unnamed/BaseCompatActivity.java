package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An activity whose fragments may create the views its layout names (FragmentActivityBase asks
 * them first).
 */
abstract class BaseCompatActivity extends Activity {

    /** The view a fragment creates for this layout tag, or null when no fragment does. */
    abstract View dispatchFragmentsOnCreateView(View parent, String name, Context context,
            AttributeSet attrs);
}
