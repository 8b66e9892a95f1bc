/*
 * Stand-in (stubs/): not Firebase's code. Receives the snapshots of a document.
 */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
