/*
 * Stand-in (stubs/): not Firebase's code. A collection of the in-memory FirebaseFirestore.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * get() returns an already-completed Task listing only documents held in this process.
 */
public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    public DocumentReference document() {
        return document(firestore.newId());
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document();
        firestore.write(reference.path, data);
        return Tasks.forResult(reference);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(firestore.readCollection(path)));
    }
}
