/*
 * Handles tab events on the startup screen. Reselecting a tab scrolls that page's list back to the
 * top. Selecting a tab with a custom view rotates its icon with the tab_rotate animator, and
 * TabIconAnimatorListener resets the rotation to zero when it ends. Unselecting hides the tab's
 * line view. The indicator color code runs only when AppFlags.FLAG_OFF is true.
 */
package app.sync;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;

import app.items.ItemsFragment;

public class StartupTabListener implements TabLayout.OnTabSelectedListener
{
    public final StartupActivity activity;

    public StartupTabListener(StartupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
        try {
            // The adapter's page at the tab position is cast to ItemsFragment. A page of another
            // type only prints the exception, and a null list means no scroll.
            ItemsFragment frag = (ItemsFragment)activity.pagerAdapter.getItem(tab.getPosition());
            RecyclerView rv = frag.list;
            if (rv != null) {
                rv.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        if (tab.getCustomView() != null) {
            Animator animator = AnimatorInflater.loadAnimator(
                    activity, R.animator.tab_rotate);
            if (AppFlags.FLAG_OFF) {
                // The color array is built once, kept on the activity, and indexed by tab
                // position; for example, tab 2 uses tab_color3.
                if (activity.tabColors == null) {
                    activity.tabColors = new int[]{ContextCompat.getColor(activity, R.color.tab_color1),
                            ContextCompat.getColor(activity, R.color.tab_color2),
                            ContextCompat.getColor(activity, R.color.tab_color3),
                            ContextCompat.getColor(activity, R.color.tab_color4),
                            ContextCompat.getColor(activity, R.color.tab_color5),
                            ContextCompat.getColor(activity, R.color.tab_color5)};
                }
                StartupActivity.getTabLayout(activity).setSelectedTabIndicatorColor(activity.tabColors[tab.getPosition()]);
            }
            animator.addListener(new TabIconAnimatorListener(this, tab));
            try {
                // The target lookup and start share one try, so a missing tab_icon view only
                // prints the exception and no animation runs.
                animator.setTarget(tab.getCustomView().findViewById(R.id.tab_icon));
                animator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
        // INVISIBLE hides the line but keeps its layout space, so the tab's size does not change.
        tab.getCustomView().findViewById(R.id.tab_line).setVisibility(View.INVISIBLE);
    }
}
