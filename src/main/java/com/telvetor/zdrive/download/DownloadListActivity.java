/*
 * Shows the signed-in user's download tasks in a list beside a navigation drawer, and offers
 * dialogs to delete, retry or open them. onCreate takes the shared LocalDatabase and
 * DownloadQueueManager singletons and attaches a DownloadTransferListener to the queue. It then
 * builds the toolbar and drawer in clearLoginState, the list in openMainLogout, and loads the
 * tasks in dismissDialogs, in that chain. Dialog listeners, tasks and the adapter live in other
 * classes and call back in through the public static methods, which take an activity instance to
 * reach its private fields and methods. The queue listener is cleared in onDestroy, and onStart
 * asks the queue to start its next transfer.
 */
package com.telvetor.zdrive.download;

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
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;

import com.telvetor.zdrive.R;

import unnamed.AutoRedirectActivity;
import unnamed.AppVersionUtil;
import unnamed.DownloadCancelDialogListener;
import unnamed.CancelListener;
import unnamed.ConfirmDeleteListener;
import unnamed.ConfirmNoopListener;
import unnamed.ConfirmRemoveListener;
import unnamed.ConfirmRetryListener;
import unnamed.DismissAlertListener;
import unnamed.DownloadDismissDialogListener;
import unnamed.DismissPromptListener;
import unnamed.DownloadTask;
import unnamed.DownloadListAdapter;
import unnamed.DownloadQueueManager;
import unnamed.DownloadTransferListener;
import unnamed.ErrorCode;
import unnamed.FileActionDialogListener;
import unnamed.ItemClickListener;
import unnamed.LocalDatabase;
import unnamed.DownloadListRefreshTask;
import unnamed.ShowMessageTask;
import unnamed.UserSession;

