// Stand-in for Firebase Firestore: a read of one document at one moment (data is null when it is missing).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** A fresh copy of the fields: whole numbers as Long, dates as Timestamp; null if missing. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) FirebaseFirestore.copy(data);
    }

    /**
     * Dots are part of one key here, while Firestore follows them into nested maps.
     */
    public Object get(String field) {
        return data == null ? null : FirebaseFirestore.copy(data.get(field));
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public String getString(String field) {
        return (String) get(field);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{id=" + id + ", data=" + data + "}";
    }
}
