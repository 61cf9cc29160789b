/*
 * Turns a completed Firestore category query into CatModel rows and stores them through
 * ImageDatabase.saveCats. It then records the version the query was made for and sends a local
 * ACTION_ITEMS_UPDATED broadcast so listeners reload. The version is recorded only when at least
 * one document arrived, but the broadcast goes out on every successful query, even an empty one. A
 * failed query is only logged.
 */
package app.sync;

import android.content.Intent;

import com.ixvivio.k20.AppStartupService;
import com.ixvivio.k20.data.CatModel;

import app.support.Logger;
import app.support.Prefs;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CatSyncCallback implements OnCompleteListener<QuerySnapshot> {
    public final AppStartupService service;
    /**
     * Version written under cats_version after a non-empty save.
     */
    public final long catsVersion;

    public CatSyncCallback(AppStartupService service, long catsVersion) {
        this.service = service;
        this.catsVersion = catsVersion;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            List<CatModel> catModels = new ArrayList<>();
            for (QueryDocumentSnapshot document : task.getResult()) {
                Map<String, Object> data = document.getData();
                String title = (String) data.get("NAME");
                CatModel item = new CatModel();
                item.index_path = (String) data.get("TAGS");
                // String.valueOf turns a missing ID into the text "null", so id is never null. The
                // other fields stay null when their keys are absent.
                item.id = String.valueOf(data.get("ID"));
                item.link = (String) data.get("LINK");

                // POS is copied only when the key exists. The cast expects the integer form
                // Firestore returns, which is a Long.
                if (data.containsKey("POS"))
                    item.pos = (Long) data.get("POS");
                item.title = title;
                catModels.add(item);
            }
            if (!catModels.isEmpty()) {
                app.database.ImageDatabase.saveCats(catModels);
                Prefs.putLong("cats_version", catsVersion);
            }
            Intent refreshItemsIntent = new Intent();
            refreshItemsIntent.setAction("ACTION_ITEMS_UPDATED");
            try {
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(refreshItemsIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.logError("Error getting documents: ", task.getException());
        }
    }
}
