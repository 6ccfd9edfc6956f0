/*
 * Refits the picture on the TextureView through updateVideoTransform whenever the media player
 * reports a new video size.
 */
package unnamed;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoPlayerActivity videoPlayer;

	VideoSizeListener(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoPlayer.updateVideoTransform();
	}
}
