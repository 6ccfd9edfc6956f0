/*
 * Full-screen video player that streams a component through a MediaPlayer drawn on a TextureView.
 * onResume creates or resets the player and sets an authenticated source. onPause and onDestroy
 * save the position and release the player, so every resume starts from a new player. The listener
 * fields call back into this activity to show the video, seek, show controls, refit the picture or
 * reload after I/O errors.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.Component;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class VideoPlayerActivity extends AutoRedirectActivity {
	static final String TAG = VideoPlayerActivity.class.getSimpleName();
	private ProgressDialog progressDialog4;
	public FrameLayout anchorLayout;
	public TextureView videoTexture;
	public ImageView coverView;
	public View errorView;
	public boolean showControlsPermanently = false;
	public boolean forceFresh = true;
	/**
	 * True only until the first successful preparation, which starts playback and clears it.
	 */
	boolean autoStart = true;
	public Component component;
	/**
	 * Playback position in milliseconds, recorded on release and restored by
	 * PlayerPreparedListener's seek; it starts at 0.
	 */
	int savedPosition;
	MediaController mediaController;
	MediaPlayer mediaPlayer;
	/**
	 * These listeners are built once and reused by every MediaPlayer instance this activity
	 * creates.
	 */
	protected final MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
	protected final MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
	protected final MediaController.MediaPlayerControl playerControl = new PlayerControl(this);
	protected final MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
	protected final MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);

	protected final TextureView.SurfaceTextureListener surfaceListener = new PlayerSurfaceListener(this);

	public void showError() {
		progressDialog4.dismiss();
		coverView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);

	}

	public void showVideo() {
		progressDialog4.dismiss();
		coverView.setVisibility(showControlsPermanently ? View.VISIBLE : View.GONE);
		errorView.setVisibility(View.GONE);
	}

	/**
	 * requestWindowFeature must be called before any content is set, which is why onCreate calls
	 * this before super.onCreate.
	 */
	void hideStatusBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Does nothing while there is no player or the video size is still 0, then maps the video into
	 * the view with FIT_CENTER; a null matrix leaves the current transform.
	 */
	void updateVideoTransform() {
		if (mediaPlayer == null)
			return;
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		if (videoWidth == 0 || videoHeight == 0)
			return;
		FrameSize viewSize = new FrameSize(videoTexture.getWidth(), videoTexture.getHeight());
		FrameSize videoSize = new FrameSize(videoWidth, videoHeight);
		Matrix matrix = new ScaleMatrixFactory(viewSize, videoSize).createMatrix(ScaleType.FIT_CENTER);
		if (matrix != null) {
			videoTexture.setTransform(matrix);
		}
	}

	/**
	 * Joins nickname and token with a colon and Base64-encodes the result without line breaks;
	 * nickname a and token b give "Basic YTpi".
	 */
	String buildAuthHeader() {
		UserInfo session = UserSession.getInstance(this).getUserInfo();
		return String.format("Basic %s", Base64.encodeToString(String.format("%s:%s", session.getNickname(), session.getToken()).getBytes(), Base64.NO_WRAP));
	}

	/**
	 * Replaces the process-wide socket factory and hostname verifier used by every later
	 * HttpsURLConnection.
	 */
	void trustAllCertificates() throws KeyManagementException, NoSuchAlgorithmException {
		TrustManager[] trustManagers = { new TrustAllManager(this) };
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, trustManagers, new SecureRandom());
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier(new AllowAllHostnameVerifier(this));
	}

	void tryAutoLogin() {
		handleNetworkChanged();
		refreshRegistration();
	}

	/**
	 * A press shows, hides or holds the controller through exitApp; the release calls
	 * performClick, so click handling still runs.
	 */
	void handleTouch(View view, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			exitApp();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			view.performClick();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hideStatusBar();
		super.onCreate(savedInstanceState);
		// A failure here is only logged, and playback goes ahead with the platform's default HTTPS
		// handling.
		try {
			trustAllCertificates();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Cannot allow all https cert, try to play anyway.", e);
		}
		mediaController = new MediaController(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		openPlayStore();
		skipAutoLogin = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		openPlayStore();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The player must exist and be idle before refreshRegistration sets its source.
		handleNetworkChanged();
		refreshRegistration();
	}

	public void openMainKeepLogin() {
		if (component == null) {
			Log.e(TAG, "No video uri to play, close player.");
			finish();
		}
	}

	/**
	 * Must run before showVideo, showError or clearLoginState, all of which use the dialog created
	 * by openMainLogout.
	 */
	public void dismissDialogs() {
		mediaController.setAnchorView(anchorLayout);
		anchorLayout.setOnKeyListener(new PlayerKeyListener(this));
		openMainLogout();
	}

	public void openMainLogout() {
		progressDialog4 = new ProgressDialog(this);
		progressDialog4.setCancelable(true);
		progressDialog4.setMessage(getResources().getString(R.string.player_loading));
	}

	public void clearLoginState() {
		progressDialog4.show();// loading
	}

	/**
	 * Shows the loading dialog, checks for a user id, sets the source with an Authorization header
	 * and starts asynchronous preparation.
	 */
	public void refreshRegistration() {
		clearLoginState();
		UserSession session = UserSession.getInstance(this);
		try {
			String userId = session.fetchUserId();
			// A null id sends the user to login and stops here; an exception while fetching it is
			// only logged.
			if (userId == null) {
				restartWithLogin();
				return;
			}
		} catch (Exception e) {
			Log.e(TAG, "Refresh token fail. Try to play anyway.", e);
		}
		String header = buildAuthHeader();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", header);
		try {
			Log.d("Robin", "device id:" + deviceId);
			String path = ComponentUrlBuilder.buildEncodedUrl(ConnectionManager.getInstance(this).getConnection(deviceId), component, forceFresh);
			Log.d(TAG, "path:" + path);
			Uri url = Uri.parse(path);
			mediaPlayer.setDataSource(this, url, headers);
		} catch (IOException e) {
			e.printStackTrace();
			showError();
			return;
		}
		// Returns at once; PlayerPreparedListener or PlayerErrorListener takes over later.
		mediaPlayer.prepareAsync();
	}

	/**
	 * Creates and wires a new player if none exists, otherwise resets it to idle so setDataSource
	 * can be called again.
	 */
	public void handleNetworkChanged() {
		resetViews();
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			videoTexture.setSurfaceTextureListener(surfaceListener);
			mediaController.setMediaPlayer(playerControl);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setVolume(100.0f, 100.0f);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnCompletionListener(completionListener);
		} else {
			mediaPlayer.reset();
		}
	}

	/**
	 * Saves the position for the next seek, releases the player and sets the field to null, so
	 * handleNetworkChanged will build a new one.
	 */
	public void openPlayStore() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaController.hide();
				mediaPlayer.stop();
			}
			savedPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}

	/**
	 * In permanent mode the controller is shown again with no timeout; otherwise a press hides a
	 * visible controller or shows it for 3000 ms.
	 */
	public void exitApp() {
		if (showControlsPermanently) {
			showForceUpdateDialog();
		} else if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			showOptionalUpdateDialog();
		}
	}

	public void showForceUpdateDialog() {
		mediaController.show(0);
	}

	public void showOptionalUpdateDialog() {
		mediaController.show(3000);
	}

	public void resetViews() {
		coverView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
}
