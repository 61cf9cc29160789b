/*
 * Completion callback for the background image query run by UpdateWorker. Unlike the update-now
 * path, it broadcasts nothing: an empty or failed result is only logged. A non-empty result is
 * converted to ImageModels, stored, timestamped, shown in an update notification and logged to
 * analytics.
 */
package app.work;

import android.os.Bundle;

import app.database.ImageDatabase;
import app.support.Analytics;
import app.support.Logger;
import app.support.Prefs;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.wrk.UpdateWorker;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class UpdateSuccessListener implements OnCompleteListener<QuerySnapshot> {

    final public UpdateWorker worker;
    final public int itemId;

    public UpdateSuccessListener(UpdateWorker worker, int itemId) {

        this.worker = worker;
        this.itemId = itemId;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {

        if (task.isSuccessful()) {
            Logger.log("Result Size", task.getResult().size());

            if (task.getResult().size() == 0) {
                // Returning here leaves the database and last_update_time untouched.
                return;
            }

            List<ImageModel> allFeatures = new ArrayList<>();
            for (QueryDocumentSnapshot fds : task.getResult()) {
                Map<String, Object> d = fds.getData();
                ImageModel model = new ImageModel();
                model.setData(d);
                allFeatures.add(model);
            }

            try {
                // replaceLinksMarkNew must finish before the timestamp is saved; if it throws, the
                // catch skips the notification and the analytics.
                ImageDatabase.replaceLinksMarkNew(allFeatures, worker.getApplicationContext());
                Prefs.putLong("last_update_time", Calendar.getInstance().getTimeInMillis());

                if (allFeatures.size() > 0) {
                    // The notification shows the number of stored models, which equals the number
                    // of documents returned.
                    worker.showUpdateNotification(allFeatures.size());
                }

                // Both analytics events carry the itemId given at construction.
                Analytics.logEvent("UPDATE", "update_worker", itemId);
                Bundle bundle = new Bundle();
                bundle.putInt("item_id", itemId);
                FirebaseAnalytics.getInstance(worker.getApplicationContext()).logEvent("UPDATE", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("Error getting documents: ", task.getException());
        }
    }
}
