/*
 * Stand-in (stubs/): not Firebase's code. A small working in-memory Cloud Firestore: collections
 * and documents with generated ids, add, set, delete and get, and snapshot listeners that fire at
 * once and on each change of their document, on the main looper. It starts the payment back end's
 * stand-in (paymentbackend.PaymentBackend) on each document written.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.ObjectTree;

import paymentbackend.PaymentBackend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps documents by full path in a single in-memory TreeMap that is lost when the process ends,
 * unlike Firestore, which keeps them on its server; listeners are posted a snapshot on the main
 * looper when they register and after each write to their path.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARACTERS.charAt(random.nextInt(ID_CHARACTERS.length())));
        }
        return id.toString();
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object data) {
        if (data == null) {
            documents.remove(path);
        } else {
            Object tree = ObjectTree.toTree(data);
            documents.put(path, tree == null ? new HashMap<>() : (Map<String, Object>) tree);
        }
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(listeners.getOrDefault(path, new ArrayList<>()))) {
            notify(path, listener);
        }
        if (data != null) {
            Map<String, Object> written = documents.get(path);
            mainHandler.post(() -> PaymentBackend.getInstance().documentWritten(path, new DocumentReference(this, path), written));
        }
    }

    synchronized DocumentSnapshot read(String path) {
        return new DocumentSnapshot(path, documents.get(path));
    }

    /** The documents directly in a collection, by id. */
    synchronized List<DocumentSnapshot> readCollection(String collectionPath) {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(collectionPath + "/").entrySet()) {
            if (!entry.getKey().startsWith(collectionPath + "/")) {
                break;
            }
            if (!entry.getKey().substring(collectionPath.length() + 1).contains("/")) {
                result.add(new DocumentSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return result;
    }

    synchronized ListenerRegistration listen(String path, EventListener<DocumentSnapshot> listener) {
        listeners.computeIfAbsent(path, key -> new ArrayList<>()).add(listener);
        notify(path, listener);
        return () -> {
            synchronized (FirebaseFirestore.this) {
                listeners.get(path).remove(listener);
            }
        };
    }

    private void notify(String path, EventListener<DocumentSnapshot> listener) {
        DocumentSnapshot snapshot = read(path);
        mainHandler.post(() -> {
            synchronized (FirebaseFirestore.this) {
                if (!listeners.get(path).contains(listener)) {
                    return;
                }
            }
            listener.onEvent(snapshot, null);
        });
    }
}
