/*
 * Stand-in (stubs/): not Firebase's code. An account of the in-memory FirebaseAuth.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * updatePassword and updateEmail never ask for a recent sign-in, as Firebase can. updateEmail
 * checks no address format. Every result is an already-completed Task, with plain Exception
 * failures.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    private String password;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    boolean hasPassword(String password) {
        return this.password.equals(password);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (!FirebaseAuth.key(credential.email).equals(FirebaseAuth.key(email)) || !hasPassword(credential.password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String newPassword) {
        if (newPassword.length() < 6) {
            return Tasks.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        password = newPassword;
        return Tasks.forResult(null);
    }

    public Task<Void> updateEmail(String newEmail) {
        FirebaseUser other = auth.accounts.get(FirebaseAuth.key(newEmail));
        if (other != null && other != this) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        auth.accounts.remove(FirebaseAuth.key(email));
        email = newEmail.trim();
        auth.accounts.put(FirebaseAuth.key(email), this);
        return Tasks.forResult(null);
    }
}
