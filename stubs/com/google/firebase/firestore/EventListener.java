// Stand-in for Firebase Firestore: receives snapshot-listener results on the main thread.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
