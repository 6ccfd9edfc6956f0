/*
 * X509 trust manager whose client and server checks return without throwing for any chain and
 * which gives null as accepted issuers; VideoPlayerActivity installs it for HTTPS.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final VideoPlayerActivity videoPlayer;

	TrustAllManager(VideoPlayerActivity videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String type) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String type) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
