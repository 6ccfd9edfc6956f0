package com.telvetor.zdrive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.telvetor.zdrive.download.DownloadListActivity;
import com.telvetor.zdrive.settings.SettingsActivity;
import com.telvetor.zdrive.shareWithWhom.SharedUserListActivity;
import com.telvetor.zdrive.upload.UploadListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AboutNegativeListener;
import unnamed.AboutNeutralListener;
import unnamed.AccountInfoJsonWriter;
import unnamed.CloudAccountApi;
import unnamed.ComponentOrderType;
import unnamed.ConnectionManager;
import unnamed.ConnectivityListener;
import unnamed.ConnectivityReceiver;
import unnamed.ErrorCode;
import unnamed.ErrorDialogNeutralListener;
import unnamed.ErrorPostRunnable;
import unnamed.ExitToMainListener;
import unnamed.FinishSetupTask;
import unnamed.ForceUpdateListener;
import unnamed.HitBuilder;
import unnamed.InitAppRunnable;
import unnamed.LoadStatusTask;
import unnamed.LocalDatabase;
import unnamed.MiscPreferences;
import unnamed.NetworkUnavailableNegativeListener;
import unnamed.NetworkUnavailablePositiveListener;
import unnamed.NeutralDialogListener;
import unnamed.OptionalUpdateNegativeListener;
import unnamed.OptionalUpdatePositiveListener;
import unnamed.PollLoopRunnable;
import unnamed.RatingNeutralListener;
import unnamed.RefreshUiRunnable;
import unnamed.TokenInvalidEvent;
import unnamed.Tracker;
import unnamed.UploadServiceLauncher;
import unnamed.UserSession;
import unnamed.UserInfo;
import unnamed.ValidateTask;
import unnamed.VersionChecker;

