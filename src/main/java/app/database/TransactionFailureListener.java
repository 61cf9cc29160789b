package app.database;

import app.support.Logger;
import d.d.b.a.n.e_2;

/**
 * Failures are only logged; the transaction is not retried.
 */
public final class TransactionFailureListener implements e_2 {
    @Override
    public void a(Exception e) {
        Logger.a("Transaction failure.", e);
    }
}
