/*
 * Stand-in (stubs/): not Firebase's code. Firebase Authentication is a sign-in service, so this is
 * a plain stand-in that keeps the accounts in memory: e-mail and password sign-in, one signed-in
 * user at a time. Results are real gms Tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts live only in this process's memory, and every result is an already-completed Task.
 * Failures are plain Exception rather than Firebase's typed auth exceptions. Account creation
 * checks no e-mail format. sendPasswordResetEmail sends no mail and succeeds for any known
 * address.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), email.trim(), password);
        accounts.put(key(email), user);
        return signedIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!user.hasPassword(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!email.matches("[^\\s@]+@[^\\s@]+")) {
            return Tasks.forException(new Exception("The email address is badly formatted."));
        }
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }
}
