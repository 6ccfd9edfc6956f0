package unnamed;

import android.app.Activity;

/** An activity told when a back press was left to it because nothing else consumed it. */
abstract class BackPressHandler extends Activity {

    abstract void onBackPressedNotHandled();
}
