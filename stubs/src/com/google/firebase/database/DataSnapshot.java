/*
 * Stand-in (stubs/): not Firebase's code. The data at one path of the in-memory Realtime Database,
 * as it was when the snapshot was taken.
 */
package com.google.firebase.database;

import com.google.firebase.ObjectTree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public <T> T getValue(Class<T> valueType) {
        return ObjectTree.fromTree(value, valueType);
    }

    /** Children in the database's order: keys that are whole numbers first, by number, then by name. */
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                keys.add((String) key);
            }
        } else if (value instanceof List) {
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                keys.add(String.valueOf(i));
            }
        }
        keys.sort(Comparator.comparing((String key) -> !key.matches("\\d{1,9}"))
                .thenComparing(key -> key.matches("\\d{1,9}") ? Integer.parseInt(key) : 0)
                .thenComparing(Comparator.naturalOrder()));
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : keys) {
            Object child = FirebaseDatabase.childOf(value, key);
            if (child != null) {
                children.add(new DataSnapshot(path + "/" + key, child));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        long count = 0;
        for (DataSnapshot ignored : getChildren()) {
            count++;
        }
        return count;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
