/*
 * Key handler on the player's anchor layout. It passes only the media play/pause key to the
 * controller and reports every other key as unhandled.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class PlayerKeyListener implements View.OnKeyListener {
	final VideoPlayerActivity videoPlayer;

	PlayerKeyListener(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			handled = videoPlayer.mediaController.dispatchKeyEvent(event);
		}
		return handled;
	}
}
