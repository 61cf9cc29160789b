/*
 * WorkManager job that starts a fetch of new image records from the Firestore "Items" collection.
 * It asks for documents whose ID is above the local maximum link id and caps the query at 66
 * documents. It hands the query results to UpdateNowSuccessListener and UpdateNowFailureListener
 * along with this worker. doWork returns as soon as the query is started, so the job's Success
 * does not reflect the fetch outcome.
 */
package com.ixvivio.k20.wrk;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.firestore.FirebaseFirestore;

import app.database.ImageDatabase;
import app.support.Analytics;
import app.support.Logger;
import app.work.UpdateNowFailureListener;
import app.work.UpdateNowSuccessListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UpdateNowWorker extends Worker {

    public UpdateNowWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Analytics.logEvent("UPDATE");
        Crashlytics.log("Start Update");
        Logger.log("Job Run", new Date().toString());
        try {
            this.addNewImages();
            Map<String, Integer> result = new HashMap<>();
            // "tot" is always 5 here, whatever the query later returns.
            result.put("tot", 5);
            Data d = new Data(result);
            Data.toByteArrayInternal(d);
            return new Result.Success(d);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure();
        }
    }


    /**
     * The query runs asynchronously, and this method returns before it completes. lastId goes to
     * the success listener so it can compare results against the local state at query time.
     * Exceptions are logged and not rethrown, so they never make doWork fail.
     */
    public final void addNewImages() {
        final FirebaseFirestore remoteManager;
        int lastId = 0;
        try {
            Crashlytics.log("addImagesFile");
            lastId = ImageDatabase.getMaxLinkId(getApplicationContext());
            Logger.log("Last ID", lastId);
            remoteManager = FirebaseFirestore.getInstance();
            Crashlytics.setInt("last_id", lastId);
            remoteManager
                    .collection("Items")
                    .whereGreaterThan("ID", lastId)
                    .limit(66)
                    .get()
                    .addOnCompleteListener(new UpdateNowSuccessListener(this, lastId))
                    .addOnFailureListener(new UpdateNowFailureListener(this));
        } catch (Exception e) {
            Logger.log("Error", e);
            e.printStackTrace();
        }
    }

}
