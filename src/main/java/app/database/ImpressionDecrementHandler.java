/*
 * Moves this device's single vote between three counters stored in a Firebase Realtime Database
 * node. doTransaction takes one off the slot remembered under the preference key app_rating_12 and
 * adds one to the slot given by the owning ImpressionSyncTask's requestId. onComplete then records
 * that requestId as the remembered slot.
 */
package app.database;

import com.ixvivio.k20.data.ImpressionTotalModel;

import app.support.Prefs;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

public class ImpressionDecrementHandler implements Transaction.Handler {
    public final ImpressionSyncTask owner;

    public ImpressionDecrementHandler(ImpressionSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public Transaction.Result doTransaction(MutableData requestContext) {
        ImpressionTotalModel localImpressionModel = (ImpressionTotalModel)
                requestContext.getValue(ImpressionTotalModel.class);
        // A null model means no value is present at the node; the data is passed back unchanged
        // rather than writing a new model.
        if (localImpressionModel == null) {
            return Transaction.success(requestContext);
        }

        String key_temp = "app_rating_" + String.valueOf(12);
        int savedImpressionId = Prefs.getInt(key_temp, 0);
        // Each decrement is guarded by a check for more than zero, so a counter never goes
        // negative. Example: with remembered slot 2 and requestId 3, impression2 goes from 5 to 4
        // and impression3 from 0 to 1. With no remembered slot (the default 0), only the increment
        // happens.
        if (savedImpressionId == 1) {
            if (localImpressionModel.impression1 > 0) {
                localImpressionModel.impression1 -= 1;
            }
        } else if (savedImpressionId == 2) {
            if (localImpressionModel.impression2 > 0) {
                localImpressionModel.impression2 -= 1;
            }
        } else if (savedImpressionId == 3) {
            if (localImpressionModel.impression3 > 0) {
                localImpressionModel.impression3 -= 1;
            }
        }
        // A requestId outside 1 to 3 adds to no slot; it is saved once the transaction commits.
        // increment new
        if (owner.requestId == 1) {
            localImpressionModel.impression1++;
        }
        else if (owner.requestId == 2) {
            localImpressionModel.impression2++;
        }
        else if (owner.requestId == 3) {
            localImpressionModel.impression3++;
        }
        requestContext.setValue(localImpressionModel);
        return Transaction.success(requestContext);
    }

    @Override
    public void onComplete(DatabaseError event, boolean committed, DataSnapshot snapshot) {
        // Saved only once a model was counted and committed, so a rerun after a conflict still
        // takes the vote off the old slot.
        if (committed && snapshot.exists()) {
            Prefs.putInt("app_rating_" + String.valueOf(12), owner.requestId);
        }
    }
}