public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ConnectivityListener {

    private static final String logTag = BaseActivity.class.getSimpleName();

    /**
     * Pattern used to check whether an email address has a valid format.
     */
    private static final Pattern emailPattern = Pattern.compile(
            "^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^-]+(?:\\.[a-zA-Z0-9_!#$%&'*+/=?`{|}~^-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    // when set, the session expiry check in tryAutoLogin is skipped
    public static boolean skipAutoLogin = false;

    /**
     * Per-package prefix; e.g. "com.telvetor.zdrive.". Used for extra field names.
     */
    private static final String packagePrefix = BaseActivity.class.getPackage().getName() + ".";
    /**
     * With this package, for example, "com.telvetor.zdrive.DeviceID".
     */
    public static final String deviceIdExtra = packagePrefix + "DeviceID";

    /**
     * Static, so it is shared by every activity. Moving between screens on the same network does
     * not trigger handleNetworkChanged again.
     */
    protected static NetworkInfo lastNetworkInfo;

    public UserSession session;
    private ConnectivityReceiver eventListener;

    public CloudAccountApi dbHelper;
    /**
     * Static and shared across all activities. Only one message dialog and one network dialog
     * exist at a time, whichever activity built them.
     */
    private static AlertDialog msgDialog, networkUnavailableDialog;

    private final Handler handler = new Handler();

    public boolean loginInprogress = false;

    private Thread t;

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean stopped = false;
    public ProgressDialog progressDialog;

    private boolean networkAvailable = true;

    public String deviceId;

    private ProgressDialog loadingDialog;
    public VersionChecker appConfig;

    private void tryAutoLogin() {
        // test for valid user info
        final UserInfo userInfo = session.getUserInfo();

        if(userInfo != null) {
            final String nickname = userInfo.getNickname();
            // Runs only for a logged-in user with auto-login not suppressed, "KeepLogin" off and a
            // fully expired session. In every other case nothing happens.
            if (nickname != null && nickname.length() > 0 && !skipAutoLogin) {
                // test for "keep login" setting
                if (!getPreferences().getBoolean("KeepLogin", false)) {
                    // has session been completely invalidated?
                    if (session.isSessionExpired()) {
                        openMainKeepLogin();
                    }
                }
            }
        }
    }

    /**
     * Cancelable and indeterminate. It differs from createWaitDialog only in the message.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getResources().getString(R.string.progress_message));

        return dialog;
    }

    public static ProgressDialog createWaitDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getResources().getString(R.string.wait_message));

        return dialog;
    }

    /**
     * Estimates the entropy of the password in bits, based on the character
     * classes it contains and its length.
     * @param password Password to test.
     * @return Returns the estimated entropy, or 0 for an empty password.
     */
    private double passwordEntropy(String password) {
        // Each character class adds its size once, however many of its characters appear. '!' ,
        // '.' , ',' and '?' count only as punctuation; the symbol class below does not repeat
        // them.
        double pool = 0;
        if (containsLowercase(password)) {
            pool += 26;
        }
        if (containsUppercase(password)) {
            pool += 26;
        }
        if (containsDigit(password)) {
            pool += 10;
        }
        if (containsPunctuation(password)) {
            pool += 5;
        }
        if (containsSymbol(password)) {
            pool += 31;
        }

        double totalBits = 0.0;
        double len = password.length();
        if (0 != len) {
            // Entropy is log2(pool) × length. For "abc123", pool 26+10 = 36, log2 ≈ 5.17, × 6 ≈ 31
            // bits, which is red. For "Abcdefgh1!", pool 26+26+10+5 = 67, log2 ≈ 6.07, × 10 ≈ 60.7
            // bits, which is "#88CC00".
            double logTwo = Math.log(pool) / Math.log(2.0);
            totalBits = logTwo * len;
        }

        return totalBits;
    }

    /**
     * Tests if the string contains uppercase letters
     * @param text string to check
     * @return true if the string contains uppercase letters
     */

    private boolean containsUppercase(String text) {
        Pattern containsUpper = Pattern.compile(".*[A-Z].*");
        return containsUpper.matcher(text).matches();
    }

    /**
     * Tests if the string contains lowercase letters
     * @param text string to check
     * @return true if the string contains lowercase letters
     */
    private boolean containsLowercase(String text) {
        Pattern containsLower = Pattern.compile(".*[a-z].*");
        return containsLower.matcher(text).matches();
    }

    /**
     * Tests if the string contains numbers
     * @param text string to check
     * @return true if the string contains numbers
     */

    private boolean containsDigit(String text) {
        Pattern containsDigit = Pattern.compile(".*[0-9].*");
        return containsDigit.matcher(text).matches();
    }

    /**
     * Tests if the string contains punctuation
     * @param text string to check
     * @return true if the string contains punctuation
     */

    private boolean containsPunctuation(String text) {
        Pattern containsPunctuation = Pattern.compile(".*[,.?!].*");
        return containsPunctuation.matcher(text).matches();
    }

    /**
     * Tests if the string contains symbols
     * @param text string to check
     * @return true if the string contains symbols
     */
    private boolean containsSymbol(String text) {
        Pattern containsSymbol = Pattern.compile(".*[\"£$%^&*{};:()\\-_=\\+\\[\\]'@#~<>/\\|`¬¦].*");
        return containsSymbol.matcher(text).matches();
    }

    public static AlertDialog getMessageDialog() {
        return msgDialog;
    }

    /**
     * Clears the session caches, logs out and opens the login screen,
     * flagging the logout as caused by a timeout.
     */
    private void openMainKeepLogin() {
        // session timed out - must log back in to see account...
        clearSessionCaches();
        logout();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes activities above an existing MainActivity instead of stacking a new
        // login screen on them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.EXTRA_LOGOUT_DUE_TO_TIMEOUT, true);
        startActivity(intent);
    }

    private void dismissDialogs() {
        if (isMessageDialogShowing()) {
            msgDialog.dismiss();
        }
        if (isDialogShowing()) {
            networkUnavailableDialog.dismiss();
        }
    }

    /**
     * Logs out and opens the initial (login) page.
     */
    private void openMainLogout() {

        logout();

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.EXTRA_LOGOUT_DUE_TO_TIMEOUT, false);
        startActivity(intent);
    }

    /**
     * Resets instant upload to its defaults: no device or NAS, disabled, Wi-Fi only. Only called
     * when a different user logs in.
     */
    private void clearLoginState() {
        // clear "device name"
        MiscPreferences.setInstantUploadDeviceName(this, null);
        // clear "instant upload NAS"
        MiscPreferences.setInstantUploadNas(this, "");
        // clear "instant upload enabled"
        MiscPreferences.setInstantUploadEnabled(this, false);
        // clear "instant upload device Id"
        MiscPreferences.setInstantUploadDeviceId(this, "");
        // reset "instant upload wifiOnly" to true
        MiscPreferences.setInstantUploadWifiOnly(this, true);
        // The local t hides the poll-thread field t, so starting this thread leaves the poll loop
        // untouched.
        Runnable r = new InitAppRunnable(this);
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Stops the upload service.
     */
    private void refreshRegistration() {
        UploadServiceLauncher.stopUpload(this);
    }


    /**
     * Callback for when the network changes. This might mean from data-to-wifi
     * or wifi-to-data transitions.
     */
    private void handleNetworkChanged() {
        Log.d(logTag, "onNetworkChanged");
        // forget about all existing connections
        ConnectionManager.getInstance(this).disconnectAll();

        new ValidateTask(this).execute();
    }

    /**
     * Opens the app download page and exits the app.
     */
    private void openPlayStore() {
        String downloadPage = appConfig.versionInfo.getToken();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadPage));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The app exits only when an activity accepted the intent. If none exists, the failure is
        // logged and the app keeps running.
        try {
            startActivity(intent);
            exitApp();
        } catch (ActivityNotFoundException anfe) {
            String err = "Google Play / Android Market is not installed.";
            Log.e(logTag, err);
        }

    }

    /**
     * Calls System.exit.
     */
    private void exitApp () {
        // Ends the whole process, not just this activity.
        System.exit(0);
    }


    private void showForceUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.application_name)
                .setMessage(R.string.update_required_message)
                .setPositiveButton(R.string.update, new ForceUpdateListener(this))
                .setCancelable(false)
                .show();

    }

    private void showOptionalUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.application_name)
                .setMessage(R.string.update_optional_message)
                .setPositiveButton(R.string.update, new OptionalUpdatePositiveListener(this))
                .setNegativeButton(R.string.update_later, new OptionalUpdateNegativeListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * Creates and returns a network unavailable alert dialog. The cached dialog is
     * re-used if the requested context is the same as the context of the cached one,
     * otherwise the cached dialog is dismissed (if showing) and a new one is built.
     *
     * @param ctx The context associated with the returned dialog.
     * @return Returns an instantiated dialog setup with appropriate buttons and event listeners.
     * You must call show() on this dialog to make it visible on screen.
     */
    protected AlertDialog getNetworkUnavailableDialog(Context ctx) {
        // The cached dialog belongs to the context it was built with. For any other context it is
        // dismissed if showing and rebuilt, so it is never shown on another activity's window.
        if (null != networkUnavailableDialog && ctx == networkUnavailableDialog.getContext()) {
            return networkUnavailableDialog;
        }

        if (isDialogShowing()) {
            networkUnavailableDialog.dismiss();
        }

        networkUnavailableDialog = null;
        AlertDialog.Builder b = new AlertDialog.Builder(ctx);
        b.setTitle(R.string.network_unavailable_title);
        b.setMessage(R.string.network_unavailable_text);
        b.setPositiveButton(R.string.network_unavailable_connect, new NetworkUnavailablePositiveListener(this, ctx));
        b.setNegativeButton(R.string.generic_ok, new NetworkUnavailableNegativeListener(this));
        networkUnavailableDialog = b.create();
        return networkUnavailableDialog;
    }

    protected Intent attachDeviceId(Intent intent) {
        // An id the caller already put on the intent is kept. A null deviceId is still put, so the
        // key is present afterwards.
        if(!intent.hasExtra(deviceIdExtra)) {
            intent.putExtra(deviceIdExtra, deviceId);
        }
        return intent;
    }

    /**
     * Parse errorCode from String messages to Java ErrorCode object
     * @param errorMap error Map<String, Object> from XMPP response
     * @return errorCode - Java ErrorCode object that matches the String specified from XMPP
     */
    public ErrorCode parseErrorCode (HashMap<String, Object> errorMap){
        // A null map gives XMPP_UNKNOWN_ERROR. A map without "ERROR_CODE" gives
        // XMPP_OFFLINE_MESSAGE_FULL. The value is cast to String, so any other type throws
        // ClassCastException.
        if(errorMap != null) {
            // "ERROR_CODE"
            if (errorMap.containsKey("ERROR_CODE")) {
                String errorKey = (String)errorMap.get("ERROR_CODE");
                return (ErrorCode.fromXmppCode(errorKey));
            } else {
                return ErrorCode.XMPP_OFFLINE_MESSAGE_FULL;
            }
        }
        else {
            return ErrorCode.XMPP_UNKNOWN_ERROR;
        }
    }

    /**
     * Callback invoked when network becomes available
     * @param info NetworkInfo
     */
    @Override
    public void onConnected(NetworkInfo info) {
        networkAvailable = true;
        Log.d(logTag, "onNetworkAvailable");
        // Close Network Unavailable message if it's showing
        if (!isFinishing() && isDialogShowing()) {
            networkUnavailableDialog.dismiss();
        }
        // A change is handled when no network was recorded (first connect, or after onDisconnected
        // cleared it), or when the new info's toString() text differs. A null info with a recorded
        // network does not count as a change, but it still clears lastNetworkInfo below.
        if (null == lastNetworkInfo || (null != lastNetworkInfo && null != info && !lastNetworkInfo.toString().equals(info.toString()))) {
            handleNetworkChanged();
        }
        lastNetworkInfo = info;
    }

    /**
     * Callback invoked when network connection is lost
     */
    @Override
    public void onDisconnected() {
        networkAvailable = false;
        // Clearing this makes the next onConnected always run handleNetworkChanged, even on the
        // same network.
        lastNetworkInfo = null;
        Log.d(logTag, "onNetworkUnavailable");
        ConnectionManager.getInstance(this).disconnectAll();
        if (!isFinishing()) {
            if (isMessageDialogShowing()) {
                msgDialog.dismiss();
            }
            getNetworkUnavailableDialog(this).show();
        }
    }

    /**
     * Returns whether the network unavailable dialog is showing
     */
    protected static boolean isDialogShowing() {
        return networkUnavailableDialog == null ? false
                : networkUnavailableDialog.isShowing();
    }

    protected static boolean isMessageDialogShowing() {
        return msgDialog == null ? false
                : msgDialog.isShowing();
    }

    protected void saveLoginState(UserInfo userSessionInfo, Boolean keepLogin, String email) {
        // get the shared DB (and prefs) objects
        LocalDatabase db = LocalDatabase.getInstance(this);
        SharedPreferences prefs = getPreferences();

        // see if the new login is a different user from last login
        String prevUser = prefs.getString("PreviousLoginUser", null);
        String user = userSessionInfo.getNickname();
        // prevUser is null on the first login, so nothing is wiped. A different nickname clears
        // every per-user table, the instant-upload settings, the shared-user time and the sort
        // order.
        if (null != prevUser && !prevUser.equals(user)) {
            // clear existing database tables since they were for the previous user
            db.deleteAllNas();
            db.deleteAllSharePoints();
            db.deleteAllComponents();
            db.deleteAllDownloadTasks();
            db.deleteAllUploadTasks();
            db.deleteAllFavorites();
            db.deleteAllInvitations();
            clearLoginState();
            session.setSharedUserUpdatingTime(0L);
            MiscPreferences.setOrderType(this, ComponentOrderType.ComponentOrderType_A_TO_Z);
        }

        if(session != null) {
            session.setEmail(email);
        }

        SharedPreferences.Editor editor = prefs.edit();

        // save state if remember info is checked
        editor.putBoolean("KeepLogin", keepLogin);
        editor.putString("PreviousLoginUser", user);
        // keepLogin is a Boolean that is unboxed here and above, so null throws. When it is false,
        // LoginAt, Email and UserInfo from an earlier save are left in place; clearLoginPrefs
        // removes them on logout.
        if(keepLogin) {
            // Milliseconds since the epoch; checkLoginState divides by 1000.
            editor.putLong("LoginAt", new Date(System.currentTimeMillis()).getTime());
            editor.putString("Email", session.getEmail());
            editor.putString("UserInfo",new AccountInfoJsonWriter().write(userSessionInfo));
        }

        editor.commit();

        session.setUserInfo(userSessionInfo);
        session.setKeepLogin(keepLogin);
    }

    public void showErrorMessage(ErrorCode errorCode){
        // errorCode must not be null, since switching on a null enum throws. Codes without a case,
        // such as WEBDAV_NOT_FOUND from parseWebdavError, hit default and show nothing. Several
        // codes share one message string.
        switch (errorCode) {
            case XMPP_OFFLINE_MESSAGE_FULL:
                showErrorDialog(null, getResources().getString(R.string.offline_message_full), errorCode.code);
                break;

            case XMPP_UNREACHABLE:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case XMPP_OPERATION_NOT_COMPLETED:
                showErrorDialog(null, getResources().getString(R.string.offline_message_full), errorCode.code);
                break;

            case XMPP_AUTHENTICATION_FAILED:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_authentication_failed), errorCode.code);
                break;

            case XMPP_NOT_OWNER:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case XMPP_CANNOT_GET_INFO:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case XMPP_CANNOT_PERFORM_OPERATION:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case XMPP_CANNOT_GET_PACKAGE_LIST:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case XMPP_CANNOT_ENABLE_PACKAGE:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;


            case XMPP_CANNOT_DISABLE_PACKAGE:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;


            case XMPP_NO_SHARE_FOR_USER:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case XMPP_SHARE_NOT_EXIST:
                showErrorDialog(null, getResources().getString(R.string.shared_nas_not_exist), errorCode.code);
                break;

            case XMPP_USER_NOT_EXIST:
                showErrorDialog(null, getResources().getString(R.string.unexistent_user), errorCode.code);
                break;

            case XMPP_UNKNOWN_ERROR:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case XMPP_SHARE_PATH_BEEN_USED:
                showErrorDialog(null, getResources().getString(R.string.share_path_been_used), errorCode.code);
                break;

            case XMPP_SHARE_NAME_RESERVED:
                showErrorDialog(null, getResources().getString(R.string.share_name_reserved), errorCode.code);
                break;

            case WEBDAV_UNREACHABLE:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_connection_timeout), errorCode.code);
                break;

            case WEBDAV_CONNECTION_TIMEOUT:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_connection_timeout), errorCode.code);
                break;

            case WEBDAV_AUTHORIZATION_REQUIRED:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_authentication_failed), errorCode.code);
                break;

            case WEBDAV_FORBIDDEN:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_forbidden), errorCode.code);
                break;

            case WEBDAV_METHOD_NOT_ALLOWED:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_forbidden), errorCode.code);
                break;

            case WEBDAV_UNKNOWN_ERROR:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case WEBDAV_OPERATION_COULD_NOT_BE_COMPLETE:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_operation_could_not_be_complete), errorCode.code);
                break;

            case ENET_UNREACHABLE:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_connection_timeout), errorCode.code);
                break;

            case ENET_REQUEST_TIMEOUT:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_connection_timeout), errorCode.code);
                break;

            case ENET_WRONG_CHANNEL_ID:
                showErrorDialog(null, getResources().getString(R.string.offline_message_full), errorCode.code);
                break;

            case ENET_UNKNOWN_ERROR:
                showErrorDialog(null, getResources().getString(R.string.unknown_error), errorCode.code);
                break;

            case ENET_SEND_DATA_ERROR:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case ENET_PEER_DOES_NOT_EXIST:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case P2P_TRAVERSAL_TIMEOUT:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_connection_timeout), errorCode.code);
                break;

            case P2P_TRAVERSAL_AUTHENTICATION_FAILED:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_authentication_failed), errorCode.code);
                break;

            case P2P_TRAVERSAL_DUPLICATE_SESSION:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case P2P_TRAVERSAL_UNKNOWN_REMOTE_PEER:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case P2P_TRAVERSAL_CAN_NOT_GATHER_LOCAL_PEER:
                showErrorDialog(null, getResources().getString(R.string.unknown_error), errorCode.code);
                break;

            case P2P_TRAVERSAL_SOCKET_ALLOCATION_FAILED:
                showErrorDialog(null, getResources().getString(R.string.unknown_error), errorCode.code);
                break;

            case P2P_TRAVERSAL_UNKNOWN_SESSION:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            case UDP_CONNECTION_TIMEOUT:
                showErrorDialog(null, getResources().getString(R.string.error_webdav_unreachable), errorCode.code);
                break;

            default:
                break;

        }

    }

    /**
     * Sets the user id on the analytics tracker and sends a hit.
     * @param value The value to set on the tracker.
     */
    public void setAuthToken(String value) {
        Tracker t = ((ZDApplication) getApplication()).getTracker();
        t.setUserId(value);
        t.send(new HitBuilder().build());
    }

    /**
     * Displays a general error message dialog. The dialog is posted to the
     * activity's handler, so it is shown later on that handler's thread.
     * @param category Type or category of error. Can be null.
     * @param text Additional details if any. Can be null.
     * @param errorCode Number of the error.
     */
    public void showErrorDialog(String category, String text, int errorCode) {
        // The field handler is created on the thread that constructs the activity. The dialog
        // appears after the current message finishes, not during this call.
        handler.post(new ErrorPostRunnable(this, category, text, errorCode));
    }

    protected void showNeutralDialog(String title, String text, Boolean keepLogin) {
        // A new message is dropped, not queued, while either the message dialog or the
        // network-unavailable dialog is showing.
        if (!isMessageDialogShowing() && !isDialogShowing()) {
             AlertDialog.Builder b = new AlertDialog.Builder(this);
             b.setTitle(title);
             b.setMessage(text);
             b.setNeutralButton(
                     R.string.generic_ok, new NeutralDialogListener(this, keepLogin));
             if (!isFinishing()) {
                 msgDialog = b.create();
                 msgDialog.show();
             }
         }
    }

    // drawer item select: start new activity based on item clicked
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_nas_list) {
            startActivity(new Intent(this, NASListActivity.class));

        } else if (id == R.id.nav_upload_list) {
            startActivity(new Intent(this, UploadListActivity.class));

        } else if (id == R.id.nav_download_list) {
            startActivity(new Intent(this, DownloadListActivity.class));

        } else if (id == R.id.nav_shared_user_list) {
            startActivity(new Intent(this, SharedUserListActivity.class));

        } else if (id == R.id.nav_terms_of_use) {
            startActivity(new Intent(this, TermsOfUseActivity.class));

        } else if (id == R.id.nav_reset_password) {
            startActivity(new Intent(this, ResetPasswordActivity.class));

        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));

        } else if (id == R.id.nav_about) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            TextView textView = new TextView(this);
            textView.setText(R.string.about_message);
            textView.setPadding(70, 50, 70, 50);
            textView.setTextSize(20);

            builder.setView(textView);

            builder.setTitle(R.string.action_about);
            builder.setNegativeButton(R.string.generic_ok, new AboutNegativeListener(this));
            builder.setNeutralButton(R.string.generic_yes, new AboutNeutralListener(this));
            AlertDialog dialog = builder.create();

            dialog.show();

        } else if (id == R.id.nav_logout) {
            new FinishSetupTask(this).execute();
        }

        // Runs for every item, so any activity using this handler needs a drawer_layout view, or
        // findViewById returns null and closeDrawer throws.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Gets the {@link ErrorCode} whose message is contained in the specified response text.
     * @param responseText HTML response text obtained from the server.
     * @return Returns an ErrorCode corresponding to the specified response text; otherwise
     * an unknown error is indicated. Never returns (errorCode == null).
     */
    public ErrorCode parseWebdavError(String responseText) {
        // The checks run in this order and the first message found wins, so text containing
        // several messages maps to the earliest listed. responseText must not be null.
        ErrorCode retval = ErrorCode.WEBDAV_UNKNOWN_ERROR;
        if (responseText.contains(ErrorCode.WEBDAV_AUTHORIZATION_REQUIRED.message)) {
            retval = ErrorCode.WEBDAV_AUTHORIZATION_REQUIRED;
        } else if (responseText.contains(ErrorCode.WEBDAV_FORBIDDEN.message)) {
            retval = ErrorCode.WEBDAV_FORBIDDEN;
        } else if (responseText.contains(ErrorCode.WEBDAV_METHOD_NOT_ALLOWED.message)) {
            retval = ErrorCode.WEBDAV_METHOD_NOT_ALLOWED;
        } else if (responseText.contains(ErrorCode.WEBDAV_OPERATION_COULD_NOT_BE_COMPLETE.message)) {
            retval = ErrorCode.WEBDAV_OPERATION_COULD_NOT_BE_COMPLETE;
        } else if (responseText.contains(ErrorCode.WEBDAV_NOT_FOUND.message)) {
            retval = ErrorCode.WEBDAV_NOT_FOUND;
        }
        return retval;
    }

    /**
     * Shortcut method for calling {@link #showErrorDialog(String, String, int)} with
     * null strings and the specified error code.
     * @param errorCode The error code.
     */
    public void showErrorCode(int errorCode) {
        showErrorDialog(null, null, errorCode);
    }

    /**
     * Creates and displays a dialog to present the error message to the
     * user, unless another message or the network unavailable dialog is showing.
     * @param category Title of the dialog; can be null.
     * @param text Specific text or description of the error; can be null.
     * @param errorCode Indicates the error code or "value" of the error.
     */
    public void showErrorMessageDialog(String category, String text, int errorCode) {
        // Same rule as showNeutralDialog: while any dialog is up, this error is discarded.
        if (isMessageDialogShowing() || isDialogShowing()) {
            return;
        }

        try {
            AlertDialog.Builder b = new AlertDialog.Builder(this);

            String titleTxt;
            if (null == category) {
                titleTxt = getResources().getString(R.string.network_unavailable_title);
            } else {
                titleTxt = category;
            }

            String bodyTxt;
            // With null text the generic unreachable message is shown and errorCode does not
            // appear. Otherwise the format string receives the text and the code, in that order.
            if (null == text) {
                bodyTxt = getResources().getString(R.string.error_webdav_unreachable);
            } else {
                bodyTxt = String.format(getResources().getString(R.string.unknown_error_with_error_code), text, errorCode);
            }

            b.setTitle(titleTxt);
            b.setMessage(bodyTxt);
            b.setNeutralButton(R.string.generic_ok, new ErrorDialogNeutralListener(this, errorCode));
            if (!isFinishing()) {
                msgDialog = b.create();
                msgDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the color string indicating the "strength" of the passed-in password.
     * @param password Password to be strength-tested.
     * @return Returns "#33FFFFFF" for zero strength, otherwise one of
     * "#EE1133", "#FF8800", "#88CC00" or "#00CC88" from weakest to strongest.
     */
    protected String getStrengthColor(String password) {
        double strength = passwordEntropy(password);
        // 0.0 comes only from an empty password, because every class adds at least 5 to the pool.
        // The bands are < 45, < 60 and < 75 bits, then anything higher.
        return strength == 0.0 ?  "#33FFFFFF"
                               : strength < 45.0
                               ? "#EE1133"
                               : strength < 60.0 ? "#FF8800"
                               : strength < 75.0 ? "#88CC00"
                               : "#00CC88" ;
    }

    protected SharedPreferences getPreferences() {
        return session.getPreferences();
    }

    public Drawable getStrengthIndicator(String password) {
        String colorStr = getStrengthColor(password);
        Drawable indicator;
        // This must be the exact zero-strength string returned by getStrengthColor; an empty
        // password yields a null drawable.
        if (colorStr.equals("#33FFFFFF")) {
            indicator = null;
        } else {
            indicator = getResources().getDrawable(R.drawable.ic_security_white_24dp);
            indicator.setColorFilter(Color.parseColor(colorStr), PorterDuff.Mode.MULTIPLY);
        }
        return indicator;
    }


    /**
     * Clears the session, removes the stored login prefs and stops the upload service, in that
     * order.
     */
    public void logout() {
        session.clear();
        clearLoginPrefs();
        refreshRegistration();
    }

    protected boolean isValidEmail(String emailTxt) {
        return emailTxt.length() > 255 ? false
                : emailPattern.matcher(emailTxt).matches();
    }

    protected void clearLoginPrefs() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove("KeepLogin");
        editor.remove("UserInfo");
        editor.remove("LoginAt");
        editor.remove("Email");
        editor.commit();
    }

    protected boolean isValidPasswordLength(String passwordTxt) {
        int len = passwordTxt.length();
        // Valid lengths are 8 through 14 inclusive: 7 → false, 8 → true, 14 → true, 15 → false.
        return len < 8 ? false
                : len <= 14 ;
    }


    public void checkLoginState() {
        if(!loginInprogress) {
            ZDApplication app = (ZDApplication) getApplication();

            // getUserInfo() is dereferenced without a null check, so a session holding user info
            // is required here. A null nickname stops the timer at once; an empty one skips the
            // age check and stops it below.
            UserInfo sessionInfo = session.getUserInfo();
            if (sessionInfo.getNickname() == null) {
                app.stopTimer();
            } else {
                String username = sessionInfo.getNickname();
                if (app.isActive() && username.length() > 0) {

                    SharedPreferences prefs = getPreferences();

                    boolean keep = prefs.getBoolean("KeepLogin", false);

                    // LoginAt is stored in milliseconds by saveLoginState, so both values are cut
                    // to seconds before comparing. 2592000 s is 30 × 86400, so a login saved at
                    // day 0 forces restartWithLogin from day 30 onward. Only that path returns
                    // early; every other path with a nickname falls through to stopTimer below.
                    long loginAt = prefs.getLong("LoginAt", 0) / 1000; // stored in ms, compare to sec
                    long now = (new Date(System.currentTimeMillis())).getTime() / 1000; // seconds, not ms

                    // if "keep me logged in" is checked and 30 days have passed since login, restart with login
                    if (keep && now - loginAt >= 2592000L) {
                        restartWithLogin();
                        return;
                    }
                }

                    app.stopTimer();
            }
        }
    }

    public void sendAnalytics(String screenName) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            MemoryCacheUtils.removeFromCache(screenName, loader.getMemoryCache());
            DiskCacheUtils.removeFromCache(screenName, loader.getDiskCache());
        }
    }


    /**
     * Cached NAS data is cleared before logout clears the session; the restart goes to the
     * existing MainActivity, clearing the activities above it.
     */
    public void restartWithLogin() {
        // session timed out - must log back in to see account...
        clearSessionCaches();
        ZDApplication app = (ZDApplication) getApplication();
        logout();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With no network, the logout is flagged as not caused by a timeout.
        if (networkAvailable) {
            intent.putExtra(MainActivity.EXTRA_LOGOUT_DUE_TO_TIMEOUT, true);
        } else {
            intent.putExtra(MainActivity.EXTRA_LOGOUT_DUE_TO_TIMEOUT, false);
        }
        startActivity(intent);

        app.stopTimer();
    }


    /**
     * Only NAS, share points and components are cleared. Transfer tasks, favorites and invitations
     * survive and are wiped only when a different user logs in.
     */
    protected void clearSessionCaches() {
        // clear already-retrieved data, since we'll have to fetch it all again anyway
        LocalDatabase db = LocalDatabase.getInstance(this);
        db.deleteAllNas();
        db.deleteAllSharePoints();
        db.deleteAllComponents();
    }

    protected void clearAnalytics() {
        ImageLoader loader = ImageLoader.getInstance();

        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.destroy();
        }
    }

    public void checkForUpdate() {

        try {
            Integer appVer = Integer.valueOf(getAppVersionCode(this));
            Integer leastAppVer = Integer.valueOf(appConfig.versionInfo.getHost());
            Integer latestAppVer = Integer.valueOf(appConfig.versionInfo.getPath());

            // Version codes are compared as numbers. If getAppVersionCode failed it returns "",
            // which does not parse. Any exception is only logged, and then neither a dialog nor
            // checkLoginState runs.
            if(leastAppVer.compareTo(appVer) > 0) {
                showForceUpdateDialog();
            } else if(latestAppVer.compareTo(appVer) > 0
                    && appVer.compareTo(leastAppVer) >= 0) {
                showOptionalUpdateDialog();
            } else {
                checkLoginState();
            }
        }catch(Exception e){
            Log.v(logTag, "checkForUpdate error: " + e.getMessage());
        }

    }



    /**
     * Returns the integer versionCode as text, or "" when the package lookup fails.
     */
    private static String getAppVersionCode(Context context) {
        String version = "";

        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    version = String.valueOf(pi.versionCode);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "cannot get app versionCode", e);
        }

        return version;

    }

    public void showRatingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView textView = new TextView(this);
        textView.setText(R.string.rating_message);
        textView.setPadding(70, 50, 70, 50);
        textView.setTextSize(20);

        builder.setView(textView);

        builder.setTitle(R.string.rating_title);
        builder.setNegativeButton(R.string.generic_ok, new ExitToMainListener(this));
        builder.setNeutralButton(R.string.generic_yes,
                new RatingNeutralListener(this));

        AlertDialog dialog = builder.create();

        dialog.show();

    }

    public void refreshUi() {
        runOnUiThread(new RefreshUiRunnable(this));
    }

    // --- Activity override methods ---

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra(deviceIdExtra);

        session = UserSession.getInstance(this);
        eventListener = new ConnectivityReceiver(this, this);
        dbHelper = CloudAccountApi.getInstance(this);
        appConfig = VersionChecker.getInstance();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no options menu items appear unless a
        // subclass adds them.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up/Home finishes this activity rather than navigating to a parent.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are static, so they are dismissed here to keep a paused activity from leaving
        // one on screen. The app timer starts on every pause.
        dismissDialogs();
        ((ZDApplication) getApplication()).startTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before LoadStatusTask starts. While it is true, checkLoginState returns
        // without doing anything, so the flag must be cleared again for the login-age check to
        // run.
        if (((ZDApplication) getApplication()).isActive() && !loginInprogress) {
            loginInprogress = true;

            new LoadStatusTask(this).execute();
        } else {
            checkLoginState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventListener.register();
        // Registered only between onStart and onStop, so onTokenInvalid is delivered only while
        // the activity is started.
        EventBus.getDefault().register(this);

        // start new listener...
        if (null == t) {
            // stopped is reset only when a new thread is created. The null check keeps repeated
            // onStart calls from starting a second poll thread.
            stopped = false;
            t = new Thread(new PollLoopRunnable(this));
            t.start();
        }
    }

    @Override
    public void onStop() {
         super.onStop();
        eventListener.unregister();
        EventBus.getDefault().unregister(this);

        if (null != t) {
            // The flag is set before the interrupt, and isStopped exposes it. Nulling t lets the
            // next onStart create a fresh thread.
            stopped = true;
            t.interrupt();
            t = null;
        }
    }

    @Subscribe
    public void onTokenInvalid(TokenInvalidEvent event) {
        restartWithLogin();
    }

    @Override
    public void onUserInteraction() {
        // update time for all user interactions
        super.onUserInteraction();
        session.touchLastActionTime();
    }

    @Override
    public void startActivity(Intent i) {
        // Every launch from this activity, including the logout and restart intents, carries the
        // device id unless the intent already has one.
        attachDeviceId(i);
        super.startActivity(i);
    }

    @Override
    public void startActivityForResult(Intent i, int code) {
        attachDeviceId(i);
        super.startActivityForResult(i, code);
    }

    /**
     * Static accessors give other classes access to private state and methods of a given activity.
     */
    public static boolean isStopped(BaseActivity activity) {
        return activity.stopped;
    }

    public static void launchPlayStore(BaseActivity activity) {
        activity.openPlayStore();
    }

    public static void triggerAutoLogin(BaseActivity activity) { activity.tryAutoLogin(); }

    public static void triggerMainLogout(BaseActivity activity) { activity.openMainLogout(); }

    public static ProgressDialog getLoadingDialog(BaseActivity activity) {
        return activity.loadingDialog;
    }

    public static ProgressDialog setLoadingDialog(BaseActivity activity, ProgressDialog dialog) {
        activity.loadingDialog = dialog;
        return dialog;
    }

}
