package unnamed;

import android.view.View;

/**
 * Something views can be looked up in by id, such as an activity whose layout is set.
 */
public interface ViewHost {
    <T extends View> T findViewById(int id);
}
