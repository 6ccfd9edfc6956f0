/*
 * Downloads the app's version-check JSON and keeps its fields for later use. A lazily created
 * singleton owns its own HTTP client, with both http and https registered. fetchVersionInfo
 * requests the URL from AppConfig, parses the response and, on success, replaces versionInfo.
 * Because the request is synchronous, callers must run fetchVersionInfo before reading
 * versionInfo, which stays null until the first successful fetch.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {
    private final static String TAG = VersionChecker.class.getSimpleName();
    private static VersionChecker instance;
    private static DefaultHttpClient httpClient;
    private final String leastVersionKey = "least_version";
    private final String latestVersionKey = "latest_version";
    private final String remindRangeKey = "remind_range";
    private final String downloadUrlKey = "download_app_url";
    /**
     * Holds the parsed values in ConnectionConfig fields: host is least_version, path is
     * latest_version, token is download_app_url and port is remind_range.
     */
    public ConnectionConfig versionInfo = null;

    private VersionChecker() {
        httpClient = createHttpClient();
    }

    public static VersionChecker getInstance() {
        if (instance == null)
            instance = new VersionChecker();
        return instance;
    }

    private String fetchJson(String url) throws IOException {
        HttpGet request = new HttpGet(url);
        request.setHeader("Content-type", "application/json; charset=utf-8");

        HttpResponse response = null;
        response = httpClient.execute(request);
        HttpEntity entity = response.getEntity();
        // Reads the whole body as UTF-8 whatever the status code, so an error body is parsed just
        // like a normal response.
        String responseStr = EntityUtils.toString(entity, "UTF-8");

        return responseStr;
    }

    private DefaultHttpClient createHttpClient() {
        BasicHttpParams params = new BasicHttpParams();

        org.apache.http.params.HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        org.apache.http.params.HttpProtocolParams.setContentCharset(params, "UTF-8");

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
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);

        return httpClient;
    }

    public Boolean fetchVersionInfo() throws IOException, JSONException {
        String url = AppConfig.getVersionCheckUrl();
        String json = fetchJson(url);

        JSONObject jo = new JSONObject(json);
        Boolean res = false;

        // All three of these keys are required, while remind_range is optional and defaults to -1.
        // A response missing a required key is logged and returns false, leaving any earlier
        // versionInfo in place.
        if (jo.has(leastVersionKey) && jo.has(latestVersionKey) && jo.has(downloadUrlKey)) {
            String leastVersion = jo.getString(leastVersionKey);
            String latestVersion = jo.getString(latestVersionKey);
            String downloadUrl = jo.getString(downloadUrlKey);
            // getInt throws JSONException when the value cannot be read as a number; for example,
            // a remind_range of "soon" aborts the whole fetch.
            int remindRange = (jo.has(remindRangeKey)) ? jo.getInt(remindRangeKey) : -1;

            // Example:
            // {"least_version":"1.2","latest_version":"1.5","download_app_url":"u","remind_range":3}
            // gives host "1.2", path "1.5", token "u" and port 3, and the method returns true.
            ConnectionConfig info = new ConnectionConfig();
            info.setHost(leastVersion);
            info.setPath(latestVersion);
            info.setToken(downloadUrl);
            info.setPort(remindRange);

            this.versionInfo = info;
            res = true;
        } else
            Log.v(TAG, String.format("get version info error unexpected json: %s", jo.toString()));

        return res;
    }


}
