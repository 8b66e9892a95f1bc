package com.example.lookaraiandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.lookaraiandroid.Objects.PracticePictures;
import com.example.lookaraiandroid.Objects.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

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
        start(email);
        return uid;
    }

    /** Signs in and starts the app, whose LoginActivity loads the Realm user from the database. */
    static void start(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        shadowOf(login).getNextStartedActivity();
    }

    /** Writes into the database stand-in, as the back office does. */
    static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /** Reads a value of the database stand-in. */
    static <T> T read(String path, Class<T> type) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return type.cast(value[0]);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
