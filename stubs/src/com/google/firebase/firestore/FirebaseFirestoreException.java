/*
 * Stand-in (stubs/): not Firebase's code. The in-memory Firestore never fails a listener, so none
 * is made; the type is what the listeners name.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    FirebaseFirestoreException(String message) {
        super(message);
    }
}
