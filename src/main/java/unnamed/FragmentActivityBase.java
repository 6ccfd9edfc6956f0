/*
 * Lets fragments create the view for a layout tag first. Only when they return null on Honeycomb
 * or later does it fall back to the platform inflation; on older versions that null is returned as
 * is.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

abstract class FragmentActivityBase extends BaseCompatActivity {

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		View v = dispatchFragmentsOnCreateView(parent, name, context, attrs);

		if (v == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return super.onCreateView(parent, name, context, attrs);
		}

		return v;
	}

}