public class DownloadListActivity extends AutoRedirectActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ListView listView;
    private TextView emptyView;

    /**
     * Created once in openMainLogout and shared with helpers through getAdapter.
     */
    private DownloadListAdapter adapter;

    /**
     * The current user's tasks, replaced by dismissDialogs on every reload and read by
     * onCreateOptionsMenu and by helpers through getDownloadItems.
     */
    private ArrayList<DownloadTask> downloadItems = new ArrayList<>();

    /**
     * Shared queue singleton; it keeps running after this screen, so the listener set on it here
     * is cleared in onDestroy.
     */
    private DownloadQueueManager downloadManager;
    /**
     * Source of the task rows, queried by user nickname in dismissDialogs.
     */
    private LocalDatabase accountManager;
    /**
     * widgets on navigation drawer nav view
     */
    private TextView userInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        sendAnalytics("DownloadManager");
        accountManager = LocalDatabase.getInstance(this);
        downloadManager = DownloadQueueManager.getInstance(this);
        downloadManager.setListener(new DownloadTransferListener(this));
        // Must run after setContentView, since it looks up the toolbar, drawer and list views in
        // that layout.
        clearLoginState();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.download_list, menu);

        // The delete-all item is usable only when tasks exist: zero tasks disables it, one or more
        // enables it.
        if (downloadItems.size() == 0) {
            MenuItem delete = menu.findItem(R.id.action_delete_allkey);
            delete.setEnabled(false);
        } else {
            MenuItem delete = menu.findItem(R.id.action_delete_allkey);
            delete.setEnabled(true);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is always consumed here, so the superclass never sees it.
            case KeyEvent.KEYCODE_BACK:
                handleBackKey();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_allkey:
                // Opens a confirmation dialog first; nothing is deleted until its OK listener
                // runs.
                openMainKeepLogin();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An open drawer is closed first; otherwise the screen is left.
     */
    private void handleBackKey() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    private void tryAutoLogin() {
        // Called for a 404 from handleLoadException; the work itself is in ShowMessageTask on the
        // UI thread.
        runOnUiThread(new ShowMessageTask(this));
    }


    private void clearLoginState() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer and syncState aligns the toolbar icon with the drawer's
        // current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list leaves menu icons in their own colours instead of a single tint.
        navigationView.setItemIconTintList(null);

        /* 輸出版本與建置版號 */
        Menu nav_Menu = navigationView.getMenu();
        // The about item reads, for example, "About 2.1 Build: 57" for version name 2.1 and
        // version code 57.
        nav_Menu.findItem(R.id.nav_slideshow_a).setTitle(
                getResources().getString(R.string.activity_about) + " " + AppVersionUtil.getVersionName(this) + " Build: " + AppVersionUtil.getVersionCode(this));

        navigationView.setNavigationItemSelectedListener(this);

        // Inflated with no parent and then added as a header; session is inherited from the
        // superclass.
        View headerView = LayoutInflater.from(this).inflate(R.layout.nav_header_drawer, null);
        navigationView.addHeaderView(headerView);

        userInfoView = (TextView) headerView.findViewById(R.id.nav_user_info);
        userInfoView.setText(session.getEmail());

        emptyView = (TextView) findViewById(R.id.empty_text_view);

        openMainLogout();
    }

    private void openMainLogout() {
        listView = (ListView) findViewById(R.id.list_view);
        // The header is added before setAdapter; in a ListView a header takes position 0, so the
        // first task is reported to the click listener at position 1.
        View header = View.inflate(this, R.layout.item_file_list_upload_task, null);
        listView.addHeaderView(header);

        adapter = new DownloadListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this));

        dismissDialogs();
    }


    /**
     * Hands over to the superclass's restartWithLogin, as refreshData also does.
     */
    public static void reloadData(DownloadListActivity instance) {
        instance.restartWithLogin();
    }

    public static void refreshList(DownloadListActivity instance) {
        instance.refreshUi();
    }

    public static void deleteDownload(DownloadListActivity activity, DownloadTask DownloadTask) {
        activity.deleteDownload(DownloadTask);
    }

    private void deleteDownload(DownloadTask DownloadTask) {
        // The task is passed to the queue's requeueTask, and the list is then reloaded from the
        // database so the view matches.
        downloadManager.requeueTask(DownloadTask);
        dismissDialogs();
    }

    public static void showDeleteDialog(DownloadListActivity activity, DownloadTask DownloadTask) {
        activity.showDeleteDialog(DownloadTask);
    }

    private void showDeleteDialog(final DownloadTask DownloadTask) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadListActivity.this);

        TextView textView = new TextView(this);
        textView.setText(R.string.text_cancle_download);
        // Padding is in pixels; setTextSize with one float argument uses scaled pixels.
        textView.setPadding(70, 50, 70, 50);
        textView.setTextSize(20F);
        builder.setView(textView);

        builder.setTitle(R.string.dialog_download_list_delete);
        // ConfirmRemoveListener gets the task so the OK button acts on that row; the cancel button
        // only gets the activity.
        builder.setNegativeButton(R.string.dialog_ok, new ConfirmRemoveListener(this, DownloadTask));
        builder.setNeutralButton(R.string.dialog_cancel, new CancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showItemActions(final DownloadTask DownloadTask) {
        // Status 3 and any status other than 0, 1 or 2 show no dialog at all.
        if (DownloadTask.getStatus() == 3) {
            // do nothing.
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(DownloadListActivity.this);

            // add a list
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.dialog_list_item);

            // Each status puts a different set of labels in a different order, so the same index
            // means different actions: index 0 is delete for status 0 but show for status 2.
            switch (DownloadTask.getStatus()) {
                case 0:
                    arrayAdapter.add(getResources().getString(R.string.dialog_download_list_delete));
                    arrayAdapter.add(getResources().getString(R.string.dialog_download_list_retry));
                    builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DownloadDismissDialogListener(this));
                    break;

                case 1:
                    arrayAdapter.add(getResources().getString(R.string.dialog_download_list_delete));
                    builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DismissPromptListener(this));
                    break;

                case 2:
                    arrayAdapter.add(getResources().getString(R.string.dialog_download_list_show));
                    arrayAdapter.add(getResources().getString(R.string.dialog_download_list_delete));
                    builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DismissAlertListener(this));
                    break;

                default:
                    return;
            }

            // FileActionDialogListener gets the adapter, so it can tell which label was picked
            // from the clicked index.
            builder.setAdapter(arrayAdapter, new FileActionDialogListener(this, arrayAdapter, DownloadTask));
            builder.show();
        }

    }

    private void showRetryDialog(final DownloadTask DownloadTask) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadListActivity.this);

        TextView textView = new TextView(this);
        textView.setText(R.string.text_retry_download);
        textView.setPadding(70, 50, 70, 50);
        textView.setTextSize(20F);
        builder.setView(textView);

        builder.setTitle(R.string.dialog_download_list_retry);
        // Same layout as the delete dialog, but ConfirmRetryListener acts on the task when OK is
        // pressed.
        builder.setNegativeButton(R.string.dialog_ok, new ConfirmRetryListener(this, DownloadTask));
        builder.setNeutralButton(R.string.dialog_cancel, new DownloadCancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void dismissDialogs() {
        // Loading needs a nickname; with no user info or no nickname the screen hands over to
        // restartWithLogin instead.
        if (session.getUserInfo() != null && session.getUserInfo().getNickname() != null) {
            downloadItems = accountManager.getDownloadTasksByUser(session.getUserInfo().getNickname());
            // The refresh is posted to the UI thread so it can run from whatever thread calls
            // loadDownloads.
            runOnUiThread(new DownloadListRefreshTask(this));
        } else {
            restartWithLogin();
        }

    }


    /**
     * Public static accessors for the helper classes; each reads one field of the instance passed
     * in.
     */
    public static UserSession getSettings(DownloadListActivity instance) {
        return instance.session;
    }

    public static DownloadQueueManager getDownloadManager(DownloadListActivity instance) {
        return instance.downloadManager;
    }

    public static DownloadListAdapter getAdapter(DownloadListActivity instance) {
        return instance.adapter;
    }

    public static TextView getEmptyView(DownloadListActivity instance) {
        return instance.emptyView;
    }

    public static ListView getListView(DownloadListActivity instance) {
        return instance.listView;
    }

    public static void refreshData(DownloadListActivity instance) {
        instance.restartWithLogin();
    }

    public static void showItemActions(DownloadListActivity activity, DownloadTask DownloadTask) {
        activity.showItemActions(DownloadTask);
    }

    public static void showRetryDialog(DownloadListActivity activity, DownloadTask DownloadTask) {
        activity.showRetryDialog(DownloadTask);
    }

    public static void showStatus(final DownloadListActivity activity, String title, String msg, int duration) {
        activity.showErrorDialog(title, msg, duration);
    }

    public static void handleException(final DownloadListActivity activity, final Exception e) {
        activity.handleLoadException(e);
    }

    private void handleLoadException(Exception e) {
        // Errors arriving after finish() are dropped, so no dialog is opened on a closing screen.
        if (!isFinishing()) {
            if (isNotFoundError(e)) {
                tryAutoLogin();
            } else {
                // Any other failure is shown using the result of parseWebdavError on the
                // exception's text.
                showErrorMessage(parseWebdavError(e.toString()));
            }
        }

    }

    private boolean isNotFoundError(Exception e) {
        // True only for an HttpResponseException with status 404; a 500 or any other exception
        // type gives false.
        return e instanceof HttpResponseException && HttpURLConnection.HTTP_NOT_FOUND == ((HttpResponseException) e).getStatusCode();
    }

    public static void handleResponse(DownloadListActivity activity, ErrorCode errorCode) {
        activity.showErrorMessage(errorCode);
    }

    private void openMainKeepLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadListActivity.this);

        TextView textView = new TextView(this);
        textView.setText(R.string.text_delete_all_downloads);
        textView.setPadding(70, 50, 70, 50);
        textView.setTextSize(20F);
        builder.setView(textView);

        builder.setTitle(R.string.title_delete_files);
        // ConfirmDeleteListener does the delete-all; ConfirmNoopListener is attached to cancel.
        builder.setNegativeButton(R.string.dialog_ok, new ConfirmDeleteListener(this));
        builder.setNeutralButton(R.string.dialog_cancel, new ConfirmNoopListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static ArrayList<DownloadTask> getDownloadItems(DownloadListActivity instance) {
        return instance.downloadItems;
    }

    public static LocalDatabase getAccountManager(DownloadListActivity instance) {
        return instance.accountManager;
    }

    public static void loadDownloads(DownloadListActivity downloadListActivity) {
        downloadListActivity.dismissDialogs();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground, not only on first start.
        downloadManager.tryStartNext();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The queue outlives this screen: it must not call back into a destroyed activity.
        downloadManager.setListener(null);
        super.onDestroy();
    }
}
