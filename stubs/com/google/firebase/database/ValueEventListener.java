/*
 * Stand-in for the Firebase Realtime Database client: told of a watched node's value.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
