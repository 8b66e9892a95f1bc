/*
 * Drives LoginActivity under Robolectric against accounts made through the Accounts helper, and
 * checks where each sign-in leads: straight to MainNavigationBarActivity with the RealmUser filled
 * in, or back to the form with an alert dialog or a toast. The signIn helper is the shared path
 * for the form tests: it builds a fresh activity, fills both fields, clicks login and drains the
 * main looper. Tests that expect no signed-in user call FirebaseAuth signOut first, because
 * FirebaseAuth.getInstance() may still hold the session of an earlier sign-in.
 */
package com.example.lookaraiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lookaraiandroid.HulpFunctions.HulpFunctions;
import com.example.lookaraiandroid.MainApp.MainNavigationBarActivity;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity signIn(String email, String password) {
        // Each call builds a new activity, so repeated calls share nothing on screen; only the
        // FirebaseAuth state and the latest dialog or toast carry over between them.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.LoginUsernameEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.LoginPasswordEditText)).setText(password);
        activity.findViewById(R.id.LoginLoginButton).performClick();
        // The click's results arrive as main-looper callbacks; without idling, the started
        // activity, dialog or toast would not yet be there to assert on.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signedInUserGoesStraightToMainScreenWithRealmUserLoaded() {
        String email = Accounts.uniqueEmail();
        String uid = Accounts.create(email, "Sanne");
        // The sign-in happens before the activity exists, so LoginActivity finds a current user on
        // startup and must skip the form.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, Accounts.PASSWORD);

        // Only setup() is timed: the 3-second bound checks that creating the activity does not
        // block the main thread while the user is loaded.
        long started = System.nanoTime();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue("the start screen must not hold up the main thread", System.nanoTime() - started < TimeUnit.SECONDS.toNanos(3));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNavigationBarActivity.class.getName(), next.getComponent().getClassName());
        // getRealmUser reads the local copy by uid; the name and the 30 total pictures must
        // already be stored there by the time the next activity has started.
        RealmUser realmUser = new HulpFunctions().getRealmUser(uid, activity);
        assertNotNull(realmUser);
        assertEquals("Sanne", realmUser.getName());
        assertEquals(30, realmUser.getTotalPics());

        // The main screen is built from the very intent LoginActivity started, so it sees the same
        // extras the app would pass.
        MainNavigationBarActivity main = Robolectric.buildActivity(MainNavigationBarActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sanne", ((TextView) main.findViewById(R.id.ProductsFragmentNameTextView)).getText().toString());
    }

    @Test
    public void signInWithEmailAndPasswordReachesMainScreen() {
        String email = Accounts.uniqueEmail();
        Accounts.create(email, "Daan");

        LoginActivity activity = signIn(email, Accounts.PASSWORD);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNavigationBarActivity.class.getName(), next.getComponent().getClassName());
        // Both sides come from FirebaseAuth, so this only holds when a user is signed in; with
        // none, getCurrentUser() would be null and the call would throw.
        assertEquals(FirebaseAuth.getInstance().getUid(), FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void signInRejectsEmptyFieldsAndBadEmailBeforeAskingTheServer() {
        FirebaseAuth.getInstance().signOut();
        // An empty email and an empty password both give the a20 message, while a value that is
        // not an email address gives a24.
        LoginActivity activity = signIn("", Accounts.PASSWORD);
        assertEquals(activity.getString(R.string.a20), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        signIn("speler@example.com", "");
        assertEquals(activity.getString(R.string.a20), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        signIn("geen-email", Accounts.PASSWORD);
        assertEquals(activity.getString(R.string.a24), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // These checks use the first activity; the later signIn calls made their own activities,
        // whose results are dropped. No sign-in reached FirebaseAuth, so no user is current.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordOrUnknownAccountShowsTheReasonAndStays() {
        FirebaseAuth.getInstance().signOut();
        String email = Accounts.uniqueEmail();
        Accounts.create(email, "Orla");

        LoginActivity activity = signIn(email, "verkeerd1");
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast must start with the a30 text and be longer than it, so a reason follows the
        // fixed prefix.
        assertTrue(toast, toast.startsWith(activity.getString(R.string.a30)));
        assertTrue(toast, toast.length() > activity.getString(R.string.a30).length());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The login button must be enabled again after a failed attempt so the user can retry.
        assertTrue(activity.findViewById(R.id.LoginLoginButton).isEnabled());

        // An email that was never created gets the same a30 prefix and leaves no user signed in.
        signIn(Accounts.uniqueEmail(), Accounts.PASSWORD);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.a30)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        String withoutUserData = Accounts.uniqueEmail();
        // This account is created straight through FirebaseAuth, not through Accounts.create as
        // the others are; signing in to it must show the a31 dialog and keep the form, with the
        // button enabled.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(withoutUserData, Accounts.PASSWORD);
        FirebaseAuth.getInstance().signOut();
        LoginActivity stays = signIn(withoutUserData, Accounts.PASSWORD);
        assertEquals(activity.getString(R.string.a31), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(stays).getNextStartedActivity());
        assertTrue(stays.findViewById(R.id.LoginLoginButton).isEnabled());
        // Signs out so the next test does not start with this account current.
        FirebaseAuth.getInstance().signOut();
    }
}
