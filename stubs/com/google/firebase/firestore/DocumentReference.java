// Stand-in for Firebase Firestore: one document of a top-level collection in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Reads and writes go straight to the process-wide in-memory map, and a snapshot listener is
 * always called with a null error, unlike Firestore, which can report errors to listeners.
 */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the whole document with a Map or a plain object's properties. */
    public Task<Void> set(Object data) {
        firestore.write(collection, id, FirebaseFirestore.encodeDocument(data));
        return FirebaseFirestore.done(null, null);
    }

    /** Changes one field; fails with NOT_FOUND when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        boolean found = applyUpdate(field, FirebaseFirestore.encode(value));
        return FirebaseFirestore.done(null, found ? null : notFound(this));
    }

    public Task<Void> delete() {
        firestore.write(collection, id, null);
        return FirebaseFirestore.done(null, null);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.done(snapshot(), null);
    }

    /** Delivers the document at once, then again after every write that changes it. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Watch watch = new Watch(listener);
        firestore.watch(watch);
        return watch;
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(id, firestore.read(collection, id));
    }

    /**
     * The field name becomes one literal top-level key, so a dotted name such as a.b is not split
     * into nested fields, unlike Firestore's update, which reads dots as a field path.
     */
    boolean applyUpdate(String field, Object encodedValue) {
        synchronized (firestore) {
            Map<String, Object> current = firestore.read(collection, id);
            if (current == null) return false;
            Map<String, Object> changed = new LinkedHashMap<>(current);
            changed.put(field, encodedValue);
            firestore.write(collection, id, changed);
            return true;
        }
    }

    static FirebaseFirestoreException notFound(DocumentReference ref) {
        return new FirebaseFirestoreException("No document to update: " + ref.collection + "/" + ref.id,
                FirebaseFirestoreException.Code.NOT_FOUND);
    }

    private final class Watch implements Runnable, ListenerRegistration {
        private final EventListener<DocumentSnapshot> listener;
        private volatile boolean removed;
        private DocumentSnapshot last;

        Watch(EventListener<DocumentSnapshot> listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            DocumentSnapshot now = snapshot();
            if (last != null && Objects.equals(last.data, now.data)) return;
            last = now;
            FirebaseFirestore.post(() -> {
                if (!removed) listener.onEvent(now, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            firestore.unwatch(this);
        }
    }
}
