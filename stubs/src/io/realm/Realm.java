/*
 * Stand-in (stubs/): not Realm's code. Realm's served package needs a native library that the JVM
 * cannot load, so this keeps the objects in memory, for as long as the process runs.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static final List<RealmObject> OBJECTS = new ArrayList<>();
    private static boolean initialized;

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call Realm.init(Context) before creating a Realm instance.");
        }
        return new Realm();
    }

    public void close() {
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getConstructor().newInstance();
            synchronized (OBJECTS) {
                OBJECTS.add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> objects = new ArrayList<>();
        synchronized (OBJECTS) {
            for (RealmObject object : OBJECTS) {
                if (clazz.isInstance(object)) {
                    objects.add(clazz.cast(object));
                }
            }
        }
        return new RealmQuery<>(objects);
    }
}
