/*
 * Tests the settings area for a signed-in user: the settings rows open their screens, logout signs
 * out, and the personal-info and change-password screens check input before saving. Each test
 * first signs in through Accounts. It then either reaches settings through the bottom bar of the
 * main screen or builds a settings screen directly. Clicks go through small helpers. opened
 * returns the class name of the screen a click started. save clicks, runs Accounts.idle and
 * returns the latest toast text. dialogMessage returns the latest alert dialog's message. Stored
 * values are then read back from Users/UserData/<uid>, from getRealmUser and by signing in again.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.MainApp.MainNavigationBarActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.ChangePassword.ChangePasswordActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.CurrentGames.CurrentGamesActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.HelpDesk.HelpDeskActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.Notifications.NotificationsActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.PersonalInfo.PersonalInfoActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.TermsAndConditions.TermsAndConditionsActivity;
import com.example.lookaraiandroid.MainApp.SettingsPage.WonPrizes.WonPrizesActivity;
import com.example.lookaraiandroid.Objects.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** The main screen of a signed-in user, switched to settings by the bottom bar. */
    private static MainNavigationBarActivity settings() {
        // Accounts.idle runs after the build and again after the tab switch, and the settings rows
        // are looked up only after both.
        MainNavigationBarActivity main = Robolectric.buildActivity(MainNavigationBarActivity.class).setup().get();
        Accounts.idle();
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNavigationView)).setSelectedItemId(R.id.settingsFragment);
        Accounts.idle();
        return main;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the screen its
     * own click started. It throws if the click started nothing.
     */
    private static String opened(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast, which may be one an earlier save showed if this click showed none;
     * callers that expect a dialog ignore this value.
     */
    private static String save(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Accounts.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogOutSignsOut() {
        Accounts.signedIn(Accounts.uniqueEmail(), "Jordan");
        MainNavigationBarActivity main = settings();

        assertEquals(WonPrizesActivity.class.getName(), opened(main, R.id.SettingsFragmentWonPrizesBackLayout));
        assertEquals(CurrentGamesActivity.class.getName(), opened(main, R.id.SettingsFragmentCurrentGamesBackLayout));
        assertEquals(PersonalInfoActivity.class.getName(), opened(main, R.id.SettingsFragmentPersonalInfoBackLayout));
        assertEquals(ChangePasswordActivity.class.getName(), opened(main, R.id.SettingsFragmentChangesPasswordBackLayout));
        assertEquals(HelpDeskActivity.class.getName(), opened(main, R.id.SettingsFragmentHelpDeskBackLayout));
        assertEquals(TermsAndConditionsActivity.class.getName(), opened(main, R.id.SettingsFragmentTermsAndConditionsBackLayout));

        // Logout first asks with an a96 dialog and acts only on the positive button.
        main.findViewById(R.id.SettingsFragmentLogoutTextView).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.a96), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Accounts.idle();

        // Confirming starts LoginActivity, finishes the main screen and leaves no current user.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A login screen started from that intent, with no current user, starts no further screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Accounts.idle();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void personalInfoChecksThenSavesWithThePassword() {
        String email = Accounts.uniqueEmail();
        String uid = Accounts.signedIn(email, "Benna");
        PersonalInfoActivity activity = open(PersonalInfoActivity.class);
        // The name field shows first and last name together, while the stored name checked below
        // keeps only the first.
        assertEquals("Benna Jansen", ((EditText) activity.findViewById(R.id.PersonalInfoActivityNameEditText)).getText().toString());
        assertEquals(email, ((EditText) activity.findViewById(R.id.PersonalInfoActivityEmailEditText)).getText().toString());

        // Failures come back in this order. Saving unchanged data gives a127, and an empty country
        // gives a20. A dashed number or a bare benna@ email gives a126. A valid new email without
        // the password gives a128.
        assertEquals(activity.getString(R.string.a127), save(activity, R.id.PersonalInfoActivitySaveButton));
        type(activity, R.id.PersonalInfoActivityCountryEditText, "");
        assertEquals(activity.getString(R.string.a20), save(activity, R.id.PersonalInfoActivitySaveButton));
        type(activity, R.id.PersonalInfoActivityCountryEditText, "België");
        type(activity, R.id.PersonalInfoActivityNumberEditText, "06-123");
        assertEquals(activity.getString(R.string.a126), save(activity, R.id.PersonalInfoActivitySaveButton));
        type(activity, R.id.PersonalInfoActivityNumberEditText, "0687654321");
        type(activity, R.id.PersonalInfoActivityEmailEditText, "benna@");
        assertEquals(activity.getString(R.string.a126), save(activity, R.id.PersonalInfoActivitySaveButton));
        String newEmail = Accounts.uniqueEmail();
        type(activity, R.id.PersonalInfoActivityEmailEditText, newEmail);
        assertEquals(activity.getString(R.string.a128), save(activity, R.id.PersonalInfoActivitySaveButton));
        // A wrong password is reported in a dialog (a125) rather than a toast, so the toast from
        // this save is ignored.
        type(activity, R.id.PersonalInfoActivityPasswordNumberEditText, "verkeerd1");
        save(activity, R.id.PersonalInfoActivitySaveButton);
        assertEquals(activity.getString(R.string.a125), dialogMessage());

        type(activity, R.id.PersonalInfoActivityPasswordNumberEditText, Accounts.PASSWORD);
        // With the right password the save shows a124.
        assertEquals(activity.getString(R.string.a124), save(activity, R.id.PersonalInfoActivitySaveButton));

        // The save reaches both the stored record and the getRealmUser copy.
        User stored = Accounts.read("Users/UserData/" + uid, User.class);
        assertEquals("België", stored.getCountry());
        assertEquals("0687654321", stored.getNumber());
        assertEquals(newEmail, stored.getEmail());
        assertEquals("Benna", stored.getName());
        assertEquals("België", new HulpFunctions().getRealmUser(uid, activity).getCountry());
        assertEquals(newEmail, new HulpFunctions().getRealmUser(uid, activity).getEmail());

        FirebaseAuth.getInstance().signOut();
        // The sign-in email changes too: the new address signs in with the same password and the
        // old one no longer does.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(newEmail, Accounts.PASSWORD).isSuccessful());
        assertTrue(!FirebaseAuth.getInstance().signInWithEmailAndPassword(email, Accounts.PASSWORD).isSuccessful());
    }

    @Test
    public void changePasswordChecksThenChangesIt() {
        String email = Accounts.uniqueEmail();
        Accounts.signedIn(email, "Zoe");
        ChangePasswordActivity activity = open(ChangePasswordActivity.class);
        int save = R.id.ChangePasswordActivitySaveButton;

        // Each save below fixes one problem and exposes the next. Empty new fields give a20. The
        // new password abcdef fails a21, which nieuw12345 passes. A repeat that differs gives a22.
        // A wrong old password gives a122.
        type(activity, R.id.ChangePasswordActivityOldPasswordEditText, Accounts.PASSWORD);
        save(activity, save);
        assertEquals(activity.getString(R.string.a20), dialogMessage());
        type(activity, R.id.ChangePasswordActivityNewPasswordEditText, "abcdef");
        type(activity, R.id.ChangePasswordActivityRepeatNewPasswordEditText, "abcdef");
        save(activity, save);
        assertEquals(activity.getString(R.string.a21), dialogMessage());
        type(activity, R.id.ChangePasswordActivityNewPasswordEditText, "nieuw12345");
        save(activity, save);
        assertEquals(activity.getString(R.string.a22), dialogMessage());
        type(activity, R.id.ChangePasswordActivityRepeatNewPasswordEditText, "nieuw12345");
        type(activity, R.id.ChangePasswordActivityOldPasswordEditText, "verkeerd1");
        save(activity, save);
        assertEquals(activity.getString(R.string.a122), dialogMessage());

        type(activity, R.id.ChangePasswordActivityOldPasswordEditText, Accounts.PASSWORD);
        // The successful change reports a123 as a toast and leaves the save button enabled.
        assertEquals(activity.getString(R.string.a123), save(activity, save));
        assertTrue(activity.findViewById(save).isEnabled());

        FirebaseAuth.getInstance().signOut();
        // Signing in again with the new password proves the account's password changed.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "nieuw12345").isSuccessful());
    }

    @Test
    public void infoScreensOpenAndTheirBackButtonsClose() {
        HelpDeskActivity helpDesk = open(HelpDeskActivity.class);
        helpDesk.findViewById(R.id.HelpDeskActivityBackButton).performClick();
        assertTrue(helpDesk.isFinishing());

        TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class);
        // The terms page loads an https address into its WebView.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.BrowserActivityWebView)).getLastLoadedUrl().startsWith("https://"));
        terms.findViewById(R.id.TermsAndConditionsActivityBackButton).performClick();
        assertTrue(terms.isFinishing());

        NotificationsActivity notifications = open(NotificationsActivity.class);
        notifications.findViewById(R.id.NotificationActivityBackButton).performClick();
        assertTrue(notifications.isFinishing());
    }
}
