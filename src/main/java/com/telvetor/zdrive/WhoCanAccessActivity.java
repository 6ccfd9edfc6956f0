/*
 * Shows which users can view and which can edit a shared NAS folder. It uses user lists and
 * session details from the launch intent and share-point records from the local database. onCreate
 * runs in a fixed order: read extras, look up the device and share point, derive the owner-only
 * flags, then build the toolbar and both user lists. Listener and task classes reach private state
 * and trigger redraws through the static methods, which work on the same list objects the screen
 * renders. The back key returns the lists as RESULT_OK, while removing the share updates the
 * database and returns result code 3 with the component.
 */
package com.telvetor.zdrive;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.SharePoint;
import com.telvetor.zdrive.model.SharePermissionItem;

import java.util.ArrayList;

import unnamed.AutoRedirectActivity;
import unnamed.Device;
import unnamed.DismissDialogListener;
import unnamed.EditPermissionClickListener;
import unnamed.LocalDatabase;
import unnamed.NasJabberId;
import unnamed.NasSession;
import unnamed.RemoveShareCancelClickListener;
import unnamed.PermissionChoiceListener;
import unnamed.PermissionLoadTask;
import unnamed.RefreshRunnable;
import unnamed.RemoveShareClickListener;
import unnamed.UserSession;
import unnamed.ViewPermissionClickListener;

public class WhoCanAccessActivity extends AutoRedirectActivity
{
    /**
     * Extra keys are prefixed with the package name, for example
     * "com.telvetor.zdrive.SharePointName".
     */
    private static final String extraPrefix = WhoCanAccessActivity.class.getPackage().getName() + ".";
    /**
     * Keys for the extras read in readIntentExtras; the can-view and can-edit keys are also used
     * to send the lists back in onKeyDown.
     */
    public static final String SHARE_POINT_NAME_EXTRA = WhoCanAccessActivity.extraPrefix + "SharePointName";
    public static final String CAN_EDIT_USER_EXTRA = WhoCanAccessActivity.extraPrefix + "CanEditUser";
    public static final String CAN_VIEW_USER_EXTRA = WhoCanAccessActivity.extraPrefix + "CanViewUser";
    public static final String XMPP_ACCOUNT_EXTRA = WhoCanAccessActivity.extraPrefix + "XMPPAccount";
    public static final String SESSION_ID_EXTRA = WhoCanAccessActivity.extraPrefix + "SessionID";
    private LinearLayout canViewSection;
    private LinearLayout canEditList;
    private LinearLayout canViewList;
    private TextView canEditHeader;
    private TextView canViewHeader;
    private TextView emptyView;
    private String sharePointName;
    private NasSession sessionInfo;
    private boolean isPublic;
    private boolean isFolder;
    private Component component;
    private Device shareInfo;
    private SharePoint sharePoint;
    private Button editShareButton;
    private Toolbar toolbar;
    private LocalDatabase dataStore;
    /**
     * Both flags stay false unless the device record reports ownership; see updatePermissionFlags.
     */
    private Boolean canManagePermissions;
    private Boolean showShareButton;
    /**
     * -1 means no share point row was found, and removeSharingAndFinish deletes a row only when
     * this holds a real id.
     */
    private long sharePointId;
    /**
     * The lists drawn by the two list-building methods; the static getters hand out these same
     * objects, so changes made elsewhere appear on the next redraw.
     */
    private ArrayList<SharePermissionItem> canViewUsers;
    private ArrayList<SharePermissionItem> canEditUsers;
    
    public WhoCanAccessActivity() {
        this.isPublic = false;
        this.isFolder = false;
        this.canManagePermissions = false;
        this.showShareButton = false;
        this.sharePointId = -1L;
        this.canViewUsers = new ArrayList<SharePermissionItem>();
        this.canEditUsers = new ArrayList<SharePermissionItem>();
    }
    
    /**
     * Returns result code 3 to the caller, carrying the component whose share link was just
     * cleared.
     */
    private void finishWithResult() {
        final Intent intent = new Intent(this, FileListActivity.class);
        intent.putExtra(FileListActivity.componentExtraKey, this.component);
        this.setResult(3, intent);
        this.finish();
    }
    
