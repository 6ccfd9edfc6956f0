/*
 * Renames a NAS file, folder or share point and keeps the local database in step. onCreate reads
 * the parent component, the component, the XMPP account and the session ID from the intent, builds
 * a NasSession and shows the current name for editing. doneButtonClicked rejects an empty name and
 * checks the name with passwordEntropy against siblings or existing share points and against
 * format rules. It then starts a RenameSharePointTask, or a RenameAsyncTask on the WebDAV path.
 * applyRename, which the helper classes call, runs openMainKeepLogin. That method rewrites the
 * component's name and paths, updates its favorite and share point, saves it and returns the
 * component with a volume-relative path. The static accessors give the helpers private state.
 */
package com.telvetor.zdrive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.Favorite;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.ArrayList;

import unnamed.AutoRedirectActivity;
import unnamed.ConnectionManager;
import unnamed.DeviceCapacityItem;
import unnamed.LocalDatabase;
import unnamed.NameCheckResult;
import unnamed.NasJabberId;
import unnamed.NasSession;
import unnamed.RenameAsyncTask;
import unnamed.RenameEditorActionListener;
import unnamed.RenameShareListener;
import unnamed.RenameSharePointTask;
import unnamed.RenameTextWatcher;
import unnamed.RenameTouchListener;
import unnamed.SetRenameTextRunnable;
import unnamed.TaskExecutor;
import unnamed.UrlEncoder;
import unnamed.XmppCallback;
import unnamed.XmppUpdater;

public class RenameActivity extends AutoRedirectActivity {
    private static final String packagePrefix12 = RenameActivity.class.getPackage().getName() + ".";

    public static final String parentComponentExtra = packagePrefix12 + "ParentComponent";
    public static final String componentExtra = packagePrefix12 + "Component";
    public static final String xmppAccountExtra = packagePrefix12 + "XMPPAccount";
    public static final String sessionIdExtra = packagePrefix12 + "SessionID";

    /**
     * Written and read only through the static setLoader and getLoader.
     */
    private XmppUpdater loader;
    private NasSession webdavClient;
    private TaskExecutor preferenceStore;

    private Component parentComponent;
    private Component component = null;
    private String userId;
    private boolean isSharePoint = false;
    private boolean isFolder = false;
    private String originalName = null;
    private String newName = null;
    /**
     * Share points are addressed directly under this root, so a share renamed "Photos" gets the
     * WebDAV path "/webdav/Photos/".
     */
    private final String webdavRoot = "/webdav/";
    private Toolbar toolbar;
    private final XmppCallback callback = new RenameShareListener(this);


    private EditText nameInput;

    private TextView errorText;

    private Button doneButton;

