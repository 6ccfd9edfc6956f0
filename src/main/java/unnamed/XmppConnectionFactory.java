/*
 * Builds the parts of a TLS XMPP connection. loadCertificate reads an X.509 certificate from a raw
 * resource, and loadKeyStore puts it in an empty in-memory key store. createSslContext turns that
 * store into trust managers, so only the bundled CA is trusted. buildConnectionConfig then
 * combines the context with host, port, credentials and a hostname verifier.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import com.telvetor.zdrive.R;

public class XmppConnectionFactory {

  private static KeyStore loadKeyStore(Context ctx, int rawCert) throws IOException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException {
    String keyStoreType = KeyStore.getDefaultType();
    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
    // Loading with a null stream and password creates an empty store, and a key store must be
    // loaded before an entry can be set.
    keyStore.load(null, null);
    Certificate certificate = loadCertificate(ctx, rawCert);
    keyStore.setCertificateEntry("ca", certificate);
    return keyStore;
  }

  protected static SSLContext createSslContext(Context ctx) throws IOException,
      KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
      CertificateException {
    // Raw resource holding the bundled CA certificate.
    KeyStore keyStore = loadKeyStore(ctx, R.raw.xmpp_server_cert);
    // The platform's default trust algorithm is used, so only the trust anchors differ from a
    // stock setup.
    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
    tmf.init(keyStore);
    // Create an SSLContext that uses the TrustManager.
    SSLContext sslContext = SSLContext.getInstance("TLS");
    // Null key managers and SecureRandom leave those to the installed security providers; only the
    // trust managers are customized.
    sslContext.init(null, tmf.getTrustManagers(), null);
    return sslContext;
  }

  public static XMPPTCPConnectionConfiguration buildConnectionConfig(String domain,
      int port,
      HostnameVerifier verifier,
      SSLContext sslContext,
      String userName,
      String password) {
    XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder();
    String serviceName = AppConfig.getXmppChatHost();
    // The service name comes from AppConfig, not from the domain argument. SecurityMode.required
    // stops the connection when the server does not offer TLS.
    return config.setUsernameAndPassword(userName, password).setSecurityMode(SecurityMode.required)
                 .setServiceName(serviceName)
                 .setHost(domain)
                 .setPort(port)
                 .setHostnameVerifier(verifier)
                 .setCustomSSLContext(sslContext)
                 .build();
  }

  private static Certificate loadCertificate(Context context, int rawCert)
      throws CertificateException {
    // The stream is closed in finally whether parsing succeeds or throws. A failure to close is
    // only printed, so the parsed certificate or the original CertificateException still
    // propagates.
    InputStream caInput = context.getResources().openRawResource(rawCert);
    try {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      return cf.generateCertificate(caInput);
    } finally {
      try {
        caInput.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
