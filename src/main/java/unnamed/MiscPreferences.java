/*
 * Reads and writes app-wide settings in one private preferences file: list order, instant upload
 * options, a registration token and two flags. Every getter supplies its own default when its key
 * has never been written. Every setter opens the file afresh and saves with commit(), which writes
 * synchronously on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class MiscPreferences {
    /**
     * File name shared by every accessor; changing it leaves previously saved settings unread.
     */
    private static final String MISCELLANEOUS_PREFS = "miscellaneous_preference";

    /**
     * Key strings as stored on disk; renaming one makes its saved value fall back to the getter's
     * default.
     */
    private static final String ORDER_TYPE = "order_type";
	private static final String INSTANT_UPLOAD_ENABLED = "instant_upload_enabled";
	private static final String INSTANT_UPLOAD_WIFI_ONLY = "instant_upload_wifi_only";
	private static final String INSTANT_UPLOAD_NAS = "instant_upload_nas";
	private static final String INSTANT_UPLOAD_DEVICE_ID = "instant_upload_device_id";
	private static final String INSTANT_UPLOAD_DEVICE_NAME = "instant_upload_device_name";
	private static final String REGISTRATION_TOKEN = "registration_token";
	private static final String IS_REFRESH = "is_refresh";
	private static final String IS_FIRST_ENTER_MAIN = "is_first_enter_main";
	private static final String INSTANT_UPLOAD_PHOTO_FILTER = "instant_upload_photo_filter";
    
    /**
     * Stores the enum's toString() text, so orderType must be non-null, and getOrderType returns
     * that text rather than the enum.
     */
    public static void setOrderType(Context context, ComponentOrderType orderType){
        SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(ORDER_TYPE, orderType.toString());
		editor.commit();
    }
	
    public static String getOrderType(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		// Falls back to the A-to-Z text when nothing is stored.
		String sortType = prefs.getString(ORDER_TYPE, ComponentOrderType.ComponentOrderType_A_TO_Z.toString());
		return sortType;
    }
	
	public static boolean isInstantUploadEnabled(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		// Instant upload stays off until it is explicitly enabled.
		return prefs.getBoolean(INSTANT_UPLOAD_ENABLED, false);
	}
	
	public static void setInstantUploadEnabled(Context context, boolean enable)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		
		// Each setter uses a fresh Editor and nothing is shared between calls, so separate setters
		// cause separate disk writes.
		Editor editor = prefs.edit();
		editor.putBoolean(INSTANT_UPLOAD_ENABLED, enable);
		editor.commit();
	}
	
	public static boolean isInstantUploadWifiOnly(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		// Defaults to true when never set, unlike the other flags here, which default to false.
		return prefs.getBoolean(INSTANT_UPLOAD_WIFI_ONLY, true);
	}
	
	public static void setInstantUploadWifiOnly(Context context, boolean wifiOnly)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		
		Editor editor = prefs.edit();
		editor.putBoolean(INSTANT_UPLOAD_WIFI_ONLY, wifiOnly);
		editor.commit();
	}
	
	public static String getInstantUploadNas(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		// Returns an empty string when never set; the device ID, device name and registration
		// token getters use the same empty default.
		return prefs.getString(INSTANT_UPLOAD_NAS, "");
	}
	
	public static void setInstantUploadNas(Context context, String currentNas)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		
		Editor editor = prefs.edit();
		// Passing null to putString removes the key, so a later read returns the "" default.
		editor.putString(INSTANT_UPLOAD_NAS, currentNas);
		editor.commit();
	} 
	
	public static String getInstantUploadDeviceId(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		// This device ID is stored separately from DeviceIdentifier's, and nothing here links the
		// two.
		return prefs.getString(INSTANT_UPLOAD_DEVICE_ID, "");
	}
	
	public static void setInstantUploadDeviceId(Context context, String currentDeviceId)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		
		Editor editor = prefs.edit();
		editor.putString(INSTANT_UPLOAD_DEVICE_ID, currentDeviceId);
		editor.commit();
	} 
	
	public static String getInstantUploadDeviceName(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(INSTANT_UPLOAD_DEVICE_NAME, "");
	}
	
	public static void setInstantUploadDeviceName(Context context, String currentDeviceName)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		
		Editor editor = prefs.edit();
		editor.putString(INSTANT_UPLOAD_DEVICE_NAME, currentDeviceName);
		editor.commit();
	}
	
	public static String getRegistrationToken(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		return prefs.getString(REGISTRATION_TOKEN, "");
	}
	
	public static void setRegistrationToken(Context context, String currentToken)
	{
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		
		Editor editor = prefs.edit();
		// Overwrites any earlier token. There is no separate clear method, so clearing means
		// storing "" or null.
		editor.putString(REGISTRATION_TOKEN, currentToken);
		editor.commit();
	}
	
	public static boolean isRefresh(Context context){
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		return prefs.getBoolean(IS_REFRESH, false);
	}
	
	public static void setRefresh(Context context, boolean isRefresh){
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(IS_REFRESH, isRefresh);
		editor.commit();
	}
	
	public static boolean isFirstEnterMain(Context context){
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		// Defaults to false, so the flag reads false until setFirstEnterMain(true) has been
		// called.
		return prefs.getBoolean(IS_FIRST_ENTER_MAIN, false);
	}
	
	public static void setFirstEnterMain(Context context, boolean isFirst){
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(IS_FIRST_ENTER_MAIN, isFirst);
		editor.commit();
	}

	/**
	 * True when instant upload takes photos only; off by default, so every media type is taken.
	 */
	public static boolean isPhotoFilterEnabled(Context context){
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		return prefs.getBoolean(INSTANT_UPLOAD_PHOTO_FILTER, false);
	}

	public static void setPhotoFilterEnabled(Context context, boolean enabled){
		SharedPreferences prefs = context.getSharedPreferences(MISCELLANEOUS_PREFS, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(INSTANT_UPLOAD_PHOTO_FILTER, enabled);
		editor.commit();
	}
}
