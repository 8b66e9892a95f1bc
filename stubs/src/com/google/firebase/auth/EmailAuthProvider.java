/*
 * Stand-in (stubs/): not Firebase's code. Makes the credential of an e-mail and password account.
 */
package com.google.firebase.auth;

public class EmailAuthProvider {
    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
