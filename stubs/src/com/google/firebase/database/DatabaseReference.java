/*
 * Stand-in (stubs/): not Firebase's code. A path in the in-memory Realtime Database of
 * FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * child accepts any characters, where Firebase rejects '.', '#', '$', '[' and ']'. Completion
 * listeners always get a null error, after a write that has already been applied.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.normalize(path + "/" + pathString));
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.write(path, value);
        database.post(() -> listener.onComplete(null, this));
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.write(FirebaseDatabase.normalize(path + "/" + entry.getKey()), entry.getValue());
        }
        database.post(() -> listener.onComplete(null, this));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
