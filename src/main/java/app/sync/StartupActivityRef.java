package app.sync;

import androidx.fragment.app.FragmentManager;

import com.ixvivio.k20.StartupActivity;

/**
 * Back stack changes are currently ignored.
 */
public class StartupActivityRef implements FragmentManager.OnBackStackChangedListener
{
    public final StartupActivity activity;

    public StartupActivityRef(StartupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onBackStackChanged()
    {
    }
}
