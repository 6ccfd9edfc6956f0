/*
 * Drives the settings screen: a navigation drawer with the app version and account nickname, a
 * photo backup switch, rows for the backup NAS and its folder path, and a photo filter switch.
 * Backup state lives in MiscPreferences and the local NAS table, and on start the backup rows are
 * shown or hidden from those. Toggling the backup switch either opens ChooseNasActivity for a
 * result or asks for confirmation; a RESULT_OK from it shows the rows and starts uploading, while
 * a cancel unchecks the switch. Switch changes made by code go through setBackupChecked so they do
 * not re-enter onCheckedChanged.
 */
package com.telvetor.zdrive.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvetor.zdrive.R;

import java.util.ArrayList;

import unnamed.AutoRedirectActivity;
import unnamed.LocalDatabase;
import unnamed.Device;
import unnamed.UploadServiceLauncher;
import unnamed.NasUploadManager;
import unnamed.SettingsToggleClickListener;
import unnamed.SettingsTapListener;
import unnamed.SettingsCheckToggleListener;
import unnamed.SettingsCheckedChangeListener;
import unnamed.SettingsConfirmListener;
import unnamed.SettingsCancelListener;
import unnamed.SettingsRetryListener;
import unnamed.SettingsNoopClickListener;
import unnamed.SettingsActionClickListener;
import unnamed.AppVersionUtil;
import unnamed.MiscPreferences;

public class SettingsActivity extends AutoRedirectActivity implements CompoundButton.OnCheckedChangeListener, NavigationView.OnNavigationItemSelectedListener {

    private TextView accountText;

    private LinearLayout accountRow;

    private TextView statusText;

    private Switch backupSwitch;

    private ImageView backupIcon;

    private LinearLayout photoRow;

    private TextView pathText;

    private ImageView pathIcon;

    private LinearLayout pathRow;

    private Switch photoSwitch;

    /**
     * Snapshot of all stored NAS entries taken once in dismissDialogs; openMainLogout checks its
     * size, and it is not reloaded after the picker returns.
     */
    private ArrayList<Device> nasList;

