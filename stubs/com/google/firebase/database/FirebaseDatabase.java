/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry here, and its
 * server can't be had). A small working replacement: one in-memory tree per process, no network.
 * Values are String, Boolean, Long, Double or a Map of them; listeners are told of the nodes they
 * watch on the main thread, after the call that changed them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A key that sorts after every key this process pushed before. */
    synchronized String pushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format("-%015d", lastPushTime);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return Values.copy(node);
    }

    /** Writes each value (already converted; null removes) at its path, then tells listeners. */
    synchronized void write(Map<List<String>, Object> values) {
        for (Map.Entry<List<String>, Object> entry : values.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
        for (Registration registration : registrations) {
            registration.deliverIfChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        // Walk down, remembering each map, so empty parents can be dropped after a removal.
        List<Map<String, Object>> maps = new ArrayList<>();
        Map<String, Object> node = root;
        for (String segment : path.subList(0, path.size() - 1)) {
            maps.add(node);
            Object child = node.get(segment);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new TreeMap<String, Object>();
                node.put(segment, child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
            for (int i = maps.size() - 1; i >= 0 && node.isEmpty(); i--) {
                maps.get(i).remove(path.get(i));
                node = maps.get(i);
            }
        } else {
            node.put(last, value);
        }
    }

    synchronized void addRegistration(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        registration.deliver(read(path));
    }

    synchronized void removeRegistration(List<String> path, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.path.equals(path) && registration.listener == listener) {
                registration.removed = true;
                it.remove();
            }
        }
    }

    private final class Registration {
        private final List<String> path;
        private final ValueEventListener listener;
        private Object lastValue;
        private volatile boolean removed;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void deliverIfChanged() {
            Object value = read(path);
            if (!Objects.equals(value, lastValue)) {
                deliver(value);
            }
        }

        void deliver(Object value) {
            lastValue = value;
            DataSnapshot snapshot = new DataSnapshot(value);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }
}
