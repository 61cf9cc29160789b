// Stand-in for Firebase Realtime Database: one in-memory JSON-like tree per process; there is no server.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object root; // null, or a Map<String,Object> of plain values

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Listener callbacks run on the main thread, as with the real SDK. */
    void post(Runnable r) {
        mainHandler.post(r);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return ObjectMapper.toPlain(node);
    }

    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, ObjectMapper.toPlain(value));
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    /** Runs the handler on the caller's thread, retrying if the value changed meanwhile. */
    void runTransaction(List<String> path, Transaction.Handler handler) {
        DatabaseError error = null;
        boolean committed = false;
        try {
            for (int attempt = 0; ; attempt++) {
                if (attempt == 25) {
                    error = new DatabaseError("Transaction had too many retries");
                    break;
                }
                Object before = read(path);
                // The handler gets the stored value on its first call. The real SDK may first pass
                // a cached or null value, then retry once the server's value differs.
                Transaction.Result result = handler.doTransaction(new MutableData(read(path)));
                if (result == null) break; // aborted
                synchronized (this) {
                    if (Objects.equals(read(path), before)) {
                        write(path, result.value);
                        committed = true;
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            error = new DatabaseError("User code called from the Firebase Database runloop threw an exception: " + e);
        }
        final DatabaseError err = error;
        final boolean done = committed;
        final DataSnapshot current = new DataSnapshot(read(path));
        post(() -> handler.onComplete(err, done, current));
    }
}
