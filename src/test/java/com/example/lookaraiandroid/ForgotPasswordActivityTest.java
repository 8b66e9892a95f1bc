/*
 * Checks the password-reset screen. A known address gets the sent dialog, a malformed one a format
 * message and an unknown one an error dialog, and Back closes the screen.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /**
     * Types the address, presses reset and idles so the auth callback has shown its dialog before
     * the latest dialog is returned. Every call reuses the same activity.
     */
    private static AlertDialog reset(ForgotPasswordActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.ResetPasswordActivityEmailEditText)).setText(email);
        activity.findViewById(R.id.ResetPasswordActivityResetButton).performClick();
        Accounts.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void resetMailIsSentForAnAccountAndRefusedOtherwise() {
        String email = Accounts.uniqueEmail();
        Accounts.create(email, "Tamsin");
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        AlertDialog sent = reset(activity, email);
        assertEquals(activity.getString(R.string.a177), shadowOf(sent).getTitle().toString());
        assertEquals(activity.getString(R.string.a178), shadowOf(sent).getMessage().toString());
        // A known address with a trailing space still gets the sent message.
        assertEquals(activity.getString(R.string.a178), shadowOf(reset(activity, email + " ")).getMessage().toString());

        assertEquals(activity.getString(R.string.a179), shadowOf(reset(activity, "tamsin@")).getMessage().toString());

        AlertDialog unknown = reset(activity, Accounts.uniqueEmail());
        assertEquals(activity.getString(R.string.a70), shadowOf(unknown).getTitle().toString());
        // The unknown-account message is only checked to be non-empty, since its text comes from
        // the auth error.
        assertTrue(shadowOf(unknown).getMessage().length() > 0);

        activity.findViewById(R.id.ResetPasswordActivityBackButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
