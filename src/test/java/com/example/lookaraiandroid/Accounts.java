package com.example.lookaraiandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.lookaraiandroid.Objects.PracticePictures;
import com.example.lookaraiandroid.Objects.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;

import java.util.UUID;

/** Accounts as RegisterActivity leaves them, for the tests. */
final class Accounts {
    static final String PASSWORD = "geheim123";

    private Accounts() {
    }

    static String uniqueEmail() {
        return "speler" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** The auth account and Users/UserData/{uid}, signed out again; returns the uid. */
    static String create(String email, String name) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        String uid = FirebaseAuth.getInstance().getUid();
        FirebaseDatabase.getInstance().getReference("Users").child("UserData").child(uid)
                .setValue(new User(uid, name, "Jansen", "01/01/1990", 1, email, "0612345678", "Nederland",
                        "Utrecht", "1234AB", "Dorpsstraat 1", new PracticePictures(30, 0, "0")));
        FirebaseAuth.getInstance().signOut();
        idle();
        return uid;
    }

    /** A new account, signed in, started as the app starts: LoginActivity loads its Realm user; returns the uid. */
    static String signedIn(String email, String name) {
        String uid = create(email, name);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        shadowOf(login).getNextStartedActivity();
        return uid;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
