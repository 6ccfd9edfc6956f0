/*
 * Lists the signed-in user's upload rows under a status header and keeps that header current.
 * onCreate takes the database, NAS and transfer-queue singletons, registers a listener on the
 * queue and builds the views. loadUploads then reads the rows for the session's nickname into
 * uploadItems and hands drawing to an UploadListRefresher on the UI thread. onStart resumes the
 * queue and starts an UploadStatusChecker on a new thread. The checker stores a count through
 * setUploadedBytes and picks one of the show*StateFor methods, which post their text and button
 * through showState. Each event-bus message starts another check, and the listener is removed from
 * the queue in onDestroy.
 */
package com.telvetor.zdrive.upload;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.telvetor.zdrive.R;

import unnamed.AppVersionUtil;
import unnamed.AutoRedirectActivity;
import unnamed.DiscardUploadItemListener;
import unnamed.ErrorCode;
import unnamed.IntField;
import unnamed.IntKey;
import unnamed.LocalDatabase;
import unnamed.LongValue;
import unnamed.NasUploadManager;
import unnamed.OpenSettingsButtonListener;
import unnamed.OpenSettingsClickListener;
import unnamed.RemoveUploadItemListener;
import unnamed.TransferQueueManager;
import unnamed.UploadActionChoiceListener;
import unnamed.UploadCancelListener;
import unnamed.UploadClearListener;
import unnamed.UploadDismissListener;
import unnamed.DeleteUploadDismissListener;
import unnamed.UploadItem;
import unnamed.UploadItemClickListener;
import unnamed.UploadItemConfirmListener;
import unnamed.UploadListAdapter;
import unnamed.UploadListListener;
import unnamed.UploadListRefresher;
import unnamed.UploadNoOpListener;
import unnamed.UploadRefreshClickListener;
import unnamed.UploadStatusChecker;
import unnamed.UserSession;
import unnamed.WifiSettingsClickListener;

/**
 * Lists the signed-in user's manual uploads (UPLOADTASK rows), under a header row that shows the
 * state of instant upload. The public static methods let the separate listener and task classes
 * reach this activity's fields and methods.
 */
