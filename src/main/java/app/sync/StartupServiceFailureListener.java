/*
 * Logs "error" with the exception when a task fails; the service passed to the constructor is not
 * kept.
 */
package app.sync;

import com.google.android.gms.tasks.OnFailureListener;
import com.ixvivio.k20.AppStartupService;

import app.support.Logger;

public class StartupServiceFailureListener implements OnFailureListener
{

    public StartupServiceFailureListener(AppStartupService mCurrentData)
    {

    }

    @Override
    public void onFailure(Exception e)
    {
        Logger.log("error", e);
    }
}
