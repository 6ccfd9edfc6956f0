/*
 * Lets the user choose whether a shared folder can be viewed or edited and pick a number from 1 to
 * 5, then starts ShareFolderTask. The static getters expose those choices to outside classes.
 * sendShareIntent, reached through shareLink, opens a chooser with a prefilled subject and a
 * message carrying the short link, under request code 1000. Any result for that request, and the
 * back key, finish with RESULT_OK, while the toolbar's up arrow finishes without setting a result.
 */
package com.telvetor.zdrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AutoRedirectActivity;
import unnamed.UserSession;
import unnamed.ShareFolderTask;
import unnamed.CloudAccountApi;

public class FolderShareSettingActivity extends AutoRedirectActivity {
    private static final String packagePrefix = (FolderShareSettingActivity.class.getPackage().getName() + ".");
    public static final String sharePointNameKey = (packagePrefix + "SharePointName");
    public static final String shouldReturnToRootKey = (packagePrefix + "ShouldReturnToRoot");
    private CloudAccountApi settingsManager;
    private RelativeLayout canViewLayout;
    private RelativeLayout canEditLayout;
    private Button canViewButton;
    private Button canEditButton;
    private LinearLayout numberButtonGroup;
    private Toolbar toolbar;
    private String sharePointName = "";
    /**
     * Defaults applied by initViews: view-only access and the button tagged "1".
     */
    private int selectedNumber = 1;
    private boolean canEdit = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored, so cancelling the chooser also ends this screen with
        // RESULT_OK.
        if (1000 == requestCode) {
            finishWithResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_share_setting);
        setAuthToken("FolderShareSetting");
        // Read before initViews, because initViews writes it into the name label.
        this.sharePointName = getIntent().getStringExtra(sharePointNameKey);
        initViews();
        // Created after the views are set up; within this class only getSettingsManager reads it.
        this.settingsManager = CloudAccountApi.getInstance(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; back returns RESULT_OK and consumes the event.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finishWithResult();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 16908332 is android.R.id.home, the up arrow; unlike back, it finishes without
            // calling setResult.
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
        getSupportActionBar().setTitle(getResources().getString(R.string.folder_share_setting_title));
    }

    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.folder_share_name)).setText(this.sharePointName);
        this.canEditLayout = (RelativeLayout) findViewById(R.id.folder_share_setting_layout_edit);
        this.canViewLayout = (RelativeLayout) findViewById(R.id.folder_share_setting_layout_view);
        this.canEditButton = (Button) findViewById(R.id.folder_share_setting_button_edit);
        this.canViewButton = (Button) findViewById(R.id.folder_share_setting_button_view);
        this.numberButtonGroup = (LinearLayout) findViewById(R.id.folder_share_setting_number_button);
        // Runs the click handlers once, so the selected buttons match the field values when the
        // screen opens.
        if (this.canEdit) {
            onCanEditLayoutClicked(this.canEditLayout);
        } else {
            onCanViewLayoutClicked(this.canViewLayout);
        }
        // Finds the button tagged with the current number, "1" by default, and selects it.
        onNumberButtonClicked((Button) this.numberButtonGroup.findViewWithTag(String.valueOf(this.selectedNumber)));
        setupToolbar();
    }

    private void sendShareIntent(String shortURL) {
        UserSession loginSession = UserSession.getInstance(this);
        // The subject template receives the share point name; the body receives the signed-in
        // email, the share point name and the short URL, in that order.
        String shareSubject = String.format(getResources().getString(R.string.cs_shared_folder_email_message_subject), new Object[]{this.sharePointName});
        String shareMessage = String.format(getResources().getString(R.string.cs_shared_folder_email_message_body), new Object[]{loginSession.getEmail(), this.sharePointName, shortURL});
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.SUBJECT", shareSubject);
        shareIntent.putExtra("android.intent.extra.TEXT", shareMessage);
        shareIntent.setType("text/plain");
        // Request code 1000 ties the chooser's return to onActivityResult, which then finishes
        // this screen.
        startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.cs_shared_folder_email_action_send_mail)), 1000);
    }

    private void finishWithResult() {
        Intent shareIntent = new Intent();
        // -1 is Activity.RESULT_OK, sent with an empty intent.
        setResult(-1, shareIntent);
        finish();
    }

    public void onCanEditLayoutClicked(View vew) {
        this.canEdit = true;
        this.canViewButton.setSelected(false);
        this.canEditButton.setSelected(true);
    }

    public void onCanViewLayoutClicked(View view) {
        this.canEdit = false;
        this.canViewButton.setSelected(true);
        this.canEditButton.setSelected(false);
    }

    // Number buttons are found by their tags "1" to "5"
    public void onNumberButtonClicked(View view) {
        // Reset first, so a view that is not one of the tagged buttons leaves selectedNumber at 0
        // with every button deselected. Tapping the button tagged "3" selects only that button and
        // sets selectedNumber to 3.
        this.selectedNumber = 0;
        for (int i = 1; i <= 5; i++) {
            Button numberButton = (Button) this.numberButtonGroup.findViewWithTag(String.valueOf(i));
            // Tags with no matching view are skipped, so the group may hold fewer than five
            // buttons.
            if (numberButton != null) {
                if (numberButton.equals(view)) {
                    numberButton.setSelected(true);
                    this.selectedNumber = i;
                } else {
                    numberButton.setSelected(false);
                }
            }
        }
    }

    public void onShareButtonClicked(View view) {
        new ShareFolderTask(this).execute(new Void[0]);
    }

    public static CloudAccountApi getSettingsManager(FolderShareSettingActivity activity) {
        return activity.settingsManager;
    }

    public static int getSelectedNumber(FolderShareSettingActivity activity) {
        return activity.selectedNumber;
    }

    public static String getSharePointName(FolderShareSettingActivity activity) {
        return activity.sharePointName;
    }

    public static boolean isCanEdit(FolderShareSettingActivity activity) {
        return activity.canEdit;
    }

    /**
     * Static entry point to sendShareIntent for classes outside the activity.
     */
    public static void shareLink(FolderShareSettingActivity activity, String shortURL) {
        activity.sendShareIntent(shortURL);
    }
}
