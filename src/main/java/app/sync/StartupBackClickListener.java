/*
 * Handles the back button by popping the top fragment from the support back stack and then
 * resyncing the drawer toggle indicator. An exception from the resync is only printed.
 */
package app.sync;

import android.view.View;

import com.ixvivio.k20.StartupActivity;

public class StartupBackClickListener implements View.OnClickListener
{
    public final StartupActivity activity;

    public StartupBackClickListener(StartupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.getSupportFragmentManager().popBackStack();
        try {
            StartupActivity.getDrawerToggle(activity).syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
