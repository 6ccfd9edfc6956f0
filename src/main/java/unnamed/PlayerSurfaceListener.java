/*
 * Connects the TextureView's surface to the activity's media player and refits the picture when
 * the view changes size.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class PlayerSurfaceListener implements TextureView.SurfaceTextureListener {
	final VideoPlayerActivity videoPlayer;

	PlayerSurfaceListener(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// If no player exists yet, the new Surface is not attached; handleNetworkChanged installs
		// this listener right after it creates a player.
		Surface s = new Surface(surface);
		if (videoPlayer.mediaPlayer != null) {
			videoPlayer.mediaPlayer.setSurface(s);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		// Recomputes the fit-center matrix for the new view size.
		videoPlayer.updateVideoTransform();
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
