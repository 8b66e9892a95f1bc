/*
 * Stand-in (stubs/): not Firebase's code. Receives the data at a path of the in-memory database.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
