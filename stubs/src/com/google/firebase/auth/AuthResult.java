/*
 * Stand-in (stubs/): not Firebase's code. The result of a sign-in of the in-memory FirebaseAuth.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
