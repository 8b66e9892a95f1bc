/*
 * Stand-in (stubs/): not Firebase's code. A small working in-memory Realtime Database: one tree of
 * paths, seeded at first use from database.json in stubs/data. Writes apply at once; completion
 * callbacks and listeners run on the main looper, and a live listener fires again whenever the
 * data at or below its path changes.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.ObjectTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Data lives only in this process, loaded from database.json at first use, and no security rules
 * apply, so onCancelled is never called. A write has already landed before its Task or callback is
 * returned. A live listener hears of a change only when the value read at its own path differs
 * from the one it last saw.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Watch> watches = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Watch {
        final String path;
        final ValueEventListener listener;
        Object lastValue;

        Watch(String path, ValueEventListener listener, Object lastValue) {
            this.path = path;
            this.listener = listener;
            this.lastValue = lastValue;
        }
    }

    private FirebaseDatabase() {
        root = ObjectTree.load("database.json");
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    static String normalize(String path) {
        StringBuilder result = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                result.append(result.length() == 0 ? "" : "/").append(part);
            }
        }
        return result.toString();
    }

    private static String[] parts(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String part : parts(path)) {
            node = childOf(node, part);
        }
        return node;
    }

    static Object childOf(Object node, String key) {
        if (node instanceof Map) {
            return ((Map<?, ?>) node).get(key);
        }
        if (node instanceof List && key.matches("\\d+")) {
            List<?> list = (List<?>) node;
            int index = Integer.parseInt(key);
            return index < list.size() ? list.get(index) : null;
        }
        return null;
    }

    synchronized void write(String path, Object value) {
        root = written(root, parts(path), 0, ObjectTree.toTree(value));
        for (Watch watch : new ArrayList<>(watches)) {
            Object now = read(watch.path);
            if (!Objects.equals(now, watch.lastValue)) {
                watch.lastValue = now;
                DataSnapshot snapshot = new DataSnapshot(watch.path, now);
                post(() -> watch.listener.onDataChange(snapshot));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object written(Object node, String[] parts, int index, Object value) {
        if (index == parts.length) {
            return value;
        }
        HashMap<String, Object> map = new HashMap<>();
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        } else if (node instanceof List) {
            List<Object> list = (List<Object>) node;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    map.put(String.valueOf(i), list.get(i));
                }
            }
        }
        Object child = written(map.get(parts[index]), parts, index + 1, value);
        if (child == null) {
            map.remove(parts[index]);
        } else {
            map.put(parts[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    synchronized void listen(String path, ValueEventListener listener, boolean live) {
        Object now = read(path);
        if (live) {
            watches.add(new Watch(path, listener, now));
        }
        DataSnapshot snapshot = new DataSnapshot(path, now);
        post(() -> listener.onDataChange(snapshot));
    }

    synchronized void unlisten(ValueEventListener listener) {
        watches.removeIf(watch -> watch.listener == listener);
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
