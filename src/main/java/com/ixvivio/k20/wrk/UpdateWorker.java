/*
 * WorkManager job for periodic image updates. scheduleUpdate enqueues one delayed,
 * network-constrained run, replacing any pending run with the same tag. doWork signs in to
 * Firebase anonymously and passes this worker to the sign-in listeners, then returns Success at
 * once without waiting. addNewImages queries Firestore "Items" newer than the local maximum link
 * id, at most 66 documents, and hands the results to UpdateSuccessListener. showUpdateNotification
 * posts a "new images" notification unless the user turned notifications off.
 */
package com.ixvivio.k20.wrk;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixvivio.k20.R;

import app.support.NotificationsAndColors;

import app.sync.AppFlags;
import app.database.ImageDatabase;
import app.support.Analytics;
import app.support.Logger;
import app.support.Prefs;
import app.work.SignInFailureListener;
import app.work.SignInListener;
import app.work.UpdateSuccessListener;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class UpdateWorker extends Worker {
    /**
     * Assigned in doWork just before sign-in, and null until then.
     */
    public FirebaseAuth firebaseAuth;

    public UpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static void scheduleUpdate() {
        // The delay ceiling is 4 minutes when AppFlags.FLAG_DEFAULT is set, and 15 otherwise.
        int minute = AppFlags.FLAG_DEFAULT ? 4 : 15;
        Random random = new Random();
        // random delay between 1 and minute minutes
        int timeout = 1 + random.nextInt(minute - 1 + 1);
        Crashlytics.setInt("update_random", timeout);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UpdateWorker.class)
                .addTag("update_worker")
                .setInitialDelay(timeout, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        Logger.log("setInitialDelay", timeout);
        // Cancelling by tag before enqueueing leaves at most one pending update request from this
        // method.
        WorkManager.getInstance().cancelAllWorkByTag("update_worker");
        WorkManager.getInstance().enqueue(request);
    }

    public final void showUpdateNotification(int tot) {
        try {
            Crashlytics.log("showUpdateNotification");
            // The switch in the settings; it is on until the user turns it off.
            if (!Prefs.get("notifications_new_message", true)) {
                return;
            }
            // tot fills the count placeholder in the new_images_added string, for example 3.
            String msg = String.format(getApplicationContext().getString(R.string.new_images_added), tot);
            Crashlytics.log(msg);

            NotificationsAndColors.notifyOpenMainScreen(getApplicationContext(),
                    getApplicationContext().getString(R.string.images_update_title),
                    msg,
                    "ACTION_SHOW_NEW",
                    "ACTION_SHOW_NEW");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public Result doWork() {
        Analytics.logEvent("UPDATE");
        Logger.log("Job Run", new Date().toString());
        try {
            Crashlytics.log("Start Update");
            try {
                this.firebaseAuth = FirebaseAuth.getInstance();
                // Sign-in completes asynchronously. The inner catch means a failure to start it
                // still lets doWork report Success.
                this.firebaseAuth.signInAnonymously()
                        .addOnCompleteListener(new SignInListener(this))
                        .addOnFailureListener(new SignInFailureListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new Result.Success(Data.EMPTY);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure();
        }
    }

    /**
     * Same query as UpdateNowWorker.addNewImages, but it registers only a completion listener and
     * no failure listener. Exceptions are logged and swallowed.
     */
    public final void addNewImages() {
        final FirebaseFirestore remoteManager;
        int lastId =0;
        try {
            Crashlytics.log("addImagesFile");
            lastId = ImageDatabase.getMaxLinkId(getApplicationContext());
            Crashlytics.setInt("last_id", lastId);
            Logger.log("Last ID", lastId);
            remoteManager = FirebaseFirestore.getInstance();
            remoteManager
                    .collection("Items")
                    .whereGreaterThan("ID", lastId)
                    .limit(66)
                    .get()
                    .addOnCompleteListener(new UpdateSuccessListener(this, lastId));
        } catch (Exception e) {
            Logger.log("Error", e);
            e.printStackTrace();
        }
    }
}
