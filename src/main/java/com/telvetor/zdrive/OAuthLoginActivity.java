/*
 * Shows a sign-in screen built on LoginActivity. onCreate inflates its own layout, puts a toolbar
 * with an up arrow and no title in place, and points the inherited error, username, password and
 * remember fields at this layout's views. It then fills the username with the e-mail extra and
 * attaches the inherited touch and editor-action listeners. The Back key and the toolbar's home
 * item both close the screen.
 */
package com.telvetor.zdrive;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sign-in screen for OAuth accounts; the e-mail passed in the intent is prefilled.
 */
public class OAuthLoginActivity extends LoginActivity {
    /**
     * Extra keys are prefixed with the package name, so the e-mail key reads
     * "com.telvetor.zdrive.Email".
     */
    private static final String packagePrefix10 = OAuthLoginActivity.class.getPackage().getName() + ".";
    /**
     * Callers put the e-mail under this key. A missing extra gives null, and setText(null) leaves
     * the username field empty.
     */
    public static final String emailExtra = packagePrefix10 + "Email";
    private Toolbar toolbar2;

    /**
     * Makes the layout's my_toolbar the action bar, with up navigation and an empty title. It has
     * to run after setContentView, because it looks the toolbar up by id.
     */
    private void handleNetworkChanged(){

        toolbar2 = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar2);
        if(getSupportActionBar()!= null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_login);

        setAuthToken("OauthLogin");

        handleNetworkChanged();


        // These inherited fields are bound only after setContentView, and they must be bound
        // before the listeners below are attached to them.
        errorLayout = findViewById(R.id.oauth_login_error);
        errorText = findViewById(R.id.oauth_login_error_text);
        usernameField = findViewById(R.id.oauth_login_username_input);
        passwordField = findViewById(R.id.oauth_login_password_input);
        rememberCheckBox = findViewById(R.id.oauth_login_remember_password);

        final String email = getIntent().getStringExtra(OAuthLoginActivity.emailExtra);
        usernameField.setText(email);
        usernameField.setOnTouchListener(touchListener);

        passwordField.setOnTouchListener(touchListener);
        passwordField.setOnEditorActionListener(editorActionListener);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // No menu items are added. Returning true still lets the toolbar's home item reach
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = true;

        // Back closes the screen at once and reports the key as handled. Every other key goes to
        // the superclass.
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
            // The toolbar's up arrow closes the screen, just as Back does.
            case android.R.id.home:
                finish();
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }
}
