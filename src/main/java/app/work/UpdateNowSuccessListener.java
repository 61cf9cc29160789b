/*
 * Completion callback for the image query run by UpdateNowWorker. A failed task or an empty result
 * broadcasts NO_UPDATE. Otherwise each document becomes an ImageModel, and the list is stored
 * through ImageDatabase.replaceLinksMarkNew. The update time is then saved, and UPDATE_SUCCESS is
 * broadcast with the image count. Last, the update is logged to Crashlytics and to both analytics
 * services.
 */
package app.work;

import android.content.Intent;
import android.os.Bundle;

import app.database.ImageDatabase;
import app.support.Analytics;
import app.support.Logger;
import app.support.Prefs;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.wrk.UpdateNowWorker;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class UpdateNowSuccessListener implements OnCompleteListener<QuerySnapshot> {

    public final UpdateNowWorker worker;
    public final int itemId;

    public UpdateNowSuccessListener(UpdateNowWorker worker, int itemId) {
        this.worker = worker;
        this.itemId = itemId;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            Logger.log("Result Size", task.getResult().size());

            // An empty snapshot counts as no update, the same as the failure path, so receivers
            // see NO_UPDATE and nothing is written or timestamped.
            if (task.getResult().size() == 0) {
                Intent mainIntent = new Intent();
                mainIntent.setAction("NO_UPDATE");
                LocalBroadcastManager.getInstance(worker.getApplicationContext()).sendBroadcast(mainIntent);
                return;
            }

            List<ImageModel> allFeatures = new ArrayList<>();
            for (QueryDocumentSnapshot fds : task.getResult()) {
                Map<String, Object> d = fds.getData();
                ImageModel model = new ImageModel();
                // setData fills the model from the document's field map.
                model.setData(d);
                allFeatures.add(model);
            }

            // Any exception while storing or broadcasting is printed and skips the remaining
            // steps; in that case no NO_UPDATE broadcast is sent either.
            try {
                ImageDatabase.replaceLinksMarkNew(allFeatures, worker.getApplicationContext());
                // last_update_time is written only after replaceLinksMarkNew returns, so a failed
                // store keeps the previous time.
                Prefs.putLong("last_update_time", Calendar.getInstance().getTimeInMillis());

                // allFeatures holds one entry per document, and the result is non-empty here, so
                // this branch runs whenever storing succeeded.
                if (allFeatures.size() > 0) {
                    Intent mainIntent = new Intent();
                    mainIntent.putExtra("images_count", allFeatures.size());
                    mainIntent.setAction("UPDATE_SUCCESS");
                    LocalBroadcastManager.getInstance(worker.getApplicationContext()).sendBroadcast(mainIntent);

                    Crashlytics.log("Update Done");
                    Bundle bundle = new Bundle();
                    // itemId, fixed at construction, is attached as item_id to both analytics
                    // events.
                    bundle.putInt("item_id", itemId);
                    FirebaseAnalytics.getInstance(worker.getApplicationContext()).logEvent("UPDATE", bundle);
                    Analytics.logEvent("UPDATE", "update_worker", itemId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent mainIntent = new Intent();
            mainIntent.setAction("NO_UPDATE");
            LocalBroadcastManager.getInstance(worker.getApplicationContext()).sendBroadcast(mainIntent);

            // The task's exception is logged after the NO_UPDATE broadcast.
            Logger.log("Error getting documents: ", task.getException());
        }
    }
}