    private LocalDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // openMainKeepLogin must run before dismissDialogs, which uses the switches, rows and
        // icons it assigns.
        initRepository();
        openMainKeepLogin();
        dismissDialogs();
    }

    private void initRepository() {
        database = LocalDatabase.getInstance(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and result codes other than OK and CANCELED
        // are ignored.
        if (CHOOSE_NAS == requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // exitApp reads the id and name the picker just saved, and the upload service
                    // starts after the rows are shown.
                    exitApp();
                    UploadServiceLauncher.startUpload(this);
                    break;
                case Activity.RESULT_CANCELED:
                    // The switch goes back off without re-running the toggle logic.
                    setBackupChecked(false);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every user toggle of the backup switch lands here; the new checked state is read inside
        // openMainLogout.
        openMainLogout();
    }

    /**
     * Sets up the drawer toggle, navigation menu and header, and every settings row and switch
     * with its listener. The version entry reads as the version label, a space, the version name,
     * then " Build: " and the version code. Clearing the icon tint lets menu icons keep their own
     * colours.
     */
    private void openMainKeepLogin() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout navigator = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle barToggle = new ActionBarDrawerToggle(this, navigator, toolbar, R.string.txt_navigation_open, R.string.btn_back);
        navigator.setDrawerListener(barToggle);
        barToggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nvNavigation);
        navigationView.setItemIconTintList(null);
        MenuItem version = navigationView.getMenu().findItem(R.id.tv_version);
        String currVersion = getResources().getString(R.string.txt_navigation_version) + " " + AppVersionUtil.getVersionName(this) + " Build: " + AppVersionUtil.getVersionCode(this);
        version.setTitle(currVersion);
        navigationView.setNavigationItemSelectedListener(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View navigationHeader = layoutInflater.inflate(R.layout.header_navigation, null);
        navigationView.addHeaderView(navigationHeader);
        accountText = (TextView) navigationHeader.findViewById(R.id.tvAccountName);
        // The drawer header shows the nickname from the superclass's session user info.
        String uiType = session.getUserInfo().getNickname();
        accountText.setText(uiType);
        accountRow = (LinearLayout) findViewById(R.id.llAccount);
        accountRow.setOnClickListener(new SettingsToggleClickListener(this));
        statusText = (TextView) findViewById(R.id.tvStatus);
        backupSwitch = (Switch) findViewById(R.id.stPhotoBackup);
        backupSwitch.setOnCheckedChangeListener(this);
        backupIcon = (ImageView) findViewById(R.id.ivNas);
        photoRow = (LinearLayout) findViewById(R.id.llNas);
        photoRow.setOnClickListener(new SettingsTapListener(this));
        pathText = (TextView) findViewById(R.id.tvMacAddress);
        pathIcon = (ImageView) findViewById(R.id.ivFolder);
        pathRow = (LinearLayout) findViewById(R.id.llFolder);
        pathRow.setOnClickListener(new SettingsCheckToggleListener(this));
        photoSwitch = (Switch) findViewById(R.id.stPhotoBackupFilter);
        photoSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(this));
    }

    /**
     * With no stored NAS and no saved device id the backup section is hidden and uploading
     * stopped; otherwise the switch is enabled and the instant-upload preference picks between
     * showing and hiding.
     */
    private void dismissDialogs() {
        nasList = database.getAllNas();
        String serialNumber = MiscPreferences.getInstantUploadDeviceId(this);
        if (nasList.size() <= 0 && serialNumber.isEmpty()) {
            hideBackupUi();
        } else {
            backupSwitch.setEnabled(true);
            openPlayStore();
        }
    }

    private void openMainLogout() {
        // Turning on with stored devices opens the picker, and with none only a non-cancelable OK
        // dialog appears. Turning off shows a retry-or-cancel dialog instead of disabling at once.
        if (backupSwitch.isChecked()) {
            if (nasList.size() > 0) {
                showForceUpdateDialog();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.msg_confirm_logout).setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new SettingsConfirmListener(this)).
                                show();
            }
        } else {
            refreshRegistration();
        }
    }

    /**
     * Stores the photo filter switch state and sets upload-all-files to its opposite, so a checked
     * filter gives setUploadAllFiles(false), then starts the upload service.
     */
    private void clearLoginState() {
        boolean status = photoSwitch.isChecked();
        MiscPreferences.setPhotoFilterEnabled(this, status);
        NasUploadManager.getInstance(this).setUploadAllFiles(!status);
        UploadServiceLauncher.startUpload(this);
    }

    private void refreshRegistration() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.msg_confirm_setting).setCancelable(false)
                .setPositiveButton(R.string.btn_retry, new SettingsRetryListener(this))
                .setNegativeButton(R.string.btn_cancel, new SettingsCancelListener(this)).
                        show();

    }

    /**
     * Reached through showEnableDialog; non-cancelable, so the user must pick refresh or
     * not-refresh.
     */
    private void handleNetworkChanged() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.msg_photo_backup_location_disconnection).setCancelable(false)
                .setPositiveButton(R.string.btn_refresh, new SettingsActionClickListener(this))
                .setNegativeButton(R.string.btn_not_refresh, new SettingsNoopClickListener(this)).
                        show();
    }

    /**
     * Shows the backup section when the instant-upload preference is on, otherwise hides it and
     * stops uploading.
     */
    private void openPlayStore() {
        boolean toggle = MiscPreferences.isInstantUploadEnabled(this);
        if (toggle) {
            exitApp();
        } else {
            hideBackupUi();
        }
    }

    /**
     * Shows the backup rows, checks the switch silently and stores instant upload as on. The path
     * is the saved NAS name plus "/Photo Backup", so a NAS named Home reads Home/Photo Backup. If
     * the saved device id is no longer in the database, the section is hidden again, the
     * missing-NAS message is shown and the saved id is blanked.
     */
    private void exitApp() {
        backupIcon.setVisibility(View.VISIBLE);
        photoRow.setVisibility(View.VISIBLE);
        pathIcon.setVisibility(View.VISIBLE);
        pathRow.setVisibility(View.VISIBLE);
        setBackupChecked(true);
        MiscPreferences.setInstantUploadEnabled(this, true);

        statusText.setVisibility(View.GONE);
        String MacAddress = MiscPreferences.getInstantUploadNas(this);
        StringBuilder filepath = new StringBuilder();
        filepath.append(MacAddress).append("/")
                .append("Photo Backup");
        pathText.setText(filepath.toString());
        pathText.setVisibility(View.VISIBLE);
        boolean status = MiscPreferences.isPhotoFilterEnabled(this);
        photoSwitch.setChecked(status);
        // hideBackupUi leaves statusText alone, so the message set after it stays visible.
        if (hasMissingNas()) {
            hideBackupUi();
            statusText.setText(R.string.msg_store_missing_nas);
            statusText.setVisibility(View.VISIBLE);
            MiscPreferences.setInstantUploadDeviceId(this, "");
        }
    }

    private void showForceUpdateDialog() {
        startActivityForResult(new Intent(this, ChooseNasActivity.class), CHOOSE_NAS);
    }

    /**
     * An empty saved id never counts as missing; otherwise the device is missing when the database
     * lookup returns null.
     */
    private boolean hasMissingNas() {
        String serialNumber = MiscPreferences.getInstantUploadDeviceId(this);
        boolean missingNas = false;
        if (!serialNumber.isEmpty()) {
            missingNas |= (null == LocalDatabase.getInstance(this).getNasByDeviceId(serialNumber));
        }
        return missingNas;
    }

    /**
     * Reverses exitApp's visibility changes, unchecks the switch silently, stores instant upload
     * as off, restores the photo filter switch from preferences and stops the upload service.
     */
    private void hideBackupUi() {
        backupIcon.setVisibility(View.GONE);
        photoRow.setVisibility(View.GONE);
        pathIcon.setVisibility(View.GONE);
        pathRow.setVisibility(View.GONE);
        setBackupChecked(false);
        MiscPreferences.setInstantUploadEnabled(this, false);
        boolean status = MiscPreferences.isPhotoFilterEnabled(this);
        photoSwitch.setChecked(status);
        UploadServiceLauncher.stopUpload(this);
    }

    /**
     * Request code that ties onActivityResult to the ChooseNasActivity launch.
     */
    private static final int CHOOSE_NAS = 1;

    // changes the switch without triggering onCheckedChanged
    private void setBackupChecked(boolean z) {
        // The listener is put back to this activity afterwards, so later user taps still reach
        // onCheckedChanged.
        backupSwitch.setOnCheckedChangeListener(null);
        backupSwitch.setChecked(z);
        backupSwitch.setOnCheckedChangeListener(this);
    }

    public static Switch getBackupSwitch(SettingsActivity activity) {
        return activity.backupSwitch;
    }

    public static Switch getPhotoSwitch(SettingsActivity activity) {
        return activity.photoSwitch;
    }

    /**
     * These static helpers let outside code reach private fields and steps of the given activity.
     */
    public static void showEnableDialog(SettingsActivity activity) {
        activity.handleNetworkChanged();
    }

    public static void applyPhotoSetting(SettingsActivity activity) {
        activity.clearLoginState();
    }

    public static void disableBackup(SettingsActivity activity) {
        activity.hideBackupUi();
    }

    public static void enableBackup(SettingsActivity activity) {
        // Only checks the switch silently; unlike exitApp it stores no preference and shows no
        // rows.
        activity.setBackupChecked(true);
    }

    public static void openNasPickerFor(SettingsActivity activity) {
        // Launches the picker with CHOOSE_NAS, so its result comes back through onActivityResult.
        activity.showForceUpdateDialog();
    }

}
