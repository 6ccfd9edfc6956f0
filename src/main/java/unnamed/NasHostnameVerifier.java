/*
 * Hostname verifier for TLS connections to a NAS. It accepts any session that passes the
 * platform's default hostname check. Otherwise it falls back to comparing the peer's leaf
 * certificate with the certificate given at construction.
 */
package unnamed;

import android.util.Log;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public class NasHostnameVerifier implements HostnameVerifier {
  private static final String TAG = NasHostnameVerifier.class.getSimpleName();

  private final String expectedHost;
  private final Certificate expectedCertificate;

  public NasHostnameVerifier(String host, Certificate certificate) {
    expectedHost = host;
    expectedCertificate = certificate;
  }

  @Override
  public boolean verify(String host, SSLSession session) {
    if (HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
      Log.d(TAG, "Standard verify pass");
      return true;
    } else {
      Log.d(TAG, "Standard verify fail");
    }
    // In production a host that differs from the expected one is rejected before the certificate
    // fallback is tried; other environments skip this host check.
    if (Environment.PRODUCTION == AppConfig.environment && !this.expectedHost.equals(host)) {
      return false;
    }

    try {
      X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
      //Check if cert equals loaded cert, if yes, pass
      return expectedCertificate.equals(cert);
    } catch (SSLPeerUnverifiedException e) {
      Log.e(TAG, "Get peer cert fail.", e);
      return false;
    }
  }
}
