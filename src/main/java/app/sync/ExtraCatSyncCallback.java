/*
 * Turns a completed Firestore query of extra categories into ExtraCatModel rows and rewrites the
 * EXTRA_CAT table with them in one transaction. It also records the ids flagged for the main
 * screen in the show_extra_main pref and stores the version the query was made for. Like the main
 * category sync, it broadcasts ACTION_ITEMS_UPDATED on every successful query and only logs a
 * failed one. An empty result leaves the table, the pref and the version untouched.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.ixvivio.k20.AppStartupService;
import com.ixvivio.k20.data.ExtraCatModel;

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

public class ExtraCatSyncCallback implements OnCompleteListener<QuerySnapshot> {
    public final AppStartupService service;
    public final long extraCatsVersion;

    public ExtraCatSyncCallback(AppStartupService service, long extraCatsVersion) {
        this.service = service;
        this.extraCatsVersion = extraCatsVersion;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            List<ExtraCatModel> extraCatModels = new ArrayList<>();
            // Holds the ids of documents whose show_extra_main field is true, in query order.
            List<String> identifyMain = new ArrayList<>();
            for (QueryDocumentSnapshot document : task.getResult()) {
                Map<String, Object> data = document.getData();
                String title = (String) data.get("name");
                ExtraCatModel catModel = new ExtraCatModel();
                catModel.ps = (String) data.get("ps");
                catModel.id = (String) data.get("id");
                catModel.link = (String) data.get("link");
                if (data.containsKey("show_extra_main")) {
                    // The cast unboxes the value, so the field is expected to hold a Firestore
                    // boolean.
                    boolean extraCatMain = (boolean) data.get("show_extra_main");
                    if (extraCatMain)
                        identifyMain.add(catModel.getId());
                }

                catModel.title = title;
                extraCatModels.add(catModel);
            }
            if (!extraCatModels.isEmpty()) {
                // The pref is cleared first so it is rebuilt from this result alone. With flagged
                // ids a and b it ends as "#a_#b_".
                Prefs.putString("show_extra_main", "");
                for (String identify : identifyMain) {
                    // Each main category id is appended as "#<id>_"
                    Prefs.putString("show_extra_main", Prefs.getString("show_extra_main", "") + "#$_".replace("$", identify));
                }
                Context context = service.getApplicationContext();
                try {
                    app.database.AppDatabaseHelper db;
                    db = new app.database.AppDatabaseHelper(context);
                    SQLiteDatabase sqLiteDatabase;
                    sqLiteDatabase = db.getWritableDatabase();
                    // The delete and all inserts share one transaction, so the old rows are
                    // replaced together when setTransactionSuccessful is reached.
                    sqLiteDatabase.beginTransaction();
                    sqLiteDatabase.delete("EXTRA_CAT", null, null);
                    for (ExtraCatModel sub : extraCatModels) {
                        ContentValues values = new ContentValues();

                        values.put("ID", sub.id);
                        values.put("TITLE", sub.title);
                        values.put("PS", sub.ps);
                        values.put("LINK", sub.link);

                        // A row whose insert throws is logged and skipped, and the remaining rows
                        // still go into the same transaction.
                        try {
                            sqLiteDatabase.insert("EXTRA_CAT", null, values);
                        } catch (Exception ex) {
                            Logger.log(ex.getMessage());
                        }
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                    db.close();
                    Logger.logWithTag("addExtraCat", "Done");
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }

                // The version is written even if the database block above threw, because that
                // catch only logs.
                Prefs.putLong("extra_cats_version", extraCatsVersion);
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
