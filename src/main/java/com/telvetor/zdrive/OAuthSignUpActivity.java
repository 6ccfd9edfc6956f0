/*
 * Finishes an account sign-up for a user who arrives from an OAuth provider, or links an account
 * when the bind flag is set. onCreate reads the provider flag, the bind flag, the access token,
 * the user ID and the e-mail from the intent. It wires the password field to its watcher and
 * listeners, and picks the description, encouragement and button texts from the two flags.
 * onSignUpButtonClicked checks the input and then runs a FetchListTask whose OAuthSignUpCallback
 * answers through the static onSignUpSuccess. That method stores the account data and opens
 * NASListActivity. The static accessors give those helper objects the private state they need.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.FetchListTask;
import unnamed.InputPreviewWatcher;
import unnamed.OAuthSignUpCallback;
import unnamed.RequestParams;
import unnamed.SignUpEditorActionListener;
import unnamed.TouchHideListener;
import unnamed.UserInfo;

public class OAuthSignUpActivity extends SignUpActivity {
    private static final String packagePrefix11 = OAuthSignUpActivity.class.getPackage().getName() + ".";

    /**
     * All extra keys are package-prefixed, for example "com.telvetor.zdrive.AccessToken".
     */
    public static final String fromFacebookExtra = packagePrefix11 + "FromFacebook";
    public static final String emailExtra = packagePrefix11 + "Email";
    public static final String userIdExtra = packagePrefix11 + "UserID";
    public static final String accessTokenExtra = packagePrefix11 + "AccessToken";
    /**
     * Both boolean extras default to false when absent. A plain launch is therefore treated as a
     * fresh sign-up through a provider other than Facebook.
     */
    public static final String shouldBindExtra = packagePrefix11 + "ShouldBind";

    private String userId;
    private String email;
    private String accessToken;
    private boolean fromFacebook;
    private boolean shouldBind;

    /**
     * These helpers are created during field initialisation and keep a reference to this activity.
     */
    private final EditText.OnEditorActionListener editorActionListener2 = new SignUpEditorActionListener(OAuthSignUpActivity.this);

    private EditText inputField;
    private LinearLayout errorLayout2;
    private TextView errorText2;
    private Button signUpButton;
    private ImageView iconView;
    private final View.OnTouchListener touchListener2 = new TouchHideListener(this);

    private Toolbar toolbar3;
    private final TextWatcher textWatcher = new InputPreviewWatcher(this);

    /**
     * The session ID is parsed as a date using the pattern in resource _00. On success, three days
     * are added with Calendar.add, which rolls over month ends, so a parsed 30 April gives 3 May.
     * That date is formatted with pattern _00_1 and saved together with the e-mail. If parsing
     * fails, only a stack trace is printed and no e-mail or expiry is saved, but the login state
     * below is still saved.
     */
    private void onSignUpSuccess(UserInfo result2) {
        String now = result2.getSessionId();
        String format = getResources().getString(R.string.com_telvetor_zdrive_OAuthSignUpActivity_00);
        SimpleDateFormat formater = new SimpleDateFormat(format);
        Date oldDate = null;
        try {
            oldDate = formater.parse(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (oldDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(oldDate);
            cal.add(Calendar.DATE, 3);

            String outputFormat = getResources().getString(R.string.com_telvetor_zdrive_OAuthSignUpActivity_00_1);
            SimpleDateFormat sdf = new SimpleDateFormat(outputFormat);
            String dateString = sdf.format(cal.getTime());

            AccountInfo.saveEmail(email);
            AccountInfo.saveExpiryDate(dateString);

        }
        // The user is marked as owner before saveLoginState, so the stored state carries the flag.
        result2.setOwner(true);

        saveLoginState(result2, Boolean.valueOf(false), email);

        // The NAS list opens only after the login state has been saved.
        final Intent intent = new Intent(this, NASListActivity.class);
        startActivity(intent);

    }

    /**
     * Sets up the toolbar as in the login screen. Here the title from the theme or layout is left
     * unchanged.
     */
    private void handleNetworkChanged(){
        toolbar3 = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar3);
        if(getSupportActionBar()!= null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Shows the given message in the error banner and makes the banner visible. Each validation
     * failure in onSignUpButtonClicked reports through here.
     */
    @Override
    public void passwordEntropy(String passwordEntropyDialog) {




        errorText2.setText(passwordEntropyDialog);
        errorLayout2.setVisibility(View.VISIBLE);


    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_sign_up);
        setAuthToken("OAuthSignUp");

        handleNetworkChanged();

        final Intent intent = getIntent();
        fromFacebook = intent.getBooleanExtra(fromFacebookExtra, false);
        shouldBind = intent.getBooleanExtra(shouldBindExtra, false);
        // The token and user ID are kept as they are and sent later in the RequestParams.
        accessToken = intent.getStringExtra(accessTokenExtra);
        userId = intent.getStringExtra(userIdExtra);
        email = intent.getStringExtra(emailExtra);

        // The e-mail is only shown here. Validation and storage use the email field from the
        // intent, not this field's text.
        final EditText emailField = (EditText) findViewById(R.id.oauth_sign_up_username_input);
        emailField.setText(email);

        inputField = (EditText) findViewById(R.id.oauth_sign_up_password_input);
        errorLayout2 = (LinearLayout) findViewById(R.id.oauth_sign_up_error);
        errorText2 = (TextView) findViewById(R.id.oauth_sign_up_error_text);
        signUpButton = (Button) findViewById(R.id.oauth_sign_up_button);
        iconView = (ImageView) findViewById(R.id.oauth_sign_up_password_input_icon);
        inputField.addTextChangedListener(textWatcher);
        inputField.setOnTouchListener(touchListener2);
        inputField.setOnEditorActionListener(editorActionListener2);

        final TextView descriptionText = (TextView) findViewById(R.id.oauth_sign_up_description);
        final TextView accountText = (TextView) findViewById(R.id.oauth_sign_up_account_encouragement);

        // The provider flag picks the description. The encouragement text is set here only when
        // not binding, because the bind branch below overwrites it. For example, Facebook with
        // bind gives description _02, encouragement _09 and button _06.
        if (fromFacebook) {
            descriptionText.setText(getResources().getString(R.string.com_telvetor_zdrive_OAuthSignUpActivity_02));

            if (!shouldBind) {
                accountText.setText(getResources().getString(R.string.com_telvetor_zdrive_OAuthSignUpActivity_04));
            }
        } else {
            descriptionText.setText(getResources().getString(R.string.com_telvetor_zdrive_OAuthSignUpActivity_03));

            if (!shouldBind) {
                accountText.setText(getResources().getString(R.string.com_telvetor_zdrive_OAuthSignUpActivity_05));
            }
        }

        if (shouldBind) {
            accountText.setText(getResources().getString(R.string.com_telvetor_zdrive_OAuthSignUpActivity_09));

            signUpButton.setText(getResources().getString(R.string.com_telvetor_zdrive_OAuthSignUpActivity_06));
        } else {
            signUpButton.setText(getResources().getString(R.string.com_telvetor_zdrive_OAuthSignUpActivity_01));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = true;

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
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
                finish();
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }


    @Override
    public void onSignUpButtonClicked(final View view) {
        // The checks run in order and the first failure is shown: an empty password gives _12,
        // then a failed length check or a bad e-mail each give _08. A request is sent only when
        // all of them pass.
        final String password = inputField.getText().toString();

        if (password.length() == 0) {
            passwordEntropy(getResources().getString(R.string.com_telvetor_zdrive_SignUpActivity_12));
        }
        else if (!isValidPasswordLength(password)) {
            passwordEntropy( getResources().getString(R.string.com_telvetor_zdrive_SignUpActivity_08));
        }
        else if (!isValidEmail(email)) {
            passwordEntropy(getResources().getString(R.string.com_telvetor_zdrive_SignUpActivity_08));

        } else {
            dismissDialogs();

            // The request carries the token, the user ID and the provider flag. The password is
            // attached separately through setDestinationExtra.
            final RequestParams params = new RequestParams(accessToken,
                                                           userId, fromFacebook);
            params.setDestinationExtra(password);

            final FetchListTask task = new FetchListTask(this, params,
                                                         new OAuthSignUpCallback(this));

            // The task runs asynchronously. Its result arrives through OAuthSignUpCallback, not
            // here.
            task.execute();

            // The soft keyboard is hidden only when a request has been sent, so after a validation
            // error it stays open for correction.
            final InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onTermsOfUseButtonClicked(final View view) {
        final Intent intent = new Intent(this, TermsOfUseActivity.class);
        // The SIGN_IN extra tells the terms screen that it was opened from the OAuth sign-up flow.
        intent.putExtra("SIGN_IN", "OAUTH_SIGN_IN");
        startActivity(intent);
    }

    // Accessors used by the callback, the watcher and the touch listener
    public static void onSignUpSuccess(OAuthSignUpActivity activity, UserInfo result) {
        activity.onSignUpSuccess(result);
    }

    public static LinearLayout getErrorLayout(OAuthSignUpActivity activity) {
        return activity.errorLayout2;
    }

    public static boolean getShouldBind(OAuthSignUpActivity activity) {
        return activity.shouldBind;
    }

    public static EditText getInputField(OAuthSignUpActivity activity) {
        return activity.inputField;
    }

    public static ImageView getIconView(OAuthSignUpActivity activity) {
        return activity.iconView;
    }
}
