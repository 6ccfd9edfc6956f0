package com.telvetor.zdrive;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CloudAccountApi;
import unnamed.ResetPasswordAsyncTask;
import unnamed.ResetPasswordEditorActionListener;
import unnamed.ResetPasswordTextWatcher;
import unnamed.ResetPasswordTouchListener;

/**
 * Asks the cloud to mail a password-reset link for an address, the account's own by default. On
 * success the user is logged out and ResetPasswordConfirmActivity opens.
 */
public class ResetPasswordActivity extends BaseActivity {
    private final TextView.OnEditorActionListener editorActionListener = new ResetPasswordEditorActionListener(this);
    private final View.OnTouchListener touchListener = new ResetPasswordTouchListener(this);
    private final TextWatcher textWatcher = new ResetPasswordTextWatcher(this);

    private EditText emailField;
    private LinearLayout errorLayout;
    private TextView errorText;
    private Toolbar toolbar;

    // Accessors used by the listeners and the task
    public static CloudAccountApi getAccountManager(ResetPasswordActivity activity) {
        return activity.dbHelper;
    }

    public static void resetPasswordFor(ResetPasswordActivity activity) {
        activity.submitReset();
    }

    public static LinearLayout getErrorLayout(ResetPasswordActivity activity) {
        return activity.errorLayout;
    }

    public static void showErrorFor(ResetPasswordActivity activity, String message) {
        activity.showError(message);
    }

    private void showError(String message) {
        errorText.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An empty or malformed address shows its message and sends nothing.
     */
    private void submitReset() {
        String email = emailField.getText().toString().toLowerCase();
        if (email.length() == 0) {
            showError(getResources().getString(R.string.email_empty));
        } else if (!isValidEmail(email)) {
            showError(getResources().getString(R.string.email_invalid));
        } else {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(emailField.getWindowToken(), 0);

            // The address is handed over through the task's field, before execute().
            ResetPasswordAsyncTask task = new ResetPasswordAsyncTask(this, null);
            task.email = email;
            task.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setAuthToken("ResetPassword");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        emailField = (EditText) findViewById(R.id.resetPasswordEmailText);
        errorLayout = (LinearLayout) findViewById(R.id.resetPasswordErrorLayout);
        errorText = (TextView) findViewById(R.id.resetPasswordErrorText);

        emailField.setText(session.getEmail());
        emailField.setOnEditorActionListener(editorActionListener);
        emailField.addTextChangedListener(textWatcher);
        emailField.setOnTouchListener(touchListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResetButtonClicked(View view) {
        submitReset();
    }
}
