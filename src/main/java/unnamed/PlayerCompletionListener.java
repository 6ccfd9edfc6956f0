/*
 * When playback reaches the end, shows the media controller with no timeout, so it stays until
 * hidden.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerActivity videoPlayer;

	PlayerCompletionListener(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		videoPlayer.showForceUpdateDialog();
	}
}
