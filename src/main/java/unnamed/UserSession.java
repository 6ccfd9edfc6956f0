/*
 * Holds the signed-in user's account data as one instance per process. The constructor restores
 * the user info, e-mail and keep-login flag from the app's private preferences. The other fields
 * live only in memory, and clear() resets the user info and every string field, but not keepLogin.
 * fetchUserIdIfNeeded decides whether to refresh the token and return the user's token as the user
 * id. It decides from the account API's state, the keep-login flag and the time since
 * touchLastActionTime last ran. Preferences also hold the shared-user update time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class UserSession {

	/**
	 * Created by the first getInstance(Context) call and returned by every later call.
	 */
	private static UserSession instance = null;

	/**
	 * Fetched lazily by isAccountReady. fetchUserId reads it without that step, so isAccountReady,
	 * through fetchUserIdIfNeeded, must have run first.
	 */
	private CloudAccountApi accountApi;
	private UserInfo userInfo = new UserInfo();
	private String email = "";
	private String userName = "";
	private String token = "";
	private String sessionKey = "";
	private String expirationDate = "";
	private boolean keepLogin = false;
	private final Context context;

	/**
	 * Loads the account info and login settings stored in the preferences.
	 *
	 * @param context used to open the preferences
	 */
	private UserSession(Context context) {
		this.context = context;
		SharedPreferences preferences = getPreferences();
		String strUserInfo = preferences.getString("UserInfo", null);
		this.email = preferences.getString("Email", "");
		this.keepLogin = preferences.getBoolean("KeepLogin", false);


		// Missing or unparsable stored info yields an empty UserInfo, so userInfo starts
		// non-null.
		if (strUserInfo == null)
			this.userInfo = new UserInfo();
		else {

			AccountInfoJsonWriter jsonWriter = new AccountInfoJsonWriter();
			UserInfo loadedUser= jsonWriter.fromJson(strUserInfo,
					UserInfo.class);

			if (loadedUser != null)
				this.userInfo = loadedUser;
			else
				this.userInfo = new UserInfo();
		}

	}


	public static UserSession getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so the singleton does not
			// hold a screen's context.
			instance = new UserSession(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * The singleton made by getInstance(Context), for callers without a context; null before the
	 * first screen has been created.
	 */
	public static UserSession getInstance() {
		return instance;
	}

	private Boolean isAccountReady() {
		if ( this.accountApi == null) {
			this.accountApi = CloudAccountApi.getInstance(this.context);
		}
		// In fetchUserIdIfNeeded, true means the stored user info is used without a token refresh.
		return  this.accountApi.isAuthenticated();
	}

	public SharedPreferences getPreferences() {
		return this.context.getSharedPreferences(
				"TelveTorDrive",
				Context.MODE_PRIVATE);
	}

	public void setSharedUserUpdatingTime(long value) {
		SharedPreferences preference = this.getPreferences();
		SharedPreferences.Editor editor = preference.edit();
		editor.putLong("Shared user updating time", value);
		// apply() writes to disk in the background, while the in-memory preferences reflect the
		// value at once.
		editor.apply();
	}


	public void setUserInfo(UserInfo userInfo) {
		// null is replaced with an empty UserInfo, keeping userInfo non-null.
		if (userInfo != null)
			this.userInfo = userInfo;
		else
			this.userInfo = new UserInfo();
	}

	public void setEmail(String email) {
		this.email = email;
	}


	public void setKeepLogin(boolean keepLogin) {
		this.keepLogin = keepLogin;
	}

	public UserInfo getUserInfo() {
		if (this.userInfo != null)
			return this.userInfo;
		else
			return new UserInfo();
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void clear(){
		this.userInfo = new UserInfo();
		this.email = "";
		this.userName = "";
		this.token = "";
		this.sessionKey = "";
		this.expirationDate = "";
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getEmail() {
		return email;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public long getSharedUserUpdatingTime() {
		SharedPreferences preference = this.getPreferences();
		// Returns 0 when the value was never set.
		return preference.getLong("Shared user updating time", 0);
	}

	public boolean isKeepLogin(){
		return this.keepLogin;
	}

	public String fetchUserId() throws ApiException
	{
		String userId = null;

		try
		{
			// Always refreshes, unlike fetchUserIdIfNeeded, and replaces the stored user info with
			// the result.
			UserInfo sessionUser = this.accountApi.refreshToken();

			this.userInfo = sessionUser;
			// The id handed to callers is the refreshed user's token.
			userId = this.userInfo.getToken();
		}
		catch (ApiException e)
		{
			// error code 201 yields no user id instead of failing
			if (201 == e.getErrorCode())
			{
				userId = null;
			}
			else
			{
				throw e;
			}
		}

		return userId;
	}

	public String fetchUserIdIfNeeded() throws ApiException
	{
		String userId = null;

		boolean singleUser = this.isAccountReady();
		boolean tokenValid = !this.isSessionExpired();
		
		// Example: account not authenticated, keep-login off, last action 30 minutes ago.
		// tokenValid is true, so the token is refreshed. After 61 minutes with keep-login off,
		// null is returned without any call.
		if (singleUser || this.isKeepLogin() || tokenValid)
		{
			try
			{
				// When the account API already reports authenticated, the stored user info is used
				// as is.
				if ( !singleUser ) {
					UserInfo sessionUser = this.accountApi.refreshToken();
					this.userInfo = sessionUser;
				}

				userId = this.userInfo.getToken();
			}
			catch (ApiException e)
			{
				// error code 201 yields no user id instead of failing
				if (201 != e.getErrorCode())
				{
					throw e;
				}
			}
		}

		return userId;
	}
	
	public boolean isSessionExpired()
	{
		// Both times are whole seconds; a last action time never set reads as 0 and so always
		// counts as expired.
		long lastActionTime = this.getLastActionTime() / 1000;
		Date date = new Date(System.currentTimeMillis());
		long currentTime = date.getTime() / 1000;
		
		// 60*60 seconds is one hour: a last action 3599 seconds ago is not expired, but 3600
		// seconds ago is.
		if (currentTime - lastActionTime >= 60*60)
			return true;
		else
			return false;
	}
	
	public long getLastActionTime()
	{
		SharedPreferences preference = this.getPreferences();
		return preference.getLong("last_action_time", 0);
	}

	public void touchLastActionTime()
	{
		SharedPreferences preference = this.getPreferences();
		SharedPreferences.Editor editor = preference.edit();
		Date date = new Date(System.currentTimeMillis());
		// Stored in milliseconds; isSessionExpired divides it by 1000.
		editor.putLong("last_action_time", date.getTime());
		editor.apply();
	}


	/**
	 * The deadline for verifying the e-mail address, as text in the output date pattern; "" when
	 * none is known. Kept in memory only.
	 */
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

}
