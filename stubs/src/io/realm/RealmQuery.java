/*
 * Stand-in (stubs/): not Realm's code. A query on the objects of the in-memory Realm: equalTo
 * conditions joined by "and", groups of them joined by or().
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Realm rejects an unknown field name as soon as equalTo is called. Here the name fails only when
 * findFirst reads it from an object, so over no objects a wrong name goes unnoticed.
 */
public class RealmQuery<E extends RealmObject> {
    private final List<E> objects;
    private final List<List<String[]>> groups = new ArrayList<>();

    RealmQuery(List<E> objects) {
        this.objects = objects;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        groups.get(groups.size() - 1).add(new String[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public E findFirst() {
        for (E object : objects) {
            for (List<String[]> group : groups) {
                if (matches(object, group)) {
                    return object;
                }
            }
        }
        return null;
    }

    private static boolean matches(Object object, List<String[]> conditions) {
        for (String[] condition : conditions) {
            if (!Objects.equals(fieldValue(object, condition[0]), condition[1])) {
                return false;
            }
        }
        return true;
    }

    private static Object fieldValue(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }
}
