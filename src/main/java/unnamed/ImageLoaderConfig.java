/*
 * Builds the Universal Image Loader configuration with a downloader that adds request headers to
 * each connection the base downloader opens, taking them from the display-options extra. The extra
 * is read either as a Map, used as it is, or as a ContextHolder, whose getHeaders supplies the
 * map. Any other value, including null, adds no headers. HTTPS connections also get their own
 * socket factory and hostname verifier before the headers are set.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Universal Image Loader configuration for images on the NAS. Its downloader adds the request
 * headers carried in each request's display-options extra (a header map such as
 * NasFileInfoAuthHeaders, or a ContextHolder that yields the signed-in user's header), and accepts
 * the NAS's self-signed certificate, as the video player does.
 */
public class ImageLoaderConfig {

    /**
     * Only the downloader is replaced; every other setting keeps the builder's default.
     */
    public static ImageLoaderConfiguration build(Context context) {
        return new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new AuthImageDownloader(context))
                .build();
    }

    static class AuthImageDownloader extends BaseImageDownloader {

        AuthImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            // The headers have to be set here, on the connection the base class opened, because
            // the request is only sent after this method returns it.
            HttpURLConnection connection = super.createConnection(url, extra);
            if (connection instanceof HttpsURLConnection) {
                trustAll((HttpsURLConnection) connection);
            }
            // If a ContextHolder's getHeaders returns null, the null check below adds nothing,
            // just as for an extra of any other type.
            Map<?, ?> headers = null;
            if (extra instanceof Map) {
                headers = (Map<?, ?>) extra;
            } else if (extra instanceof ContextHolder) {
                headers = ((ContextHolder) extra).getHeaders();
            }
            if (headers != null) {
                for (Map.Entry<?, ?> header : headers.entrySet()) {
                    // Keys and values are turned into text with String.valueOf, and
                    // setRequestProperty replaces any value already set for the same header name.
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            return connection;
        }

        private void trustAll(HttpsURLConnection connection) throws IOException {
            TrustManager[] trustManagers = { new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } };
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, new SecureRandom());
                connection.setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                throw new IOException(e);
            }
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
    }
}
