/*
 * Stand-in (stubs/): not Firebase's code. A document of the in-memory FirebaseFirestore as it was
 * when the snapshot was taken: nested maps come as HashMap and lists as ArrayList.
 */
package com.google.firebase.firestore;

import com.google.firebase.ObjectTree;

import java.util.Map;

public class DocumentSnapshot {
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) ObjectTree.toTree(data);
    }

    public <T> T toObject(Class<T> valueType) {
        return ObjectTree.fromTree(data, valueType);
    }
}
