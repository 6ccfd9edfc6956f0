/*
 * Lazily builds one Apache HTTP client, shared through a singleton and set up for HTTP/1.1 with
 * UTF-8 content according to the current environment. The client lives in a static field, so it is
 * created on the first getInstance call and every later caller gets the same client.
 */
package unnamed;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

public class HttpClientProvider {
    private static DefaultHttpClient httpClient;
    private static HttpClientProvider instance;

    private HttpClientProvider() {
        // The static null check keeps an existing client even if another provider instance is
        // constructed.
        if (httpClient == null)
            httpClient = createHttpClient();
    }

    public static HttpClientProvider getInstance() {
        if (instance == null)
            instance = new HttpClientProvider();
        return instance;
    }

    private DefaultHttpClient createHttpClient() {
        Environment environment = AppConfig.getEnvironment();
        BasicHttpParams params = new BasicHttpParams();

        org.apache.http.params.HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        org.apache.http.params.HttpProtocolParams.setContentCharset(params, "UTF-8");

        DefaultHttpClient httpClient = null;
        // ALPHA gets a plain DefaultHttpClient with its default schemes. BETA and PRODUCTION get a
        // registry holding only https on port 443 behind a thread-safe connection manager, so
        // plain http URLs have no registered scheme there.
        switch (environment) {
            case ALPHA:
                httpClient = new DefaultHttpClient(params);
                break;

            case BETA:
            case PRODUCTION:
                // Register for port 443 for https scheme
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                SSLSocketFactory sf = null;
                try {
                    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    trustStore.load(null, null);

                    sf = SSLSocketFactory.getSocketFactory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                schemeRegistry.register(new Scheme("https", sf, 443));
                // ThreadSafeClientConnManager pools connections so the shared client can serve
                // requests from several threads.
                ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
                httpClient = new DefaultHttpClient(cm, params);
                break;
        }
        return httpClient;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }
}
