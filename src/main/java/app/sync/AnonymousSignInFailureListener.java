/*
 * Handles a failed anonymous sign-in task by only writing a log line; the service passed to the
 * constructor is not kept.
 */
package app.sync;

import com.google.android.gms.tasks.OnFailureListener;
import com.ixvivio.k20.AppStartupService;

import app.support.Logger;

public class AnonymousSignInFailureListener implements OnFailureListener
{

    public AnonymousSignInFailureListener(AppStartupService mCurrentData)
    {

    }

    @Override
    public void onFailure(Exception e)
    {
        Logger.log("signInAnonymously onFailure");
    }
}
