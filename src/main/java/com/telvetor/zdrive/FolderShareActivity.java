/*
 * Lets the user name a new share for a folder on a NAS, checks the name on screen and, when it
 * passes, runs CreateShareTask in the background. The NAS session, the path on the NAS, an
 * optional starting name and the folder's Component come from intent extras in onCreate. The
 * static getters hand these values, along with the typed name, to outside classes. A RESULT_OK for
 * request 1000 closes this screen as well.
 */
package com.telvetor.zdrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;

import unnamed.AutoRedirectActivity;
import unnamed.ShareEditorActionListener;
import unnamed.ClearSearchClickListener;
import unnamed.CreateShareTask;
import unnamed.NasJabberId;
import unnamed.NasSession;
import unnamed.NameCheckResult;

public class FolderShareActivity extends AutoRedirectActivity {
    /**
     * The extra keys carry the package name, e.g. "com.telvetor.zdrive.FolderName".
     */
    private static final String packagePrefix = (FolderShareActivity.class.getPackage().getName() + ".");
    public static final String folderNameKey = (packagePrefix + "FolderName");
    public static final String pathOnNasKey = (packagePrefix + "PathOnNAS");
    public static final String sessionIdKey = (packagePrefix + "SessionID");
    public static final String xmppAccountKey = (packagePrefix + "XMPPAccount");
    private EditText nameEdit;
    private TextView errorText;
    private NasSession shareHelper;
    private Toolbar toolbar;
    private String pathOnNas = "";
    private String folderName = null;
    private Component component;
    /**
     * Created when the activity object is constructed, so it is ready to attach to the text field
     * in initViews.
     */
    private final TextView.OnEditorActionListener editorActionListener = new ShareEditorActionListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result or request code leaves this screen open.
        if (1000 == requestCode && resultCode == -1) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_share_name_edit);
        setAuthToken("FolderShare");
        // The views must exist before the extras are applied, since the optional folder name is
        // written into nameEdit below.
        initViews();
        Intent intent = getIntent();
        // The session is built from the XMPP account and session id extras.
        shareHelper = new NasSession(new NasJabberId(intent.getStringExtra(xmppAccountKey)), intent.getStringExtra(sessionIdKey));
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default.
        pathOnNas = intent.getStringExtra(pathOnNasKey);
        String folderNameInput = intent.getStringExtra(folderNameKey);
        if (folderNameInput != null) {
            nameEdit.setText(folderNameInput);
        }
        component = (Component) intent.getParcelableExtra(NASFolderInfoActivity.EXTRA_COMPONENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; back finishes the screen and consumes the event.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 16908332 is android.R.id.home, the toolbar's up arrow, which closes the screen.
            case 16908332:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.action_create_title));
    }

    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.nameEdit = (EditText) findViewById(R.id.folder_share_name_edit);
        this.nameEdit.setOnEditorActionListener(this.editorActionListener);
        this.nameEdit.setOnClickListener(new ClearSearchClickListener(this));
        this.errorText = (TextView) findViewById(R.id.error_message);
        // Called last, so the toolbar looked up above is installed as the action bar with its up
        // arrow and title.
        setupToolbar();
    }

    private NameCheckResult validateName(String folderName2) {
        // Checks run in a fixed order: empty, then longer than 253 characters, then a space at
        // either end. For example, " docs" gives SPACE_INVALID, while a 254-character name gives
        // INVALID_NAME even if it also starts with a space.
        int nameLength = folderName2.length();
        if (nameLength == 0) {
            return NameCheckResult.NAME_EMPTY;
        }
        // Only reached after the empty check, since charAt(0) throws on an empty string.
        String firstFolderName = String.valueOf(folderName2.charAt(0));
        String lastFolderName = String.valueOf(folderName2.charAt(folderName2.length() - 1));
        if (nameLength > 253) {
            return NameCheckResult.INVALID_NAME;
        }
        // Leading or trailing spaces are not allowed
        if (firstFolderName.equals(" ") || lastFolderName.equals(" ")) {
            return NameCheckResult.SPACE_INVALID;
        }
        return NameCheckResult.SUCCESS;
    }

    public void onNextButtonClicked(View view) {
        validateAndCreate();
    }

    private void validateAndCreate() {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        // Stored so getFolderName gives outside classes the exact text that was checked.
        this.folderName = this.nameEdit.getText().toString();
        // Clears the previous error before the new check.
        this.errorText.setVisibility(View.GONE);
        switch (validateName(this.nameEdit.getText().toString())) {
            case NAME_EMPTY:
                this.errorText.setText(getResources().getString(R.string.RC_FOLDER_NAME_EMPTY));
                this.errorText.setVisibility(View.VISIBLE);
                return;
            case NAME_TAKEN:
                this.errorText.setText(getResources().getString(R.string.synologyfolder_already_taken));
                this.errorText.setVisibility(View.VISIBLE);
                return;
            case FORMAT_INVALID:
                this.errorText.setText(getResources().getString(R.string.createfolder_format_invalid));
                this.errorText.setVisibility(View.VISIBLE);
                return;
            case SPACE_INVALID:
                this.errorText.setText(getResources().getString(R.string.createfolder_space_invalid));
                this.errorText.setVisibility(View.VISIBLE);
                return;
            case INVALID_NAME:
                this.errorText.setText(getResources().getString(R.string.createfolder_invalid_name));
                this.errorText.setVisibility(View.VISIBLE);
                return;
            case CREATE_FAILED:
                this.errorText.setText(getResources().getString(R.string.rc_status_error));
                this.errorText.setVisibility(View.VISIBLE);
                return;
            // Any other result, SUCCESS included, starts CreateShareTask; for example, "Photos"
            // passes every check and starts the task with no arguments.
            default:
                if (this.folderName.length() > 0) {
                    new CreateShareTask(this).execute(new String[0]);
                    return;
                }
                return;
        }
    }

    /**
     * Gives other classes the same check-then-create path as the Next button.
     */
    public static void submitFolderName(FolderShareActivity activity) {
        activity.validateAndCreate();
    }

    public static TextView getErrorText(FolderShareActivity activity) {
        return activity.errorText;
    }

    public static NasSession getShareHelper(FolderShareActivity activity) {
        return activity.shareHelper;
    }

    public static String getPathOnNas(FolderShareActivity activity) {
        return activity.pathOnNas;
    }

    public static String getFolderName(FolderShareActivity activity) {
        return activity.folderName;
    }

    public static Component getComponent(FolderShareActivity activity) {
        return activity.component;
    }
}