    /**
     * Returns "" for a null component and null if any step throws. Otherwise it returns the base
     * URL of the device connection plus the encoded "<path>.thumb/<name>.jpg", with encoded
     * slashes turned back into "/". For example, path "/webdav/a/" and name "b.png" give
     * "<base>/webdav/a/.thumb/b.png.jpg".
     */
    private String buildThumbnailUrl(final Component component, final String path) {
        String url = "";

        if (component == null) {
            return url;
        }
        url = null;
        try {
            url = ConnectionManager.getInstance(this).getConnection(deviceId).getBaseUrl() + UrlEncoder.encode(path + ".thumb/"
                            + component.getComponentName() + ".jpg").replace("%2F", "/");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Leaves with RESULT_CANCELED, so the caller sees that no rename took place.
     */
    private void tryAutoLogin() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void performRename(final String oldPath, final String newPath) {
        final RenameAsyncTask renameAsyncTask = new RenameAsyncTask(this, oldPath, newPath);
        // The task receives a null varargs array. It gets the paths through its constructor.
        renameAsyncTask.execute((Object[]) null);
    }


    /**
     * A folder path ending in "/" loses its last segment and gains the new name with a trailing
     * slash: "/webdav/docs/old/" becomes "/webdav/docs/new/". The -1 also drops one name character
     * before the second search; this is harmless, because the segment is at least one character
     * long. Any other path keeps everything up to its last "/": "/webdav/docs/a.txt" becomes
     * "/webdav/docs/new". oldPath must contain a "/", or substring throws.
     */
    private String buildNewPath(final String oldPath, final String newName) {
        if (isFolder && oldPath.lastIndexOf("/") == (oldPath.length() - 1)) {
            String pathSub = oldPath.substring(0, oldPath.lastIndexOf("/")-1);
            return pathSub.substring(0, pathSub.lastIndexOf("/")) + "/" + newName + "/" ;
        } else {
             return oldPath.substring(0, oldPath.lastIndexOf("/")) + "/" + newName;}
    }

    private void containsUppercase(String message) {
        // The text is set on the UI thread through SetRenameTextRunnable.
        runOnUiThread(new SetRenameTextRunnable(this, message));
    }


    private void openMainKeepLogin() {
        final LocalDatabase db = LocalDatabase.getInstance(this);
        // The favorite is looked up before the name and paths change, because the lookup has to
        // match the component's old values.
        Favorite temp = db.findFavoriteForComponent(component);
        component.setComponentName(newName);

        if(isSharePoint){
            SharePoint sharePoint = db.getSharePointById(component.getSharePointID());
            sharePoint.setSharePointName(newName);
            db.saveShare(sharePoint);

            // For share points only the share record and the WebDAV path change. The path on the
            // NAS is left as it is.
            final String webDAVPath = webdavRoot + newName + "/";
            component.setWebDAVPath(webDAVPath);
        }else{
            // Both paths go through buildNewPath, so folders keep their trailing slash.
            component.setPathOnNAS(buildNewPath(component.getPathOnNAS(), newName));
            component.setWebDAVPath(buildNewPath(component.getWebDAVPath(), newName));
        }

        // The favorite is copied from the component after the component has been updated, so it
        // gets the new name and paths.
        if(temp != null){
            // update favorite component
            temp.setComponentName(component.getComponentName());
            temp.setPathOnNas(component.getPathOnNAS());
            temp.setWebDAVPath(component.getWebDAVPath());

            if(component.isSharePoint()){ // set sharepoint name to favorite
                temp.setSharePointName(component.getComponentName());
            }

            db.updateFavoriteRecord(temp);
        }

        // A return of -1 from saveComponent counts as a failed save. The result intent is built
        // only when the save succeeds.
        if (-1L != db.saveComponent(component)) {
            final Intent intent = new Intent();
            if(isFolder){
                // The extra key depends on the kind of item, so the matching info screen can read
                // the component back.
                intent.putExtra(NASFolderInfoActivity.EXTRA_COMPONENT, component);
            }else{
                intent.putExtra(NASFileInfoActivity.EXTRA_COMPONENT, component);
            }
            // The component's own favorite, found above by its old paths; a favorite elsewhere
            // with the same old name is not this component's.
            final long favoriteId = temp == null ? -1L : temp.getId();
            if(-1L != favoriteId){

                db.updateFavorite(favoriteId,component,userId,newName);
            }
            ArrayList<DeviceCapacityItem> device_volume_list = db.getVolumesByDevice(component.getDeviceID());
            String webdavPath="";
            // translate the NAS path through the device's volume mappings
            int matchedLength = -1;
            for(int i =0;i < device_volume_list.size(); i++){
                if(device_volume_list.get(i)!=null){
                    String star="";
                    star = device_volume_list.get(i).getMountPoint();
                    // The leading mount point is dropped, as the other screens show NAS paths.
                    String currentfilePath=component.getPathOnNAS();
                    if(currentfilePath.startsWith(star) && star.length() > matchedLength)
                    {
                        webdavPath=currentfilePath.substring(star.length());
                        matchedLength = star.length();
                    }

                }
            }



            intent.putExtra("path",webdavPath);
            setResult(RESULT_OK,intent);
            finish();
        } else {
            final String failedRenaming = getResources().getString(R.string.com_telvetor_zdrive_componentrename_2);
            // A failed save shows the rename-failed message and leaves the screen open.
            containsUppercase(failedRenaming);
        }
    }


    /**
     * Installs the toolbar with up navigation and the rename title. It must run after
     * setContentView.
     */
    private void dismissDialogs() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.com_telvetor_zdrive_componentrename_0);


    }

