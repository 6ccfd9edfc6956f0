/*
 * Forwards each MediaController call to the activity's mediaPlayer field, reading the field anew
 * on every call so a player the activity replaces or nulls is picked up; every method that touches
 * it checks for null first.
 */
package unnamed;

import android.widget.MediaController;

/**
 * Connects the player's MediaController to its MediaPlayer. With no player (released or not yet
 * created) it reports a stopped, empty stream.
 */
public class PlayerControl implements MediaController.MediaPlayerControl {
    final VideoPlayerActivity activity;

    public PlayerControl(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        return activity.mediaPlayer != null ? activity.mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return activity.mediaPlayer != null ? activity.mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return activity.mediaPlayer != null && activity.mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Always 0, so the controller shows no secondary buffering progress.
        return 0;
    }

    @Override
    public boolean canPause() {
        // Pause and both seek directions are offered even without a player; the calls then do
        // nothing.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Without a player, 0 is returned in place of a session id.
        return activity.mediaPlayer != null ? activity.mediaPlayer.getAudioSessionId() : 0;
    }
}
