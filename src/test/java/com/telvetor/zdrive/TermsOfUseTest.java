/*
 * Opens the terms of use from SignUpActivity and checks that a back key event closes the
 * TermsOfUseActivity that was started.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class TermsOfUseTest {

    @Test
    public void signUpOpensTheTermsAndBackClosesThem() throws Exception {
        StandIns.get();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.signUpTermsOfUseButton).performClick();
        // Reads the started intent straight from Robolectric's shadow, with no AppProcess restart
        // or wait in this test.
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), next.getComponent().getClassName());

        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class, next).setup().get();
        // Only a down event is sent, so the assertion relies on the screen finishing on key down,
        // not on the matching up event.
        terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(terms.isFinishing());
    }
}
