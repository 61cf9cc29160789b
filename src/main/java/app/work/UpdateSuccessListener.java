package app.work;

import android.os.Bundle;

import app.database.ImageDatabase;
import app.support.Analytics;
import app.support.Logger;
import app.support.Prefs;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.wrk.UpdateWorker;

import d.d.b.a.n.d_2;
import d.d.b.a.n.i;
import d.d.d.h.F;
import d.d.d.h.G;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Like UpdateNowSuccessListener, but reports through a worker notification and sends no intents.
 */
public class UpdateSuccessListener implements d_2<G> {

    final public UpdateWorker worker;
    final public int itemId;

    public UpdateSuccessListener(UpdateWorker worker, int itemId) {

        this.worker = worker;
        this.itemId = itemId;
    }

    @Override
    public void a(i<G> task) {

        if (task.e()) {
            Logger.log("Result Size", task.b().size());

            // An empty result returns without touching the database, last_update_time or
            // analytics.
            if (task.b().size() == 0) {
                return;
            }

            List<ImageModel> allFeatures = new ArrayList<>();
            for (F fds : task.b()) {
                Map<String, Object> d = fds.b();
                ImageModel model = new ImageModel();
                model.setData(d);
                allFeatures.add(model);
            }

            try {
                ImageDatabase.replaceLinksMarkNew(allFeatures, worker.getApplicationContext());
                // Set only when replaceLinksMarkNew returns without throwing.
                Prefs.putLong("last_update_time", Calendar.getInstance().getTimeInMillis());

                if (allFeatures.size() > 0) {
                    worker.showUpdateNotification(allFeatures.size());
                }

                // Analytics events are logged for every stored non-empty result, after the
                // notification.
                Analytics.logEvent("UPDATE", "update_worker", itemId);
                Bundle bundle = new Bundle();
                bundle.putInt("item_id", itemId);
                FirebaseAnalytics.getInstance(worker.getApplicationContext()).logEvent("UPDATE", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("Error getting documents: ", task.a());
        }
    }
}
