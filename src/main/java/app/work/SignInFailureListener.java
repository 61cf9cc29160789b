/*
 * Failure callback for the anonymous sign-in task; it logs the failure to Crashlytics and to the
 * app Logger and takes no further action.
 */
package app.work;

import app.support.Logger;

import com.crashlytics.android.Crashlytics;
import com.ixvivio.k20.wrk.UpdateWorker;

import com.google.android.gms.tasks.OnFailureListener;

public class SignInFailureListener implements OnFailureListener {

    public SignInFailureListener(UpdateWorker worker) {

    }

    @Override
    public void onFailure(Exception e) {

        Crashlytics.log("ignInAnonymously onFailure");
        Logger.log("signInAnonymously onFailure");
    }
}
