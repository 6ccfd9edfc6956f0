/*
 * Click handler that casts the generated activity to VideoPlayerActivity and calls tryAutoLogin,
 * which resets the player and reloads the video.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerClickListener implements View.OnClickListener {
	final PlayerActivity_ activity;

	public PlayerClickListener(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((VideoPlayerActivity) activity).tryAutoLogin();
	}
}
