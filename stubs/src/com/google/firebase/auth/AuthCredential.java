/*
 * Stand-in (stubs/): not Firebase's code. An e-mail and password that FirebaseUser.reauthenticate
 * checks.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
