/*
 * Drives the email sign-up screen on top of the sign-in base class. It binds the email and
 * password fields, checks the input locally, then runs a LookupTask given a SignUpResultHandler
 * built from this activity and the email. The static onSignUpSuccess and onSignUpError methods
 * route results to the private handlers. Success stores the email and a derived expiration date on
 * the inherited session and saves login state; failures become inline text in errorLayout or a
 * dialog. Facebook and Google sign-in come back through onActivityResult, which uses the inherited
 * signingIn and resolvingError flags to decide which flow to resume.
 */
package com.telvetor.zdrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import unnamed.AccountService;
import unnamed.ApiException;
import unnamed.AvatarPreviewTextWatcher;
import unnamed.ClearWarningTextWatcher;
import unnamed.HideWarningTouchListener;
import unnamed.LookupTask;
import unnamed.RequestParams;
import unnamed.SignInActivity;
import unnamed.EmailSignUpEditorActionListener;
import unnamed.SignUpResultHandler;
import unnamed.UserInfo;

public class SignUpActivity extends SignInActivity
{
    private Toolbar toolbar;
    public EditText passwordView;
    protected EditText emailView;
    public LinearLayout errorLayout;
    protected TextView emailError;
    public ImageView avatar;
    private final TextView.OnEditorActionListener editorActionListener = new EmailSignUpEditorActionListener(this);
    private final View.OnTouchListener touchListener = new HideWarningTouchListener(this);
    private final TextWatcher watcher = new AvatarPreviewTextWatcher(this);
    private final TextWatcher passwordWatcher = new ClearWarningTextWatcher(this);

    /**
     * Static bridges that let other classes reach the private result handlers; they add no logic
     * of their own.
     */
    public static void onSignUpSuccess(final SignUpActivity activity, final UserInfo session, final String email) {
        activity.processResponse(session, email);
    }

    public static void onSignUpError(final SignUpActivity activity, final Exception ex) {
        activity.handleSignInError(ex);
    }

    /**
     * The response's session id is the source of the expiration date: when present it is parsed,
     * shifted and stored on the inherited session. The email is stored and login state saved with
     * false before branching. Owners go to refreshRegistration, non-owners with a session id go to
     * clearLoginState, and a non-owner without one gets the generic error inline.
     */
    private void processResponse(final UserInfo session, final String email) {
        final String deviceId = session.getSessionId();
        if (deviceId != null && !deviceId.isEmpty()) {
            // An id that does not parse yields an empty string, and that empty string is still
            // stored as the expiration date.
            final String formatExpirationDate = this.formatExpirationDate(deviceId);
            this.session.setExpirationDate(formatExpirationDate);
        }
        this.session.setEmail(email);
        this.saveLoginState(session, Boolean.valueOf(false), email);
        if (session.isOwner()) {
            this.refreshRegistration();
        }
        else if (deviceId != null && !deviceId.isEmpty()) {
            this.clearLoginState();
        }
        else {
            this.passwordEntropy(this.getResources().getString(R.string.generic_error));
        }
    }
    
    /**
     * A server refusal (ApiException) shows its text inline: codes 1 and 2 map to fixed resource
     * strings, and every other code shows the exception's own message. Any other failure (none, or
     * no answer from the server) shows a dialog.
     */
    private void handleSignInError(final Exception ex) {
        if (ex instanceof ApiException) {
            String string = "";
            final ApiException ex2 = (ApiException)ex;
            switch (ex2.getErrorCode()) {
                case 1:
                    string = this.getResources().getString(R.string.signup_error_code_1);
                    break;
                case 2:
                    string = this.getResources().getString(R.string.signup_error_code_2);
                    break;
                default:
                    string = ex2.getMessage();
                    break;
            }
            this.passwordEntropy(string);
        }
        else {
            this.showErrorDialog(this.getResources().getString(R.string.operation_failed_with_server), this.getResources().getString(R.string.generic_error), -1);
        }
    }
    
