/*
 * Collects a name for a new share point and creates it on a volume chosen in a spinner. onCreate
 * reads the existing share list and the session credentials from plain-keyed extras and builds a
 * NasSession. It then binds the views and starts a LoadCapacityTask. The static accessors let the
 * listener and task classes read and replace the spinner lists, adapter, dialogs, selected index
 * and current path. Submission goes through submitName to openMainLogout, which runs the
 * passwordEntropy name checks and shows one error. It starts a CreateSharePointTask only for an
 * accepted name when spinnerValues is not empty.
 */
package com.telvetor.zdrive;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.SharePoint;

import java.util.ArrayList;

import unnamed.AutoRedirectActivity;
import unnamed.ClearNameClickListener;
import unnamed.CreateShareClickListener;
import unnamed.CreateShareEditorListener;
import unnamed.CreateSharePointTask;
import unnamed.LoadCapacityTask;
import unnamed.NameCheckResult;
import unnamed.NasJabberId;
import unnamed.NasSession;
import unnamed.SharePointSpinnerListener;

public class CreateNewSharePointActivity extends AutoRedirectActivity {
    /**
     * Holds the simple class name "CreateNewSharePointActivity", shared with helper classes
     * through getLogTag.
     */
    private static final String logTag = CreateNewSharePointActivity.class.getSimpleName();

    /**
     * These extra keys are not package-qualified, unlike the keys of the email screens. A caller
     * must put its values under exactly these strings.
     */
    private final String sharePointListKey = "share_point_list";
    private final String sessionIdKey = "session_id";
    private final String xmppAccountKey = "xmpp_account";
    private final String pathKey = "path";

    private EditText nameField;
    private TextView nameErrorText;
    private Button submitButton;
    private Spinner spinner;
    private Toolbar toolbar;
    private String currentPath;
    /**
     * Stays null when the activity starts without extras.
     */
    private NasSession xmppClient;

    /**
     * Starts as an empty list, so without extras the name-taken check finds nothing. With extras,
     * onCreate replaces it with the list passed in.
     */
    private ArrayList<SharePoint> sharePoints = new ArrayList<SharePoint>();
    /**
     * Both lists are final and nothing in this class adds to them. They are filled by whoever gets
     * them through getSpinnerItems and getSpinnerValues, which return these same instances.
     */
    private final ArrayList<String> spinnerItems = new ArrayList<String>();
    private final ArrayList<String> spinnerValues = new ArrayList<String>();
    /**
     * Starts at 0 and is changed only through setSelectedIndex.
     */
    private int selectedIndex = 0;

    private ProgressDialog loadDialog;
    private ProgressDialog createDialog;
    private ArrayAdapter<String> spinnerAdapter;

    private final TextView.OnEditorActionListener editorActionListener = new CreateShareEditorListener(this);

