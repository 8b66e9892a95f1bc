/*
 * Stand-in (stubs/): not Firebase's code. The mapping that the stand-ins of the Realtime Database
 * and Cloud Firestore share: objects go into a tree of maps, lists and plain values by their public
 * getters, and come back out through their setters, or the field behind a getter, with unknown
 * keys ignored. Jackson does the work.
 */
package com.google.firebase;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObjectTree {
    /** Members of Android or Firebase types (a Drawable, a DatabaseReference) are runtime objects, not data. */
    private static final JacksonAnnotationIntrospector RUNTIME_TYPES_IGNORED = new JacksonAnnotationIntrospector() {
        @Override
        public Boolean isIgnorableType(AnnotatedClass type) {
            String name = type.getRawType().getName();
            return name.startsWith("android.") || name.startsWith("com.google.firebase.") ? Boolean.TRUE : super.isIgnorableType(type);
        }
    };
    private static final ObjectMapper WRITER = JsonMapper.builder()
            .annotationIntrospector(RUNTIME_TYPES_IGNORED)
            .visibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE)
            .serializationInclusion(JsonInclude.Include.NON_NULL)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .build();
    private static final ObjectMapper READER = JsonMapper.builder()
            .annotationIntrospector(RUNTIME_TYPES_IGNORED)
            .visibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .visibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.ANY)
            .enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .build();

    private ObjectTree() {
    }

    /** The tree form of a value: maps as HashMap, lists as ArrayList, no null entries. */
    public static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return value instanceof Double || value instanceof Float ? (Object) ((Number) value).doubleValue()
                    : (Object) ((Number) value).longValue();
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toTree(item));
            }
            return list;
        }
        return toTree(WRITER.convertValue(value, Object.class));
    }

    /** The tree mapped onto the given class; null stays null. */
    public static <T> T fromTree(Object tree, Class<T> valueType) {
        return tree == null ? null : READER.convertValue(tree, valueType);
    }

    /** A tree read from a JSON file on the class path (the seed data in stubs/data). */
    public static Object load(String resource) {
        try (InputStream in = ObjectTree.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : toTree(READER.readValue(in, Object.class));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }
}
