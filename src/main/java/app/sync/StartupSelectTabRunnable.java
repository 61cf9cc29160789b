/*
 * Refreshes the pager adapter and selects the fifth tab, index 4. If the layout or the tab is
 * missing, the resulting exception is only printed and no tab is selected.
 */
package app.sync;

import com.google.android.material.tabs.TabLayout;
import com.ixvivio.k20.StartupActivity;

public class StartupSelectTabRunnable implements Runnable
{
    public final StartupActivity activity;

    public StartupSelectTabRunnable(StartupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void run()
    {
        try {
            TabLayout tabLayout = StartupActivity.getTabLayout(activity);
            // The adapter is notified before the tab is selected, so the pages are current when
            // the selection switches to one.
            activity.pagerAdapter.notifyDataSetChanged();

            TabLayout.Tab aTab = tabLayout.getTabAt(4);
            aTab.select();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
