// Stand-in for Firebase Firestore: reads and buffered field updates inside runTransaction. The store stays
// locked while the function runs, so reads are current; the updates apply together when it returns.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final List<DocumentReference> refs = new ArrayList<>();
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    Transaction() {
    }

    /**
     * Reads after updates are allowed here; Firestore transactions require every read before any
     * write.
     */
    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.snapshot();
    }

    public Transaction update(DocumentReference documentRef, String field, Object value) {
        refs.add(documentRef);
        fields.add(field);
        values.add(FirebaseFirestore.encode(value));
        return this;
    }

    /** Fails as a whole, changing nothing, if a document to update does not exist. */
    void commit() throws FirebaseFirestoreException {
        for (DocumentReference ref : refs) {
            if (!ref.snapshot().exists()) throw DocumentReference.notFound(ref);
        }
        for (int i = 0; i < refs.size(); i++) refs.get(i).applyUpdate(fields.get(i), values.get(i));
    }
}