    public static ArrayList<SharePermissionItem> getCanViewUsers(final WhoCanAccessActivity whoCanAccessActivity) {
        return whoCanAccessActivity.canViewUsers;
    }
    
    /**
     * Replaces the lists built in the constructor with the intent's lists. It also combines the
     * XMPP account and session id into the NasSession later used by onShareButtonClicked and
     * getNasSession.
     */
    private void readIntentExtras() {
        this.sharePointName = this.getIntent().getStringExtra(WhoCanAccessActivity.SHARE_POINT_NAME_EXTRA);
        final String stringExtra = this.getIntent().getStringExtra(WhoCanAccessActivity.XMPP_ACCOUNT_EXTRA);
        final String stringExtra2 = this.getIntent().getStringExtra(WhoCanAccessActivity.SESSION_ID_EXTRA);
        this.component = (Component)this.getIntent().getParcelableExtra(FileListActivity.componentExtraKey);
        this.isPublic = this.getIntent().getBooleanExtra("is_public", false);
        this.canViewUsers = this.getIntent().getParcelableArrayListExtra(WhoCanAccessActivity.CAN_VIEW_USER_EXTRA);
        this.canEditUsers = this.getIntent().getParcelableArrayListExtra(WhoCanAccessActivity.CAN_EDIT_USER_EXTRA);
        this.sessionInfo = new NasSession(new NasJabberId(stringExtra), stringExtra2);
    }
    
    public static void openPermissionMenu(final WhoCanAccessActivity whoCanAccessActivity, final SharePermissionItem sharePermissionItem, final int position, final boolean editable) {
        whoCanAccessActivity.showPermissionMenu(sharePermissionItem, position, editable);
    }
    
    public static void shareLinkByEmail(final WhoCanAccessActivity whoCanAccessActivity, final String s) {
        whoCanAccessActivity.shareByEmail(s);
    }
    
