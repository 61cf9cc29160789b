/*
 * Reacts to a read of the impression node. When data exists, the vote is moved through an
 * ImpressionDecrementHandler transaction that reads requestId from this object. Otherwise a new
 * ImpressionTotalModel is written and ImageDatabase.sendImpressions is called with the same
 * requestId.
 */
package app.database;

import com.ixvivio.k20.data.ImpressionTotalModel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public final class ImpressionSyncTask implements ValueEventListener {
    public final DatabaseReference dataSource;
    public final int requestId;

    public ImpressionSyncTask(DatabaseReference dataSource, int requestId) {
        this.dataSource = dataSource;
        this.requestId = requestId;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if (snapshot.exists()) {
            dataSource.runTransaction(new ImpressionDecrementHandler(this));
        }
        else {
            ImpressionTotalModel impressionModel = new ImpressionTotalModel();

            dataSource.setValue(impressionModel);

            ImageDatabase.sendImpressions(requestId);
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
