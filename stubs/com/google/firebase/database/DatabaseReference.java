// Stand-in for Firebase Realtime Database: a location in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (segment.matches(".*[.#$\\[\\]\\x00-\\x1f\\x7f].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + pathString
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            childPath.add(segment);
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * Writes synchronously and returns a finished task, unlike the real SDK, whose task completes
     * only once the server confirms the write.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(database.read(path));
        database.post(() -> listener.onDataChange(snapshot));
    }

    public void runTransaction(Transaction.Handler handler) {
        database.runTransaction(path, handler);
    }
}
