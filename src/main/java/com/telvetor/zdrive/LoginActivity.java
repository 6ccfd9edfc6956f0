package com.telvetor.zdrive;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ApiException;
import unnamed.FetchResultTask;
import unnamed.LoginCallback;
import unnamed.LoginEditorActionListener;
import unnamed.LoginTextWatcher;
import unnamed.LoginTouchListener;
import unnamed.SignInActivity;
import unnamed.UserInfo;

/**
 * Sign-in with e-mail and password. A verified account goes on to the NAS list, an unverified one
 * to the e-mail verification screen. "Remember me" keeps the session across starts.
 */
public class LoginActivity extends SignInActivity {
    public LinearLayout errorLayout;
    protected TextView errorText;
    protected EditText usernameField;
    protected EditText passwordField;
    protected CheckBox rememberCheckBox;
    protected final View.OnTouchListener touchListener = new LoginTouchListener(this);
    protected final TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);
    private final TextWatcher textWatcher = new LoginTextWatcher(this);
    private Toolbar toolbar;

    /**
     * Static bridge so the login callback can reach the result handler.
     */
    public static void handleLoginResult(LoginActivity activity, UserInfo user, String email) {
        activity.onLoginSuccess(user, email);
    }

    /**
     * Static bridge so the login callback can reach the error handler.
     */
    public static void handleLoginError(LoginActivity activity, Exception error) {
        activity.onLoginError(error);
    }

    /**
     * Saves the login (kept across starts only with "remember me"), then opens the NAS list for a
     * verified account or the verification screen, with its deadline, for an unverified one.
     */
    private void onLoginSuccess(UserInfo user, String email) {
        this.session.setEmail(email);
        saveLoginState(user, Boolean.valueOf(rememberCheckBox.isChecked()), email);
        if (user.isOwner()) {
            refreshRegistration();
        } else {
            this.session.setExpirationDate(formatDeadline(user.getSessionId()));
            clearLoginState();
        }
    }

    /**
     * A server refusal (wrong password, unknown account) shows its text in the error banner; any
     * other failure shows the generic server-error dialog.
     */
    private void onLoginError(Exception error) {
        if (error instanceof ApiException) {
            passwordEntropy(error.getMessage());
        } else {
            showErrorDialog(getResources().getString(R.string.operation_failed_with_server), getResources().getString(R.string.generic_error), -1);
        }
    }

    /**
     * The verification deadline is three days after the session id's date, in the same patterns
     * as at sign-up; "" when the id does not parse.
     */
    private String formatDeadline(String sessionId) {
        SimpleDateFormat input = new SimpleDateFormat(getResources().getString(R.string.date_format_input));
        Date date = null;
        try {
            date = input.parse(sessionId);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 3);
        return new SimpleDateFormat(getResources().getString(R.string.date_format_output)).format(calendar.getTime());
    }

    /**
     * Shows the message in the error banner.
     */
    @Override
    public void passwordEntropy(String message) {
        errorText.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void onLogInButtonClicked(View view) {
        // The e-mail is lower-cased as at sign-up; the password is used as typed.
        final String email = usernameField.getText().toString().toLowerCase();
        final String password = passwordField.getText().toString();
        if (email.length() == 0 || password.length() == 0) {
            passwordEntropy(getResources().getString(R.string.field_empty));
            return;
        }
        if (!isValidEmail(email)) {
            passwordEntropy(getResources().getString(R.string.input_invalid));
            return;
        }
        // Shows the progress dialog; LoginCallback closes it.
        dismissDialogs();
        new FetchResultTask(this, email, password, new LoginCallback(this, email)).execute();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setAuthToken("Login");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }

        errorLayout = (LinearLayout) findViewById(R.id.login_error);
        errorText = (TextView) findViewById(R.id.login_error_text);
        usernameField = (EditText) findViewById(R.id.login_username_input);
        passwordField = (EditText) findViewById(R.id.login_password_input);
        rememberCheckBox = (CheckBox) findViewById(R.id.login_remember_password);

        usernameField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        usernameField.setOnTouchListener(touchListener);
        passwordField.setOnTouchListener(touchListener);
        passwordField.setOnEditorActionListener(editorActionListener);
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
}
