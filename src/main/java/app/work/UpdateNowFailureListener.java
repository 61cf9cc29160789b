/*
 * Failure callback for the query made by UpdateNowWorker; it tells local receivers that no update
 * arrived.
 */
package app.work;

import android.content.Intent;

import app.support.Logger;

import com.ixvivio.k20.wrk.UpdateNowWorker;

import com.google.android.gms.tasks.OnFailureListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UpdateNowFailureListener implements OnFailureListener {


    public final UpdateNowWorker worker;

    public UpdateNowFailureListener(UpdateNowWorker worker) {

        this.worker = worker;
    }

    /**
     * Logs the exception and hands a NO_UPDATE intent to LocalBroadcastManager, as the empty-result path does.
     */
    @Override
    public void onFailure(Exception e) {
        Logger.log("Error", e);
        Intent mainIntent = new Intent();
        mainIntent.setAction("NO_UPDATE");
        // The broadcast reaches only receivers registered with LocalBroadcastManager in this app
        // process, and it is sent through the worker's application context.
        LocalBroadcastManager.getInstance(worker.getApplicationContext()).sendBroadcast(mainIntent);
    }
}
