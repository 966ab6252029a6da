/*
 * Stand-in for the Firebase Realtime Database client: turns objects into the in-memory tree's
 * values and back. An object's properties are named after its public accessors less get, set or
 * is, with leading capitals lowered (getUserId and setUserId: "userId"; isIsPost: "isPost").
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {
    }

    /** The tree value of an object: String, Boolean, Long, Double, a map of them, or null. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> tree = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putIfPresent(tree, entry.getKey().toString(), toTree(entry.getValue()));
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
                        && !name.equals("getClass") && (name.startsWith("get") || name.startsWith("is"))) {
                    putIfPresent(tree, propertyName(method), toTree(invoke(method, value)));
                }
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    /** A new object of the type from a tree value, each key set through its property's setter. */
    static <T> T toObject(Object value, Class<T> type) {
        if (type.isInstance(value)) {
            return type.cast(copy(value));
        }
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + value + " to " + type.getName());
        }
        T object;
        try {
            object = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " has no no-argument constructor", e);
        }
        Map<?, ?> map = (Map<?, ?>) value;
        for (Method method : type.getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterCount() == 1) {
                Object child = map.get(propertyName(method));
                if (child != null) {
                    invoke(method, object, convert(child, method.getParameterTypes()[0]));
                }
            }
        }
        return object;
    }

    /** A deep copy, so that a snapshot never changes with the tree. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
        }
        return type.isPrimitive() ? value : toObject(value, type);
    }

    private static String propertyName(Method method) {
        String name = method.getName();
        char[] chars = name.substring(name.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static void putIfPresent(Map<String, Object> tree, String key, Object value) {
        if (value != null) {
            tree.put(key, value);
        }
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
