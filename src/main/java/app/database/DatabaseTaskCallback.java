package app.database;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;

/**
 * Runs inside a transaction and hands the stored mode to ImageDatabase.updateUsesInTransaction;
 * the result is always null.
 */
public final class DatabaseTaskCallback implements Transaction.Function {
    private final DocumentReference store;
    private final int mode;

    public DatabaseTaskCallback(DocumentReference store, int mode) {
        this.store = store;
        this.mode = mode;
    }

    @Override
    public final Object apply(Transaction transaction) throws FirebaseFirestoreException {
        ImageDatabase.updateUsesInTransaction(this.store, this.mode, transaction);
        return null;
    }
}
