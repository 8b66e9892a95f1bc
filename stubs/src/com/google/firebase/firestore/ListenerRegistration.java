/*
 * Stand-in (stubs/): not Firebase's code. Stops a snapshot listener of the in-memory Firestore.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