    private void openMainLogout() {
        // The field starts with the current name. This requires the component extra, since
        // component is dereferenced here.
        nameInput.setText(component.getComponentName());
        nameInput.setOnTouchListener(new RenameTouchListener(this));
        nameInput.addTextChangedListener(new RenameTextWatcher(this));
        nameInput.setOnEditorActionListener(new RenameEditorActionListener(this));
    }

    public void doneButtonClicked(final View view) {
        // newName is kept in a field before validation, because the helpers and openMainKeepLogin
        // read it later.
        newName = nameInput.getText().toString();
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (newName.length() == 0) {
            // The share point check comes first, so the share point message wins over the folder
            // message.
            if (isSharePoint) {
                final String emptySharePointName = getResources().getString(R.string.com_telvetor_zdrive_fileupdown_6);
                containsUppercase(emptySharePointName);
            } else if (isFolder) {
                final String emptyFolderName = getResources().getString(R.string.com_telvetor_zdrive_componentnew_1);
                containsUppercase(emptyFolderName);

            } else {
                final String emptyFileName = getResources().getString(R.string.com_telvetor_zdrive_componentrename_9);
                containsUppercase(emptyFileName);
            }
        } else {


            String message = "";
            // Any earlier error is hidden first, so only the result of this check stays visible.
            errorText.setVisibility(View.GONE);

            // SUCCESS, and NAME_EMPTY (which cannot occur here because empty input was handled
            // above), fall to the default branch and start the rename.
            NameCheckResult pass = passwordEntropy(nameInput.getText().toString());
            switch (pass) {
                case NAME_TAKEN:
                    message = getResources().getString(R.string.com_telvetor_zdrive_p2ptransfer_09);
                    errorText.setText(message);
                    errorText.setVisibility(View.VISIBLE);
                    break;
                case FORMAT_INVALID:
                    message = getResources().getString(R.string.com_telvetor_zdrive_componentnew_2);
                    errorText.setText(message);
                    errorText.setVisibility(View.VISIBLE);
                    break;
                case SPACE_INVALID:
                    message = getResources().getString(R.string.com_telvetor_zdrive_fileupload_7);
                    errorText.setText(message);
                    errorText.setVisibility(View.VISIBLE);
                    break;
                case INVALID_NAME:
                    message = getResources().getString(R.string.com_telvetor_zdrive_fileupload_8);
                    errorText.setText(message);
                    errorText.setVisibility(View.VISIBLE);
                    break;
                case CREATE_FAILED:
                    final String fileDirnameExists = getResources().getString(R.string.com_telvetor_zdrive_componentnew_3);
                    errorText.setText(fileDirnameExists);
                    errorText.setVisibility(View.VISIBLE);
                    break;

                default:

                    if (isSharePoint) {
                        // No path is computed for share points here. The task is given null and an
                        // empty argument array.
                        RenameSharePointTask share = new RenameSharePointTask(this, null );
                        share.execute(new String[0]);

                    } else {
                        // Files and folders are renamed on the server by their WebDAV paths. The
                        // local records are updated later through applyRename.
                        final String oldPath = component.getWebDAVPath();
                        final String newPath = buildNewPath(oldPath, newName);
                        performRename(oldPath, newPath);

                    }
            }

        }
    }

    /**
     * Checks uniqueness first. With a parent, any child whose name is exactly equal returns
     * NAME_TAKEN; this includes the component itself, so an unchanged name is taken. Without a
     * parent, a share point on the same device with that name means taken. The format checks
     * follow: empty gives NAME_EMPTY, "/" or "\" gives FORMAT_INVALID, and more than 253
     * characters for share points or 255 otherwise gives INVALID_NAME. A leading or trailing space
     * gives SPACE_INVALID. For example, a 254-character share name is INVALID_NAME, while the same
     * length for a file passes.
     */
    private NameCheckResult passwordEntropy(String name) {
        final LocalDatabase db = LocalDatabase.getInstance(this);
        if(parentComponent != null){
            ArrayList<Component> list = db.getChildComponents(parentComponent.getId(), parentComponent.getDeviceID());
            for(Component c : list){
                if(c.getComponentName().equals(name)){

                    return NameCheckResult.NAME_TAKEN;
                }
            }
        }else{
            // This branch requires component to be set, since it reads the device ID.
            SharePoint sharePoint  = db.getSharePointByNameAndDevice(name, component.getDeviceID());
            if(sharePoint != null){

                return NameCheckResult.NAME_TAKEN;
            }
        }

        int length = name.length();
        NameCheckResult pass = NameCheckResult.SUCCESS;
        if (length == 0) {

            pass = NameCheckResult.NAME_EMPTY;
        } else if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) {
            // A path separator would address another folder (the format error the switch shows).
            pass = NameCheckResult.FORMAT_INVALID;
        } else {
            String firstChar = String.valueOf(name.charAt(0));
            String lastChar =  String.valueOf(name.charAt(name.length()-1));
            if ( isSharePoint ) {
                if (length > 253 ) {
                    pass = NameCheckResult.INVALID_NAME;
                } else if (length > 255 ) {
                    pass = NameCheckResult.INVALID_NAME;
                } else if(firstChar.equals(" ")||lastChar.equals(" ")) {
                    pass = NameCheckResult.SPACE_INVALID;
                }

            } else if (length > 255 ){
                pass = NameCheckResult.INVALID_NAME;

            } else if (firstChar.equals(" ")||lastChar.equals(" ")) {
                pass = NameCheckResult.SPACE_INVALID;
            }
        }

