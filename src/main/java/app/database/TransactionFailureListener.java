/*
 * Logs a failed task's exception under the message "Transaction failure."
 */
package app.database;

import app.support.Logger;
import com.google.android.gms.tasks.OnFailureListener;

public final class TransactionFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        Logger.log("Transaction failure.", e);
    }
}
