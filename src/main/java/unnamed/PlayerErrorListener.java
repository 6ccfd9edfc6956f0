/*
 * Handles media player errors by logging the codes and then choosing a recovery: reload or error
 * view.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerActivity videoPlayer;

	PlayerErrorListener(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, final int extra) {
		Log.e(VideoPlayerActivity.TAG, "PlayerActivity onError what:" + what + "extra:" + extra);
		// For MEDIA_ERROR_IO or -1005, the player is reset and the source is set again, with
		// forceFresh turned off.
		if (MediaPlayer.MEDIA_ERROR_IO == extra || -1005 == extra) {
			videoPlayer.forceFresh = false;
			videoPlayer.handleNetworkChanged();
			videoPlayer.refreshRegistration();
		} else {
			videoPlayer.showError();
		}

		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