    /**
     * Parses s with the input pattern from resources and reformats the shifted date with the
     * output pattern. A ParseException is only printed, so bad input returns an empty string
     * instead of throwing.
     */
    private String formatExpirationDate(final String s) {
        final String string = this.getResources().getString(R.string.date_format_input);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(string);
        Date parse = null;
        try {
            parse = simpleDateFormat.parse(s);
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
        String string2 = "";
        if (parse != null) {
            final Calendar instance = Calendar.getInstance();
            instance.setTime(parse);
            // three days after the parsed date
            instance.add(5, 3);
            // Calendar carries overflow into the next month, so a parsed 30 January comes out as 2
            // February.
            string2 = new SimpleDateFormat(this.getResources().getString(R.string.date_format_output)).format(instance.getTime());
        }
        return string2;
    }
    
    /**
     * Uses the layout's Toolbar as the action bar, with the Up arrow and an empty title; the setup
     * is skipped when no support action bar is available.
     */
    private void customizeActionBar() {
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setTitle("");
        }
    }
    
    /**
     * Validation errors, server refusals and the no-session case all land here. Nothing in this
     * class hides errorLayout again once it is shown.
     */
    @Override
    public void passwordEntropy(final String text) {
        this.emailError.setText(text);
        this.errorLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0 && resolvingError) {
            if (resultCode != -1) {
                resolvingError = false;
            }
            if (!this.apiClient.isConnecting()) {
                this.apiClient.connect();
            }
        }
        else {
            if (requestCode == 1000 && resultCode == -1) {
                final String string = intent.getExtras().getString("authtoken");
                final RequestParams requestParams = new RequestParams(string, accountName, false);
                requestParams.setSourceExtra(accountName);
                this.register(requestParams);
            }
            if (signingIn) {
                this.session2.onActivityResult(requestCode, resultCode, intent);
                // Clearing signingIn here is what lets onFacebookButtonClicked start another
                // login.
                signingIn = false;
            }
        }
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_signup);
        this.setAuthToken("SignUp");
        this.customizeActionBar();
        this.emailView = (EditText)this.findViewById(R.id.emailView);
        this.passwordView = (EditText)this.findViewById(R.id.passwordView);
        this.errorLayout = (LinearLayout)this.findViewById(R.id.errorLayout);
        this.emailError = (TextView)this.findViewById(R.id.errorView);
        this.avatar = (ImageView)this.findViewById(R.id.avatarView);
        // The two fields get different text watchers but share one touch listener. The keyboard
        // action on the password field goes to the editor action listener.
        this.emailView.addTextChangedListener(this.passwordWatcher);
        this.passwordView.addTextChangedListener(this.watcher);
        this.emailView.setOnTouchListener(this.touchListener);
        this.passwordView.setOnTouchListener(this.touchListener);
        this.passwordView.setOnEditorActionListener(this.editorActionListener);
        this.openMainKeepLogin();
        this.tryAutoLogin();
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }
    
    public void onFacebookButtonClicked(final View view) {
        // The signingIn guard ignores repeated taps until onActivityResult clears the flag.
        // Logging out first makes each tap start a fresh login that asks for the "email"
        // permission.
        if (!signingIn) {
            signingIn = true;
            final AccountService accountService = AccountService.getInstance();
            accountService.logOut();
            accountService.logIn(this, Collections.singletonList("email"));
        }
    }
    
    public void onGooglePlusButtonClicked(final View view) {
        // Sets the flag that the request-code-0 branch of onActivityResult checks when the sign-in
        // result returns.
        resolvingError = true;
        this.apiClient.signIn();
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // 16908332 is android.R.id.home, the Up arrow, which just closes the screen.
            case 16908332: {
                this.finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }
    
    public void onSignUpButtonClicked(final View view) {
        final String lowerCase = this.emailView.getText().toString().toLowerCase();
        final String string = this.passwordView.getText().toString();
        // An empty field shows field_empty. Both format checks must pass, otherwise input_invalid
        // is shown. On success, dialogs are dismissed, the task runs and the soft keyboard is
        // hidden.
        if (lowerCase.length() == 0 || string.length() == 0) {
            this.passwordEntropy(this.getResources().getString(R.string.field_empty));
            return;
        }
        if (this.isValidEmail(lowerCase) && this.isValidPasswordLength(string)) {
            this.dismissDialogs();
            new LookupTask(this, lowerCase, string, new SignUpResultHandler(this, lowerCase)).execute(new Void[0]);
            ((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            return;
        }
        this.passwordEntropy(this.getResources().getString(R.string.input_invalid));
    }
    
    public void onTermsOfUseButtonClicked(final View view) {
        final Intent intent = new Intent(this, TermsOfUseActivity.class);
        intent.putExtra("SIGN_IN", "SIGN_IN");
        this.startActivity(intent);
    }
}
