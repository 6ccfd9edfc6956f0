/*
 * Signs the user out in three steps. It wipes the local NAS, share point and component tables,
 * clears the user session and its login keys, and then stops the upload service.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class LogoutHelper
{
	public static void logout(Context context)
	{
		clearAccountData(context);
		clearCachedData(context);
	}

	/**
	 * Removes only the four login keys; any other entries in the session's preferences are kept.
	 */
	private static void clearLoginPrefs(UserSession session)
	{
		SharedPreferences preferences = getLoginPrefs(session);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("KeepLogin");
		editor.remove("UserInfo");
		editor.remove("LoginAt");
		editor.remove("Email");
		editor.commit();
	}

	private static SharedPreferences getLoginPrefs(UserSession session)
	{
		return session.getPreferences();
	}

	private static void clearAccountData(Context context)
	{
		LocalDatabase localDb = LocalDatabase.getInstance(context);
		localDb.deleteAllNas();
		localDb.deleteAllSharePoints();
		localDb.deleteAllComponents();
	}

	private static void clearCachedData(Context context)
	{
		UserSession session = UserSession.getInstance(context);
		// The session is cleared before its preferences are fetched again for key removal.
		session.clear();
		clearLoginPrefs(session);
		clearSyncData(context);
	}

	private static void clearSyncData(Context context)
	{
		UploadServiceLauncher.stopUpload(context);
	}
}
