package app.work;

import android.content.Intent;

import app.support.Logger;

import com.ixvivio.k20.wrk.UpdateNowWorker;

import d.d.b.a.n.e_2;

public class UpdateNowFailureListener implements e_2 {


    public final UpdateNowWorker worker;

    public UpdateNowFailureListener(UpdateNowWorker worker) {

        this.worker = worker;
    }

    /**
     * Logs the exception and hands a NO_UPDATE intent to b.s.a.b_2, as the empty-result path does.
     */
    @Override
    public void a(Exception e) {
        Logger.log("Error", e);
        Intent mainIntent = new Intent();
        mainIntent.setAction("NO_UPDATE");
        b.s.a.b_2.a(worker.getApplicationContext()).a(mainIntent);
    }
}
