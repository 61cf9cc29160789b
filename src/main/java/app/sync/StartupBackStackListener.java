/*
 * Registered as a back stack listener, but it does nothing when the back stack changes; it only
 * holds the activity reference.
 */
package app.sync;

import androidx.fragment.app.FragmentManager;

import com.ixvivio.k20.StartupActivity;

public class StartupBackStackListener implements FragmentManager.OnBackStackChangedListener
{
    public final StartupActivity activity;

    public StartupBackStackListener(StartupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onBackStackChanged()
    {
    }
}
