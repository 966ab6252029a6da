/*
 * Stand-in for the Firebase Realtime Database client: an immutable copy of one node of the
 * in-memory tree of FirebaseDatabase (see there).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** The children in key order; none for a leaf or an absent node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /** String, Boolean, Long, Double or Map; null for an absent node. */
    public Object getValue() {
        return Values.copy(value);
    }

    /** The node as a new object of that class, or null for an absent node. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : Values.toObject(value, valueType);
    }
}
