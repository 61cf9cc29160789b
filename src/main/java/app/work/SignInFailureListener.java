package app.work;

import app.support.Logger;

import com.crashlytics.android.Crashlytics;
import com.ixvivio.k20.wrk.UpdateWorker;

import d.d.b.a.n.e_2;

public class SignInFailureListener implements e_2 {

    public SignInFailureListener(UpdateWorker worker) {

    }

    @Override
    public void a(Exception e) {

        Crashlytics.log("ignInAnonymously onFailure");
        Logger.log("signInAnonymously onFailure");
    }
}
