package com.telvetor.zdrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

/**
 * Tells the user where the password-reset mail went. The session has already ended, so leaving
 * this screen goes back to the landing page.
 */
public class ResetPasswordConfirmActivity extends BaseActivity {
    private static final String packagePrefix = ResetPasswordConfirmActivity.class.getPackage().getName() + ".";
    public static final String EXTRA_EMAIL = packagePrefix + "Email";

    private Toolbar toolbar;

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.EXTRA_LOGOUT_DUE_TO_TIMEOUT, false);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_confirm);
        setAuthToken("ResetPasswordConfirm");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String email = getIntent().getStringExtra(EXTRA_EMAIL);
        ((TextView) findViewById(R.id.resetPasswordConfirmEmailText)).setText(email);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onSignInButtonClicked(View view) {
        openMain();
    }
}
