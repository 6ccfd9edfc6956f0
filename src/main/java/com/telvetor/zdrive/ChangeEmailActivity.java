/*
 * Lets the user replace the account's email address. The current address comes in through the
 * oldEmailExtra intent extra, and onCreate binds the views. On submit, tryAutoLogin checks the
 * typed text in a fixed order: empty, unchanged, then isValidEmail. Each rejection writes a
 * message into errorText and shows errorLayout. A valid new address hides the keyboard and starts
 * a SendEmailTask. The editor, touch and text-watch listeners are built with this activity and
 * reach back through the static accessors, so every field they read is only set once onCreate has
 * run.
 */
package com.telvetor.zdrive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AutoRedirectActivity;
import unnamed.ChangeEmailEditorListener;
import unnamed.ClearEmailTextWatcher;
import unnamed.ClearEmailTouchListener;
import unnamed.CloudAccountApi;
import unnamed.SendEmailTask;

public class ChangeEmailActivity extends AutoRedirectActivity {
    /**
     * Built once, when the class loads, from the runtime package name. The extra keys therefore
     * follow the class's package rather than a fixed string.
     */
    private static final String packagePrefix2 = ChangeEmailActivity.class.getPackage().getName() + '.';
    /**
     * The key is package-qualified, e.g. "com.telvetor.zdrive.OldEmail". Callers must put the current
     * address under this exact key.
     */
    public static final String oldEmailExtra = packagePrefix2 + "OldEmail";

    /**
     * The listener objects are created with the instance but only attached in onCreate. Until then
     * they have no view to receive events from.
     */
    private final TextView.OnEditorActionListener editorActionListener = new ChangeEmailEditorListener(this);
    private final View.OnTouchListener touchListener = new ClearEmailTouchListener(this);
    private final TextWatcher textWatcher = new ClearEmailTextWatcher(this);

    private EditText emailField;
    private TextView errorText;
    private LinearLayout errorLayout;
    /**
     * Stays null when the launching intent carries no oldEmailExtra.
     */
    private String oldEmail;
    /**
     * Set in onCreate from CloudAccountApi.getInstance. This class only hands it out through
     * getEmailManager and does not use it itself.
     */
    private CloudAccountApi emailManager;

    private Toolbar toolbar;

    private void tryAutoLogin() {
        // The input is lowercased but oldEmail is not. The match below ignores case, so it also
        // fires when oldEmail contains uppercase letters.
        String email = emailField.getText().toString().toLowerCase();
        // Only a truly empty field takes this branch. An input of "  " is not empty, so it moves
        // on to the unchanged check and then the isValidEmail check.
        if (email.equals("")) {
            errorText.setText(getResources().getString(R.string.email_empty));
            errorLayout.setVisibility(View.VISIBLE);
        } else if (email.length() != 0) {
            // If no extra was passed, oldEmail is null, equalsIgnoreCase returns false and the address goes
            // on to validation.
            if (email.equalsIgnoreCase(oldEmail)) {
                errorText.setText(getResources().getString(R.string.email_unchanged));
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                // Hide the virtual keyboard
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE
                );
                // Runs before the format check, so the keyboard closes whether the address is then
                // sent or rejected as invalid.
                inputManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0
                );

                if (isValidEmail(email)) {
                    SendEmailTask sendEmailTask = new SendEmailTask(this, null);
                    // The address is put on the task before execute() is called.
                    sendEmailTask.email = email;
                    sendEmailTask.execute();

                } else {
                    errorText.setText(getResources().getString(R.string.email_invalid));
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Accessors used by the listeners and tasks
    public static void submitEmail(ChangeEmailActivity activity) {
        // Gives the listener classes a way into the private check-and-send flow. It is the same
        // path as onSubmitButtonClicked.
        activity.tryAutoLogin();
    }

    public static void showError(ChangeEmailActivity activity, String message) {
        // Lets other classes show an arbitrary message in the same error area that the validation
        // failures use.
        activity.passwordEntropy(message);
    }

    public static TextView getErrorText(ChangeEmailActivity activity) {
        return activity.errorText;
    }

    public static LinearLayout getErrorLayout(ChangeEmailActivity activity) {
        return activity.errorLayout;
    }

    public static CloudAccountApi getEmailManager(ChangeEmailActivity activity) {
        return activity.emailManager;
    }

    /**
     * Shows the message by setting the text and then making the whole error layout visible. The
     * layout is hidden only by code outside this class.
     */
    private void passwordEntropy(final String message) {
        errorText.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after setContentView, because the toolbar is looked up in the inflated layout. It
     * makes the toolbar the action bar and shows the up arrow.
     */
    private void openMainKeepLogin() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);

        setAuthToken("ChangeEMail");

        openMainKeepLogin();

        final Intent intent = getIntent();
        // Read once, here. Later changes to the intent do not update oldEmail.
        oldEmail = intent.getStringExtra(oldEmailExtra);

        emailField = (EditText) findViewById(R.id.changeEmailEditText);
        emailField.setOnEditorActionListener(editorActionListener);
        // The error views are bound after listeners are set on emailField. This order works
        // because the listeners only fire on user input, after onCreate has returned.
        errorLayout = (LinearLayout) findViewById(R.id.changeEmailErrorLayout);
        errorText = (TextView) findViewById(R.id.changeEmailErrorText);
        emailField.addTextChangedListener(textWatcher);
        emailField.setOnTouchListener(touchListener);

        emailManager = CloudAccountApi.getInstance(this);
    }

    // Remove menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the screen has an empty options menu.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and consumes the key. The superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow just finishes this screen rather than navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Click entry point that takes a View. The View argument is ignored and the same checks as
     * submitEmail run.
     */
    public void onSubmitButtonClicked(View view) {
        tryAutoLogin();
    }
}