    /**
     * The menu has two rows: the opposite of the current permission ("RW" offers can-view,
     * anything else offers can-edit), then remove, plus a cancel button. The choice listener
     * receives the labels so it can tell which row was tapped, along with the item, position and
     * editable.
     */
    private void showPermissionMenu(final SharePermissionItem sharePermissionItem, final int position, final boolean editable) {
        final String string = this.getResources().getString(R.string.permission_set_can_view);
        final String string2 = this.getResources().getString(R.string.permission_set_can_edit);
        final String string3 = this.getResources().getString(R.string.remove);
        final String string4 = this.getResources().getString(R.string.action_cancel);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.permission_menu_item);
        if (sharePermissionItem.getPermission().equals("RW")) {
            adapter.add(string);
        }
        else {
            adapter.add(string2);
        }
        adapter.add(string3);
        builder.setNegativeButton(string4, new DismissDialogListener(this));
        builder.setAdapter(adapter, new PermissionChoiceListener(this, adapter, string2, sharePermissionItem, editable, position, string, string3, string4));
        builder.show();
    }
    
    public static ArrayList<SharePermissionItem> getCanEditUsers(final WhoCanAccessActivity whoCanAccessActivity) {
        return whoCanAccessActivity.canEditUsers;
    }
    
    /**
     * Static forwarders to private methods. For example, refreshCanViewList rebuilds the can-view
     * rows, refreshCanEditList the can-edit rows, and refreshEmptyView the empty message.
     */
    public static void dismissProgress(final WhoCanAccessActivity whoCanAccessActivity) {
        whoCanAccessActivity.exitApp();
    }
    
    public static NasSession getNasSession(final WhoCanAccessActivity whoCanAccessActivity) {
        return whoCanAccessActivity.sessionInfo;
    }
    
    public static void refreshCanViewList(final WhoCanAccessActivity whoCanAccessActivity) {
        whoCanAccessActivity.refreshRegistration();
    }
    
    public static void refreshCanEditList(final WhoCanAccessActivity whoCanAccessActivity) {
        whoCanAccessActivity.handleNetworkChanged();
    }
    
    public static void refreshEmptyView(final WhoCanAccessActivity whoCanAccessActivity) {
        whoCanAccessActivity.openPlayStore();
    }
    
    public static String getSharePointName(final WhoCanAccessActivity whoCanAccessActivity) {
        return whoCanAccessActivity.sharePointName;
    }
    
    /**
     * Builds a plain-text SEND intent. The subject is formatted with the share name; the body is
     * formatted with the signed-in user's email, the share name and s, in that order. The user
     * then picks the sending app from a chooser.
     */
    private void shareByEmail(final String s) {
        final UserSession instance = UserSession.getInstance(this);
        final String s2 = String.format(this.getResources().getString(R.string.cs_shared_folder_email_message_subject), this.sharePointName);
        final String s3 = String.format(this.getResources().getString(R.string.cs_shared_folder_email_message_body), instance.getEmail(), this.sharePointName, s);
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", s2);
        intent.putExtra("android.intent.extra.TEXT", s3);
        intent.setType("text/plain");
        this.startActivity(Intent.createChooser(intent, this.getString(R.string.cs_shared_folder_email_action_send_mail)));
    }
    
    public static Component getComponent(final WhoCanAccessActivity whoCanAccessActivity) {
        return whoCanAccessActivity.component;
    }
    
    public static void removeShare(final WhoCanAccessActivity whoCanAccessActivity) {
        whoCanAccessActivity.removeSharingAndFinish();
    }
    
    /**
     * Only an owning device record changes the flags. canManagePermissions is true only for a
     * private share with at least one user in either list. For example, owner, private, 0 editors
     * and 2 viewers gives true.
     */
    private void updatePermissionFlags() {
        if (this.shareInfo != null) {
            final boolean f = this.shareInfo.isOwner();
            boolean b = true;
            if (f) {
                // Share types "pre-defined" and "built-in" never show the share button; a folder without
                // a share name shows it too, as the button then shares the folder (onShareButtonClicked).
                this.showShareButton = (!this.showForceUpdateDialog() && !this.showOptionalUpdateDialog());
                if (this.isPublic || (this.canEditUsers.size() <= 0 && this.canViewUsers.size() <= 0)) {
                    b = false;
                }
                this.canManagePermissions = b;
            }
        }
    }
    
    /**
     * Finds the device record by the component's device id. It then finds the share point by share
     * point id when the component is itself a share point, and by its path on the NAS otherwise.
     * sharePointId stays -1 if no share point is found.
     */
    private void loadShareData() {
        if (this.component != null) {
            this.shareInfo = this.dataStore.getNasByDeviceId(this.component.getDeviceID());
            this.isFolder = this.component.isSharePoint();
        }
        if (this.isFolder) {
            this.sharePoint = this.dataStore.getSharePointById(this.component.getSharePointID());
        }
        else {
            this.sharePoint = this.dataStore.getSharePointByPath(this.component.getPathOnNAS());
        }
        if (this.sharePoint != null) {
            this.sharePointId = this.sharePoint.getId();
        }
    }
    
    /**
     * Binds the list views and hides both lists until they are filled. It sets the share button
     * from showShareButton, so updatePermissionFlags must already have run. Then it draws the
     * can-view list, the can-edit list and the empty message.
     */
    private void openMainLogout() {
        this.canViewSection = (LinearLayout)this.findViewById(R.id.can_view_section);
        (this.canViewList = (LinearLayout)this.findViewById(R.id.can_view_list)).setVisibility(View.GONE);
        this.canViewHeader = (TextView)this.findViewById(R.id.can_view_header);
        (this.canEditList = (LinearLayout)this.findViewById(R.id.can_edit_list)).setVisibility(View.GONE);
        this.canEditHeader = (TextView)this.findViewById(R.id.can_edit_header);
        this.emptyView = (TextView)this.findViewById(R.id.who_can_access_empty);
        this.editShareButton = (Button)this.findViewById(R.id.who_can_access_share_button);
        if (this.showShareButton) {
            this.editShareButton.setVisibility(View.VISIBLE);
        }
        else {
            this.editShareButton.setVisibility(View.GONE);
        }
        this.refreshRegistration();
        this.handleNetworkChanged();
        this.openPlayStore();
    }
    
    /**
     * Toolbar as action bar with the Up arrow and an empty title.
     */
    private void clearLoginState() {
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle("");
    }
    
    /**
     * Rebuilds the can-view rows from canViewUsers and hides the whole section when the list is
     * empty. Walking backwards and inserting each row at index 0 keeps list order: for [A, B, C]
     * the inserts give C, then B C, then A B C. Each menu button carries its row index for
     * EditPermissionClickListener, or is hidden when permissions can't be managed.
     */
    private void refreshRegistration() {
        this.canViewList.removeAllViews();
        if (this.canViewUsers.size() == 0) {
            this.canViewList.setVisibility(View.GONE);
            this.canViewHeader.setVisibility(View.GONE);
            this.canViewSection.setVisibility(View.GONE);
        }
        else {
            // The header format receives the count as text, such as "3".
            this.canViewHeader.setText(String.format(this.getResources().getString(R.string.can_view_users_header), String.valueOf(this.canViewUsers.size())));
            this.canViewHeader.setVisibility(View.VISIBLE);
            this.canViewSection.setVisibility(View.VISIBLE);
            this.canViewList.setVisibility(View.VISIBLE);
            final LayoutInflater layoutInflater = (LayoutInflater)this.getApplicationContext().getSystemService("layout_inflater");
            for (int i = this.canViewUsers.size() - 1; i >= 0; --i) {
                final View inflate = layoutInflater.inflate(R.layout.who_can_access_user_row, null);
                ((TextView)inflate.findViewById(R.id.user_row_name)).setText(this.canViewUsers.get(i).getDisplayName());
                final ImageButton imageButton = (ImageButton)inflate.findViewById(R.id.user_row_menu_button);
                if (this.canManagePermissions) {
                    imageButton.setOnClickListener(new EditPermissionClickListener(this, i));
                }
                else {
                    imageButton.setVisibility(View.GONE);
                }
                this.canViewList.addView(inflate, 0);
            }
        }
    }
    
    /**
     * The same rebuild for canEditUsers, using ViewPermissionClickListener. There is no outer
     * section here, so an empty list hides only the list and its header.
     */
    private void handleNetworkChanged() {
        this.canEditList.removeAllViews();
        if (this.canEditUsers.size() == 0) {
            this.canEditList.setVisibility(View.GONE);
            this.canEditHeader.setVisibility(View.GONE);
        }
        else {
            this.canEditHeader.setText(String.format(this.getResources().getString(R.string.can_edit_users_header), String.valueOf(this.canEditUsers.size())));
            this.canEditHeader.setVisibility(View.VISIBLE);
            this.canEditList.setVisibility(View.VISIBLE);
            final LayoutInflater layoutInflater = (LayoutInflater)this.getApplicationContext().getSystemService("layout_inflater");
            for (int i = this.canEditUsers.size() - 1; i >= 0; --i) {
                final View inflate = layoutInflater.inflate(R.layout.who_can_access_user_row, null);
                ((TextView)inflate.findViewById(R.id.user_row_name)).setText(this.canEditUsers.get(i).getDisplayName());
                final ImageButton imageButton = (ImageButton)inflate.findViewById(R.id.user_row_menu_button);
                if (this.canManagePermissions) {
                    imageButton.setOnClickListener(new ViewPermissionClickListener(this, i));
                }
                else {
                    imageButton.setVisibility(View.GONE);
                }
                this.canEditList.addView(inflate, 0);
            }
        }
    }
    
    /**
     * The empty message shows only when both lists are empty.
     */
    private void openPlayStore() {
        if (this.canViewUsers.size() != 0 || this.canEditUsers.size() != 0) {
            this.emptyView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.VISIBLE);
    }
    
    /**
     * The progress dialog may only be touched on the main thread. A call from any other thread
     * hands a RefreshRunnable to runOnUiThread instead of dismissing the dialog directly.
     */
    private void exitApp() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
        else {
            this.runOnUiThread(new RefreshRunnable(this));
        }
    }
    
    /**
     * True only for share type "pre-defined"; with no share point, this check and
     * showOptionalUpdateDialog both return false.
     */
    private boolean showForceUpdateDialog() {
        if (this.sharePoint == null) {
            return false;
        }
        if (this.sharePoint.getShareType().equals("pre-defined")) {
            return true;
        }
        return false;
    }
    
    private boolean showOptionalUpdateDialog() {
        // True only for share type "built-in".
        return this.sharePoint != null && this.sharePoint.getShareType().equals("built-in");
    }
    
    /**
     * Clears the component's share link and saves it first. The share point row is deleted and the
     * screen closes with result 3 only when a share point id was found; otherwise the screen stays
     * open.
     */
    private void removeSharingAndFinish() {
        this.component.setSharePointID(-1L);
        this.component.setSharePoint(false);
        this.dataStore.saveComponent(this.component);
        if (-1L != this.sharePointId) {
            this.dataStore.deleteSharePoint(this.sharePointId);
            this.finishWithResult();
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_who_can_access);
        this.setAuthToken("WhoCanAccess");
        // dataStore must be set before loadShareData reads from it.
        this.dataStore = LocalDatabase.getInstance(this);
        this.readIntentExtras();
        this.loadShareData();
        this.updatePermissionFlags();
        this.clearLoginState();
        this.openMainLogout();
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }
    
    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        switch (n) {
            // Back (key code 4) returns both lists in their current state as RESULT_OK (-1). The
            // Up arrow in onOptionsItemSelected finishes without setting a result.
            case 4: {
                final Intent intent = new Intent();
                intent.putExtra(WhoCanAccessActivity.CAN_VIEW_USER_EXTRA, this.canViewUsers);
                intent.putExtra(WhoCanAccessActivity.CAN_EDIT_USER_EXTRA, this.canEditUsers);
                this.setResult(-1, intent);
                this.finish();
                return true;
            }
            default: {
                return super.onKeyDown(n, keyEvent);
            }
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 16908332: {
                this.finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }
    
    public void onRemoveShareButtonClicked(final View view) {
        // Asks for confirmation in a dialog showing 20sp text with pixel padding. Confirming uses
        // the negative button slot with RemoveShareClickListener, and cancel sits in the neutral
        // slot.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final TextView textView = new TextView(this);
        textView.setText(R.string.unshare_confirm);
        textView.setPadding(70, 50, 70, 50);
        textView.setTextSize(20.0f);
        builder.setView(textView);
        builder.setTitle(R.string.remove);
        builder.setNegativeButton(R.string.generic_ok, new RemoveShareClickListener(this));
        builder.setNeutralButton(R.string.action_cancel, new RemoveShareCancelClickListener(this));
        builder.create().show();
    }
    
    public void onShareButtonClicked(final View view) {
        // Needs both the component and the device record. A share that is neither public nor
        // "pre-defined" opens FolderShareActivity when no share name was passed. When a share name
        // exists, it opens FolderShareSettingActivity with shouldReturnToRoot false. Public or
        // pre-defined shares run PermissionLoadTask instead.
        if (this.component != null && this.shareInfo != null) {
            final String b = this.shareInfo.getDeviceID();
            if (!this.isPublic && !this.showForceUpdateDialog()) {
                if (this.sharePointName == null) {
                    final Intent intent = new Intent(this, FolderShareActivity.class);
                    intent.putExtra(FolderShareActivity.deviceIdExtra, b);
                    intent.putExtra(FolderShareActivity.xmppAccountKey, this.sessionInfo.targetNas.jabberId);
                    intent.putExtra(FolderShareActivity.sessionIdKey, this.sessionInfo.sessionId);
                    intent.putExtra(FolderShareActivity.pathOnNasKey, this.component.getPathOnNAS());
                    intent.putExtra(FolderShareActivity.folderNameKey, this.component.getComponentName());
                    intent.putExtra(NASFolderInfoActivity.EXTRA_COMPONENT, this.component);
                    this.startActivity(intent);
                    return;
                }
                final Intent intent2 = new Intent(this, FolderShareSettingActivity.class);
                intent2.putExtra(FolderShareSettingActivity.deviceIdExtra, b);
                intent2.putExtra(FolderShareSettingActivity.sharePointNameKey, this.sharePointName);
                intent2.putExtra(FolderShareSettingActivity.shouldReturnToRootKey, false);
                intent2.putExtra(FileListActivity.componentExtraKey, this.component);
                this.startActivity(intent2);
            }
            else {
                new PermissionLoadTask(this, null).execute(new Void[0]);
            }
        }
    }
}
