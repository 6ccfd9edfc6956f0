/*
 * Shows the terms-of-use layout with an Up arrow in the toolbar. Both the Up arrow and the back
 * key simply finish the activity, returning to whatever started it.
 */
package com.telvetor.zdrive;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

public class TermsOfUseActivity extends BaseActivity
{
    private Toolbar toolbar;
    
    /**
     * Must run after setContentView so that R.id.toolbar exists; onCreate keeps that order.
     */
    private void setupToolbar() {
        this.toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    
    @Override // com.telvetor.zdrive.BaseActivity
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_terms_of_use);
        this.setAuthToken("TermsAndConditions");
        this.setupToolbar();
    }
    
    @Override // com.telvetor.zdrive.BaseActivity
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }
    
    @Override // com.telvetor.zdrive.BaseActivity
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK, which is consumed and finishes the screen; other keys go to
        // the base class.
        switch (n) {
            case 4: {
                this.finish();
                return true;
            }
            default: {
                return super.onKeyDown(n, keyEvent);
            }
        }
    }
    
    @Override // com.telvetor.zdrive.BaseActivity
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // android.R.id.home, the Up arrow.
            case 16908332: {
                this.finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }
}
