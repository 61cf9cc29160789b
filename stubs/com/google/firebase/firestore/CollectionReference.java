// Stand-in for Firebase Firestore: a top-level collection of the in-memory store; also a query over all of it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection, documentPath);
    }

    /** Stores the data as a new document with a random 20-character id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document(FirebaseFirestore.newId());
        ref.set(data);
        return FirebaseFirestore.done(ref, null);
    }
}
