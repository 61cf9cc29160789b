// Stand-in for Firebase Realtime Database: an immutable copy of the data at a location.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }
}
