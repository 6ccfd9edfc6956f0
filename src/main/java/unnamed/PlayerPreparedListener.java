/*
 * Runs once a source is prepared. It shows the video, seeks to the position saved at the last
 * release and starts playback only on the first preparation. It then shows the controller, either
 * with no timeout in permanent mode or for three seconds.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerActivity videoPlayer;

	PlayerPreparedListener(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoPlayer.showVideo();
		videoPlayer.mediaPlayer.seekTo(videoPlayer.savedPosition);
		if (videoPlayer.autoStart) {
			videoPlayer.mediaPlayer.start();
			// Cleared so that later preparations, such as reloads after errors, do not start
			// playback by themselves.
			videoPlayer.autoStart = false;
		}
		if (videoPlayer.showControlsPermanently) {
			videoPlayer.showForceUpdateDialog();
		} else {
			videoPlayer.showOptionalUpdateDialog();
		}
		videoPlayer.mediaController.setEnabled(true);
	}
}
