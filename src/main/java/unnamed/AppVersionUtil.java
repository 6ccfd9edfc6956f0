/*
 * Reads the running app's own package info through PackageManager and returns its version name or
 * version code as text. Each method has a fixed fallback that it returns when the lookup fails or
 * yields nothing. Both methods are static, share no state and log what they read.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppVersionUtil {

    private static final String TAG = AppVersionUtil.class.getSimpleName();

    /**
     * Returns "1.0" when the package manager or package info is null, or when any exception is
     * thrown. A null versionName becomes the text "null" through String.valueOf.
     */
    public static String getVersionName(Context context) {
        String verName = "1.0";

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager
                        .getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    verName = String.valueOf(packageInfo.versionName);

                    Log.d(TAG, "verName : " + verName);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot get app version", e);
        }

        return verName;
    }

    /**
     * Does the same lookup as getVersionName but returns the integer versionCode as decimal text.
     * If the lookup fails, it returns the preset default string.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "150724";// hard code

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                Log.d(TAG, "pkgMgr versionCode : ");
                PackageInfo packageInfo = packageManager
                        .getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    versionCode = String.valueOf(packageInfo.versionCode);

                    Log.d(TAG, "verCode : " + versionCode);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot get app versionCode", e);
        }

        return versionCode;
    }
}
