package app.database;

import d.d.d.h.N;
import d.d.d.h.h_2;
import d.d.d.h.r;

/**
 * Runs inside a transaction on N and hands the stored mode to ImageDatabase.adjustUsesCount; the
 * result is always null.
 */
public final class DatabaseTaskCallback implements N.a_2 {
    private final h_2 store;
    private final int mode;

    public DatabaseTaskCallback(h_2 store, int mode) {
        this.store = store;
        this.mode = mode;
    }

    @Override
    public final Object a(N transaction) throws r {
        ImageDatabase.adjustUsesCount(this.store, this.mode, transaction);
        return null;
    }
}