public class UploadListActivity extends AutoRedirectActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Row 0 of this list is the status header, so upload rows start at position 1.
     */
    private ListView listView;

    /**
     * The listener and task classes reach this adapter through getListAdapter.
     */
    private UploadListAdapter adapter;

    /**
     * Replaced as a whole by loadUploads; never null.
     */
    private List<UploadItem> uploadItems = new ArrayList<>();

    /**
     * An app-wide instance from getInstance: onCreate gives it the listener and unblocks it, and
     * onStart resumes it.
     */
    private TransferQueueManager uploadManager;

    /**
     * One final instance, so the clearListener call in onDestroy removes the same object that
     * setListener added in onCreate.
     */
    private final UploadListListener uploadListener = new UploadListListener(this);

    /**
     * The upload rows are read from here by user nickname in loadUploads.
     */
    private LocalDatabase fileManager;

    /**
     * This activity only stores it; other classes reach it through getDbManager.
     */
    private NasUploadManager dbManager;

    /**
     * Instant-upload items not yet uploaded, as last read by UploadStatusChecker.
     */
    private long uploadedBytes;

    /**
     * The three header views are changed only inside showState's Runnable, on the UI thread.
     */
    private TextView statusText;

    private ProgressBar statusProgress;

    private Button statusButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_list);
        sendAnalytics("UploadManager");
        fileManager = LocalDatabase.getInstance(this);
        dbManager = NasUploadManager.getInstance(this);
        uploadManager = TransferQueueManager.getInstance(this);
        // With the listener set and the queue unblocked, each upload first connects to its device.
        uploadManager.setListener(uploadListener);
        uploadManager.setBlocked(false);
        // This runs after the managers are set, because initViews ends in loadUploads, which reads
        // fileManager.
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs each time the screen becomes visible, so the queue resumes and the header is
        // checked again after time spent away.
        uploadManager.resume();
        checkStatus();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so the queue stops calling into this
        // activity once it is torn down.
        uploadManager.clearListener(uploadListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.upload_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clear_uploads:
                confirmClear();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer, and only a second press finishes the screen; both
        // cases return true so the base class does not also handle the key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toolbar, drawer and navigation header, then the list with its status header row.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle follows the drawer's opening and closing, and syncState matches its icon to
        // the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint shows the menu icons in their own colours.
        navigationView.setItemIconTintList(null);
        // The About item's title carries the version name and the build code, e.g. "About 2.1
        // Build: 40".
        navigationView.getMenu().findItem(R.id.nav_slideshow_a).setTitle(
                getResources().getString(R.string.activity_about) + " " + AppVersionUtil.getVersionName(this) + " Build: " + AppVersionUtil.getVersionCode(this));
        navigationView.setNavigationItemSelectedListener(this);

        // The header is inflated without a parent and shows the session's e-mail.
        View headerView = LayoutInflater.from(this).inflate(R.layout.nav_header_drawer, null);
        navigationView.addHeaderView(headerView);
        TextView userInfoView = (TextView) headerView.findViewById(R.id.nav_user_info);
        userInfoView.setText(session.getEmail());

        listView = (ListView) findViewById(R.id.list_view);
        // The status header is row 0, so upload items start at position 1.
        View statusHeader = View.inflate(this, R.layout.header_upload_status, null);
        statusText = (TextView) statusHeader.findViewById(R.id.tv_upload_status);
        statusProgress = (ProgressBar) statusHeader.findViewById(R.id.pb_upload_status);
        statusButton = (Button) statusHeader.findViewById(R.id.btn_upload_action);
        // The header is added before setAdapter, as older ListView versions require for header
        // views.
        listView.addHeaderView(statusHeader);

        adapter = new UploadListAdapter(this);
        listView.setAdapter(adapter);
        // Positions passed to this listener count the header row as 0.
        listView.setOnItemClickListener(new UploadItemClickListener(this));

        loadUploads();
    }

    /**
     * Reads the user's upload rows and fills the list on the UI thread.
     */
    private void loadUploads() {
        // Rows are keyed by nickname; with no nickname there is no user to list, so the screen
        // goes back to login.
        if (null != session.getUserInfo().getNickname()) {
            // The list is replaced, not changed in place, so a caller still holding the old list
            // from getUploadItems does not see the new rows.
            uploadItems = fileManager.getUploadTasksByUser(session.getUserInfo().getNickname());
            // runOnUiThread runs the refresher at once on the UI thread and posts it from any
            // other thread.
            runOnUiThread(new UploadListRefresher(this));
        } else {
            restartWithLogin();
        }
    }

    /**
     * Finds the instant-upload state off the UI thread; the show*StateFor methods post back.
     */
    private void checkStatus() {
        // Each call starts its own thread, so several messages in a row start several checkers,
        // and the header shows whichever one posts last.
        new Thread(new UploadStatusChecker(this)).start();
    }

    /**
     * All three message types lead to the same check, and their payloads are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntField state) {
        checkStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntKey error) {
        checkStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LongValue uploaded) {
        checkStatus();
    }

    /**
     * The actions offered depend on the item's status: a finished item (3) can be deleted, a
     * running (0) or queued (1) one cancelled, a stopped one (2) resumed or deleted.
     */
    private void showItemActions(UploadItem item) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.dialog_list_item);
        switch (item.getStatus()) {
            case 0:
            case 1:
                arrayAdapter.add(getResources().getString(R.string.cancel_upload));
                break;
            case 2:
                arrayAdapter.add(getResources().getString(R.string.resume_upload));
                arrayAdapter.add(getResources().getString(R.string.delete_upload));
                break;
            case 3:
                arrayAdapter.add(getResources().getString(R.string.delete_upload));
                break;
            default:
                // An unknown status opens no dialog at all.
                return;
        }
        // The choice listener gets the same adapter, because the row order depends on the status:
        // position 0 is cancel, resume or delete.
        new AlertDialog.Builder(this)
                .setAdapter(arrayAdapter, new UploadActionChoiceListener(this, arrayAdapter, item))
                .setNegativeButton(R.string.dialog_cancel, new UploadDismissListener(this))
                .show();
    }

    /**
     * A running item is cancelled and removed; any other is removed from the list.
     */
    private void showDeleteDialog(UploadItem item) {
        // isRunning is read when the dialog is built, so that choice of listener holds even if the
        // item's state changes while the dialog is open.
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_upload)
                .setMessage(R.string.msg_delete_upload)
                .setPositiveButton(R.string.dialog_ok, item.isRunning()
                        ? new DiscardUploadItemListener(this, item)
                        : new RemoveUploadItemListener(this, item))
                .setNegativeButton(R.string.dialog_cancel, new DeleteUploadDismissListener(this))
                .show();
    }

    private void showCancelDialog(UploadItem item) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cancel_upload)
                .setMessage(R.string.msg_cancel_upload)
                .setPositiveButton(R.string.dialog_ok, new UploadItemConfirmListener(this, item))
                .setNegativeButton(R.string.dialog_cancel, new UploadCancelListener(this))
                .show();
    }

    /**
     * Clears the finished uploads from the list.
     */
    private void confirmClear() {
        // UploadClearListener does the clearing; the negative button's listener is a separate
        // no-op class.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_clear_uploads)
                .setMessage(R.string.msg_clear_uploads)
                .setPositiveButton(R.string.dialog_ok, new UploadClearListener(this))
                .setNegativeButton(R.string.dialog_cancel, new UploadNoOpListener(this))
                .show();
    }

    /**
     * One header state: its text, whether the progress bar shows, and the button's label and
     * action (no button when label is 0).
     */
    private void showState(final String text, final boolean progress, final int label, final View.OnClickListener action) {
        // Callers include the checker's worker thread, so the view changes are posted to the UI
        // thread; the final parameters are what the Runnable captures.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText(text);
                statusProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
                // With label 0 the listener is also dropped, so an action from an earlier state
                // cannot fire.
                if (0 == label) {
                    statusButton.setVisibility(View.GONE);
                    statusButton.setOnClickListener(null);
                } else {
                    statusButton.setText(label);
                    // The action is set before the button is shown, so it never appears with the
                    // previous state's action.
                    statusButton.setOnClickListener(action);
                    statusButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * These static accessors let the separate listener and task classes read this activity's
     * private fields.
     */
    public static TransferQueueManager getUploadManager(UploadListActivity activity) {
        return activity.uploadManager;
    }

    public static LocalDatabase getFileManager(UploadListActivity activity) {
        return activity.fileManager;
    }

    public static UserSession getDataManager(UploadListActivity activity) {
        return activity.session;
    }

    public static NasUploadManager getDbManager(UploadListActivity activity) {
        return activity.dbManager;
    }

    public static UploadListAdapter getListAdapter(UploadListActivity activity) {
        return activity.adapter;
    }

    public static List<UploadItem> getUploadItems(UploadListActivity activity) {
        return activity.uploadItems;
    }

    public static ListView getListView(UploadListActivity activity) {
        return activity.listView;
    }

    /**
     * refreshList, refreshUploads and reloadUploads all do the same thing: they re-read the rows
     * through loadUploads.
     */
    public static void refreshList(UploadListActivity activity) {
        activity.loadUploads();
    }

    public static void refreshUploads(UploadListActivity activity) {
        activity.loadUploads();
    }

    public static void reloadUploads(UploadListActivity activity) {
        activity.loadUploads();
    }

    /**
     * Despite the name, this only opens the action list; the action chosen there decides what
     * happens.
     */
    public static void resumeUpload(UploadListActivity activity, UploadItem item) {
        activity.showItemActions(item);
    }

    public static void confirmDelete(UploadListActivity activity, UploadItem item) {
        activity.showDeleteDialog(item);
    }

    public static void confirmCancel(UploadListActivity activity, UploadItem item) {
        activity.showCancelDialog(item);
    }

    public static void retryUpload(UploadListActivity activity, UploadItem item) {
        // The item is requeued first, so the reload that follows runs after the queue has taken it
        // back.
        activity.uploadManager.requeue(item);
        activity.loadUploads();
    }

    /**
     * Shown on the UI thread, since callers run on worker threads.
     */
    public static void notifyUser(final UploadListActivity activity, final String title, final String text, final int errorCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showErrorDialog(title, text, errorCode);
            }
        });
    }

    public static void handleEvent(final UploadListActivity activity, final ErrorCode errorCode) {
        // Posted to the UI thread like notifyUser, so callers on worker threads can report an
        // ErrorCode.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showErrorMessage(errorCode);
            }
        });
    }

    public static void setUploadedBytes(UploadListActivity activity, long count) {
        // This must be set before showUploadingStateFor or showReadyStateFor, which format this
        // field into their text.
        activity.uploadedBytes = count;
    }

    public static long getUploadedBytes(UploadListActivity activity) {
        return activity.uploadedBytes;
    }

    /**
     * Photo backup is off: the button leads to the settings.
     */
    public static void showSuccessStateFor(UploadListActivity activity) {
        activity.showState(activity.getString(R.string.upload_state_backup_off), false,
                R.string.upload_action_settings, new OpenSettingsClickListener(activity));
    }

    /**
     * Every queued photo is uploaded.
     */
    public static void showEmptyStateFor(UploadListActivity activity) {
        // Label 0 hides the button, and the progress bar is off too.
        activity.showState(activity.getString(R.string.upload_state_done), false, 0, null);
    }

    public static void showUploadingStateFor(UploadListActivity activity) {
        // The count goes in as a decimal string: with 12 stored, the format's placeholder reads
        // "12". The progress bar shows and there is no button.
        activity.showState(String.format(activity.getString(R.string.upload_status_message), String.valueOf(activity.uploadedBytes)),
                true, 0, null);
    }

    /**
     * Error -2: Wi-Fi only and no Wi-Fi; the button opens the Wi-Fi settings.
     */
    public static void showFailedStateFor(UploadListActivity activity) {
        activity.showState(activity.getString(R.string.upload_state_wifi_only), false,
                R.string.upload_action_wifi, new WifiSettingsClickListener(activity));
    }

    /**
     * Error -1: the NAS refused a folder or a file; the button leads to the settings.
     */
    public static void showPausedStateFor(UploadListActivity activity) {
        activity.showState(activity.getString(R.string.upload_state_refused), false,
                R.string.upload_action_settings, new OpenSettingsButtonListener(activity));
    }

    /**
     * Items wait; the button starts the upload again.
     */
    public static void showReadyStateFor(UploadListActivity activity) {
        // Same count as the uploading state, but with no progress bar and with a retry button.
        activity.showState(String.format(activity.getString(R.string.upload_state_waiting), String.valueOf(activity.uploadedBytes)),
                false, R.string.btn_retry, new UploadRefreshClickListener(activity));
    }
}
