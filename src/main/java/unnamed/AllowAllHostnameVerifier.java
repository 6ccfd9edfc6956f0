/*
 * Hostname check for HTTPS connections that returns true for every hostname and session;
 * VideoPlayerActivity.trustAllCertificates installs it process-wide.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier {
	final VideoPlayerActivity videoPlayer;

	AllowAllHostnameVerifier(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}
}
