/*
 * Stand-in for Firebase Authentication (see FirebaseAuth): a signed-up account.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** No mail leaves this machine: the stand-in reports the mail as sent. */
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }
}
