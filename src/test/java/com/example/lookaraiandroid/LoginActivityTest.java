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
import com.example.lookaraiandroid.Objects.PracticePictures;
import com.example.lookaraiandroid.Objects.RealmUser;
import com.example.lookaraiandroid.Objects.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** An account as RegisterActivity leaves it: the auth account and Users/UserData/{uid}, signed out. */
    static String createAccount(String email, String name) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "geheim123");
        String uid = FirebaseAuth.getInstance().getUid();
        FirebaseDatabase.getInstance().getReference("Users").child("UserData").child(uid)
                .setValue(new User(uid, name, "Jansen", "01/01/1990", 1, email, "0612345678", "Nederland",
                        "Utrecht", "1234AB", "Dorpsstraat 1", new PracticePictures(30, 0, "0")));
        FirebaseAuth.getInstance().signOut();
        shadowOf(Looper.getMainLooper()).idle();
        return uid;
    }

    static String uniqueEmail() {
        return "speler" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    private LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.LoginUsernameEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.LoginPasswordEditText)).setText(password);
        activity.findViewById(R.id.LoginLoginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signedInUserGoesStraightToMainScreenWithRealmUserLoaded() {
        String email = uniqueEmail();
        String uid = createAccount(email, "Sanne");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "geheim123");

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNavigationBarActivity.class.getName(), next.getComponent().getClassName());
        RealmUser realmUser = new HulpFunctions().getRealmUser(uid, activity);
        assertNotNull(realmUser);
        assertEquals("Sanne", realmUser.getName());
        assertEquals(30, realmUser.getTotalPics());

        MainNavigationBarActivity main = Robolectric.buildActivity(MainNavigationBarActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sanne", ((TextView) main.findViewById(R.id.ProductsFragmentNameTextView)).getText().toString());
    }

    @Test
    public void signInWithEmailAndPasswordReachesMainScreen() {
        String email = uniqueEmail();
        createAccount(email, "Daan");

        LoginActivity activity = signIn(email, "geheim123");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNavigationBarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FirebaseAuth.getInstance().getUid(), FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void signInRejectsEmptyFieldsAndBadEmailBeforeAskingTheServer() {
        FirebaseAuth.getInstance().signOut();
        LoginActivity activity = signIn("", "geheim123");
        assertEquals(activity.getString(R.string.a20), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        signIn("speler@example.com", "");
        assertEquals(activity.getString(R.string.a20), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        signIn("geen-email", "geheim123");
        assertEquals(activity.getString(R.string.a24), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordOrUnknownAccountShowsTheReasonAndStays() {
        FirebaseAuth.getInstance().signOut();
        String email = uniqueEmail();
        createAccount(email, "Orla");

        LoginActivity activity = signIn(email, "verkeerd1");
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(activity.getString(R.string.a30)));
        assertTrue(toast, toast.length() > activity.getString(R.string.a30).length());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.LoginLoginButton).isEnabled());

        signIn(uniqueEmail(), "geheim123");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.a30)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
