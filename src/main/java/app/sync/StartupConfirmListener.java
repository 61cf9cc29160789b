/*
 * Dialog button handler that calls StartupActivity.callShareApp with the held activity, whichever
 * button it is attached to.
 */
package app.sync;

import android.content.DialogInterface;

import com.ixvivio.k20.StartupActivity;

public class StartupConfirmListener implements DialogInterface.OnClickListener
{
    public final StartupActivity activity;

    public StartupConfirmListener(StartupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        StartupActivity.callShareApp(activity);
    }
}