    // Accessors used by the listeners and tasks
    public static int setSelectedIndex(CreateNewSharePointActivity activity, int selectedIndex) {
        activity.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static ProgressDialog setLoadDialog(CreateNewSharePointActivity activity, ProgressDialog dialog) {
        activity.loadDialog = dialog;
        return dialog;
    }

    public static ArrayAdapter setSpinnerAdapter(CreateNewSharePointActivity activity, ArrayAdapter adapter) {
        activity.spinnerAdapter = adapter;
        return adapter;
    }

    public static NasSession getXmppClient(CreateNewSharePointActivity activity) {
        return activity.xmppClient;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static String setCurrentPath(CreateNewSharePointActivity activity, String path) {
        activity.currentPath = path;
        return path;
    }

    public static ProgressDialog getLoadDialog(CreateNewSharePointActivity activity) {
        return activity.loadDialog;
    }

    public static ProgressDialog setCreateDialog(CreateNewSharePointActivity activity, ProgressDialog dialog) {
        activity.createDialog = dialog;
        return dialog;
    }

    public static ArrayList getSpinnerItems(CreateNewSharePointActivity activity) {
        return activity.spinnerItems;
    }

    public static ArrayList getSpinnerValues(CreateNewSharePointActivity activity) {
        return activity.spinnerValues;
    }

    public static ArrayAdapter getSpinnerAdapter(CreateNewSharePointActivity activity) {
        return activity.spinnerAdapter;
    }

    public static Spinner getSpinner(CreateNewSharePointActivity activity) {
        return activity.spinner;
    }

    public static TextView getNameErrorText(CreateNewSharePointActivity activity) {
        return activity.nameErrorText;
    }

    /**
     * Checks run in a fixed order and the first match wins: taken, empty, too long, edge space,
     * otherwise SUCCESS.
     */
    private NameCheckResult passwordEntropy(String name) {
        int len = name.length();
        String first;
        String last;
        NameCheckResult checkResult = NameCheckResult.NAME_EMPTY;

        // 1. Check if name is already taken
        for (int i=0; i < sharePoints.size(); i++) {
            // The taken check compares nameField's current text, not the name argument. The only
            // caller passes that same text. The comparison is exact and case-sensitive, so "docs"
            // is not taken when a share is named "Docs".
            if (sharePoints.get(i).getSharePointName().equals(nameField.getText().toString())) {
                checkResult = NameCheckResult.NAME_TAKEN;
                return checkResult;
            }
        }

        // 2. Check name format
        if (len == 0) {
            checkResult = NameCheckResult.NAME_EMPTY;
        } else {
            // Only the space character counts here. A name that starts or ends with a tab or
            // newline passes this check.
            first = String.valueOf(name.charAt(0));
            last = String.valueOf(name.charAt(name.length() - 1));
            // 253 characters is still accepted and 254 is not. The length test comes before the
            // space test, so a 254-character name with a leading space reports INVALID_NAME.
            if (len > 253) {
                checkResult = NameCheckResult.INVALID_NAME;
            } else if (first.equals(" ") || last.equals(" ")) {
                checkResult = NameCheckResult.SPACE_INVALID;
            } else {
                checkResult = NameCheckResult.SUCCESS;
            }
        }
        return checkResult;
    }

    public static void submitName(CreateNewSharePointActivity activity) {
        // Lets listener classes trigger the private validation-and-create flow.
        activity.openMainLogout();
    }

    public static ProgressDialog getCreateDialog(CreateNewSharePointActivity activity) {
        return activity.createDialog;
    }

    public static EditText getNameField(CreateNewSharePointActivity activity) {
        return activity.nameField;
    }

    public static int getSelectedIndex(CreateNewSharePointActivity activity) {
        return activity.selectedIndex;
    }

    public static String getCurrentPath(CreateNewSharePointActivity activity) {
        return activity.currentPath;
    }

    /**
     * Installs the layout's toolbar as the action bar with the up arrow. It needs setContentView
     * to have run first.
     */
    private void dismissDialogs() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Binds every view this screen uses and hands each listener object this activity. It must run
     * before anything reaches the views through the accessors.
     */
    private void openMainKeepLogin() {
        dismissDialogs();
        spinner = (Spinner) findViewById(R.id.sharePointSpinner);
        spinner.setOnItemSelectedListener(new SharePointSpinnerListener(this));
        nameErrorText = (TextView) findViewById(R.id.sharePointNameErrorText);
        nameField = (EditText) findViewById(R.id.sharePointNameEditText);
        nameField.setOnClickListener(new ClearNameClickListener(this));
        nameField.setOnEditorActionListener(editorActionListener);
        submitButton = (Button) findViewById(R.id.createShareButton);
        submitButton.setOnClickListener(new CreateShareClickListener(this));
    }

    private void openMainLogout() {
        // The old error is hidden first, so a name that now passes leaves no stale message behind.
        nameErrorText.setVisibility(View.GONE);

        // For example, if "Photos" already exists in sharePoints, typing "Photos" returns
        // NAME_TAKEN and shows the folder_taken text. " Photos" returns SPACE_INVALID.
        switch (passwordEntropy(nameField.getText().toString())) {
            case NAME_EMPTY:
                nameErrorText.setText(getResources().getString(R.string.RC_FOLDER_NAME_EMPTY));
                nameErrorText.setVisibility(View.VISIBLE);
                break;
            case NAME_TAKEN:
                nameErrorText.setText(getResources().getString(R.string.folder_taken));
                nameErrorText.setVisibility(View.VISIBLE);
                break;
            case INVALID_NAME:
                nameErrorText.setText(getResources().getString(R.string.webdav_error_folder_name_invalid));
                nameErrorText.setVisibility(View.VISIBLE);
                break;
            case SPACE_INVALID:
                nameErrorText.setText(getResources().getString(R.string.starting_or_ending_space_is_not_allowed));
                nameErrorText.setVisibility(View.VISIBLE);
                break;
            case FORMAT_INVALID:
                nameErrorText.setText(getResources().getString(R.string.file_format_invalid));
                nameErrorText.setVisibility(View.VISIBLE);
                break;
            case CREATE_FAILED:
                nameErrorText.setText(getResources().getString(R.string.errorsave));
                nameErrorText.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
            // Any value without its own case also starts creation, once a volume is listed: the
            // share's path starts with the chosen volume's mount point.
            default:
                // With no volume values loaded, an accepted name does nothing visible: no error is
                // shown and no task starts.
                if (!spinnerValues.isEmpty()) {
                    new CreateSharePointTask(this).execute();
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_share_point);

        setAuthToken("SharePointCreate");

        // getExtras() is null for a launch without extras. In that case xmppClient stays null and
        // sharePoints stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sharePoints = extras.getParcelableArrayList(sharePointListKey);
            String xmppAccount = extras.getString(xmppAccountKey);
            String sessionId = extras.getString(sessionIdKey);
            xmppClient = new NasSession(new NasJabberId(xmppAccount), sessionId);
            // Logs the account string at debug level.
            Log.d(logTag, "xmppAccount=" + xmppAccount);
        }

        // Views and the spinner listener are set up before the capacity task is started.
        openMainKeepLogin();
        new LoadCapacityTask(this).execute();
    }

    // Remove menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so none is shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow only closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
