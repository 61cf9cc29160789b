/*
 * Forwards drawer menu selections to the activity's onOptionsItemSelected, so menu handling lives
 * in one place. Before that, it logs the item title to Crashlytics and sets the is_user_learned
 * pref to true.
 */
package app.sync;

import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.navigation.NavigationView;
import com.ixvivio.k20.StartupActivity;

import app.support.Prefs;

public class StartupNavListener implements NavigationView.OnNavigationItemSelectedListener
{
    public final StartupActivity activity;

    public StartupNavListener(StartupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Navigation menu item clicks directly from the drawer
        Crashlytics.log("onNavigationItemSelected, " + item.getTitle());

        Prefs.putBoolean("is_user_learned", true);
        activity.onOptionsItemSelected(item);
        // Returning false tells NavigationView not to show the item as selected.
        return false;
    }
}
