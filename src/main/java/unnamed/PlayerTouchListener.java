/*
 * Sends every touch on the player view to VideoPlayerActivity.handleTouch and always returns true,
 * so the event is consumed there.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerTouchListener implements View.OnTouchListener {
	final PlayerActivity_ activity;

	public PlayerTouchListener(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		((VideoPlayerActivity) activity).handleTouch(view, event);
		return true;
	}
}