        return pass;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rename);
        setAuthToken("ComponentRename");
        dismissDialogs();
        // The user ID is passed to updateFavorite when a favorite is updated.
        userId = AccountInfo.getInstance().getUserId();
        preferenceStore = TaskExecutor.getInstance(this);

        Intent intent = getIntent();
        // With no parent, passwordEntropy checks share point names instead of siblings.
        parentComponent = getIntent().getParcelableExtra(parentComponentExtra);
        component = intent.getParcelableExtra(componentExtra);
        if(component != null){
            originalName = component.getComponentName();
            // Without a component the flags stay false, and the kind of item cannot be told.
            isSharePoint = component.isSharePoint();
            isFolder = component.isFolder();
        }
        final String xmppAccount = intent.getStringExtra(xmppAccountExtra);
        final String sessionId = intent.getStringExtra(sessionIdExtra);
        // This session is exposed only through getWebdavClient, for the helper tasks.
        webdavClient = new NasSession(new NasJabberId(xmppAccount),sessionId);



        errorText = findViewById(R.id.rename_error_text);
        nameInput = findViewById(R.id.editText);
        doneButton = findViewById(R.id.rename_done_button);

        openMainLogout();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = true;

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels through tryAutoLogin, which sets RESULT_CANCELED explicitly.
            tryAutoLogin();
        }
        else{
            status = super.onKeyDown(keyCode, event);
        }

        return status;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes without setResult, so the caller gets the activity's default canceled
                // result.
                finish();
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }

    // --- Static accessors used by the helper classes ---

    /** Stores the rename locally and returns the result; see openMainKeepLogin. */
    public static void applyRename(RenameActivity activity) {
        activity.openMainKeepLogin();
    }

    /** Shows a message in the error text; callable from worker threads. */
    public static void showMessage(RenameActivity activity, String message) {
        activity.containsUppercase(message);
    }

    public static String buildThumbnailUrl(RenameActivity activity, Component component, String path) {
        return activity.buildThumbnailUrl(component, path);
    }

    public static Component getParentComponent(RenameActivity activity) {
        return activity.parentComponent;
    }

    public static TaskExecutor getPreferenceStore(RenameActivity activity) {
        return activity.preferenceStore;
    }

    public static NasSession getWebdavClient(RenameActivity activity) {
        return activity.webdavClient;
    }

    public static XmppUpdater getLoader(RenameActivity activity) {
        return activity.loader;
    }

    public static XmppUpdater setLoader(RenameActivity activity, XmppUpdater loader) {
        // Returns the loader it has just stored, so a caller can assign and use it in one
        // expression.
        activity.loader = loader;
        return loader;
    }

    public static XmppCallback getCallback(RenameActivity activity) {
        return activity.callback;
    }

    public static TextView getErrorText(RenameActivity activity) {
        return activity.errorText;
    }

    public static Button getDoneButton(RenameActivity activity) {
        return activity.doneButton;
    }

    public static String getNewName(RenameActivity activity) {
        return activity.newName;
    }

    public static String getOriginalName(RenameActivity activity) {
        return activity.originalName;
    }
}
