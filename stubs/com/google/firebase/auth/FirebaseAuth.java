// Stand-in for Firebase Authentication: anonymous sign-in only, kept in memory for the process;
// there is no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** Keeps the signed-in anonymous user if there is one, otherwise creates one with a new uid. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
            currentUser = new FirebaseUser(uid.toString());
        }
        // The task is already complete here; the real sign-in finishes later, after a server call.
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
