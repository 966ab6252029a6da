/*
 * Stand-in for the Firebase Realtime Database client: a path in the in-memory tree of
 * FirebaseDatabase (see there).
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The reference at a path below this one; '/' separates its segments. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, append(pathString));
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces this node with the value; null removes it. */
    public Task<Void> setValue(Object value) {
        database.write(Collections.singletonMap(path, Values.toTree(value)));
        return Tasks.forResult(null);
    }

    /** Writes only the given children (keys may be paths), leaving the others as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            values.put(append(entry.getKey()), Values.toTree(entry.getValue()));
        }
        database.write(values);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addRegistration(path, listener);
        return listener;
    }

    /** Stops the listener added at this path; callbacks not yet run are dropped. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeRegistration(path, listener);
    }

    private List<String> append(String pathString) {
        List<String> result = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }
}
