/*
 * Picks one deployment environment from the build type when the class loads, then maps it to
 * server endpoints, hosts and a bundled certificate asset. Every getter switches on the same
 * static environment field, so the whole app sees one consistent target per build. The certificate
 * lookup reads a PEM file from the app's assets and returns that certificate's serial number as
 * hexadecimal text, not the certificate itself.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import com.telvetor.zdrive.BuildConfig;

public class AppConfig {
    private final static String TAG = AppConfig.class.getSimpleName();

    /**
     * A build type of "debug" gives BETA and any other build type gives PRODUCTION, so the ALPHA
     * branches below run only if this line changes.
     */
    public static final Environment environment =
            "debug".equals(BuildConfig.BUILD_TYPE) ? Environment.BETA : Environment.PRODUCTION;
    public static final String storagePath = android.os.Environment.getExternalStorageDirectory() + "/appfiles/";

    public static String getApiUrl() {

        String url = null;
        switch (environment) {
            case ALPHA:
                url = "http://api.alpha.example";
                break;

            case BETA:
                url = "https://api-beta.example";
                break;

            case PRODUCTION:
                url = "https://api.example";
                break;
        }
        return url;
    }

    /**
     * ALPHA and BETA share the beta PEM asset. The result is the serial number as hex text, or "0"
     * when the asset cannot be opened or parsed.
     */
    public static String getCertificate(Context context) {
        String serialNumber = "";
        switch (environment) {
            case ALPHA:
            case BETA:
                serialNumber = readCertificateSerial(context, "certificate/beta.pem");
                break;

            case PRODUCTION:
                serialNumber = readCertificateSerial(context, "certificate/production.pem");
                break;
        }

        return serialNumber;
    }

    private static String readCertificateSerial(Context context, String certificate) {
        BigInteger serialNumber = new BigInteger("0");
        try {
            final CertificateFactory factory = CertificateFactory.getInstance("X.509");
            final AssetManager assetManager = context.getAssets();
            final InputStream inputStream = assetManager.open(certificate);

            final X509Certificate cert = (X509Certificate) factory.generateCertificate(inputStream);
            serialNumber = cert.getSerialNumber();
            inputStream.close();
        } catch (CertificateException | IOException e) {
            // Errors are only printed, so the method goes on to log and return the zero serial it
            // started with.
            e.printStackTrace();
        }

        // toString(16) gives hex with no prefix or padding; for example, serial 255 becomes "ff".
        Log.d(TAG, "serialNumber = " + serialNumber.toString(16));
        return serialNumber.toString(16);
    }

    public static String getXmppHost() {
        String host = null;

        switch (environment) {
            case ALPHA:
            case BETA:
                host = "xmpp-test.example";
                break;

            case PRODUCTION:
                host = "xmpp.example";
                break;
        }
        return host;
    }

    public static String getXmppChatHost() {
        String host = null;

        switch (environment) {
            // ALPHA has no statements and falls through into BETA, so both get the beta chat host.
            case ALPHA:

            case BETA:
                host = "beta.xmpp.example";
                break;

            case PRODUCTION:
                host = "xmpp.example";
                break;
        }

        return host;
    }

    public static Environment getEnvironment() {
        return environment;
    }

    public static String getVersionCheckUrl() {
        String url = null;
        switch (environment) {
            // Both branches return the same URL, so the environment does not change where version
            // data comes from.
            case ALPHA:
            case BETA:
                url = "https://storage.example/app-updates/version_check_android.json";
                break;

            case PRODUCTION:
                url = "https://storage.example/app-updates/version_check_android.json";
                break;
        }
        return url;
    }

    public static int getPlatformCode() {
        return 2;
    }

    public static int getClientCode() {
        return 1;
    }
}
