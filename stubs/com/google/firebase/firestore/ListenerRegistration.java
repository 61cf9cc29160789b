// Stand-in for Firebase Firestore: handle returned by addSnapshotListener; remove() stops deliveries.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
