/*
 * Drawer toggle for StartupActivity that hides the toolbar title while the drawer is open and
 * restores it when the drawer closes, keeping the title in the activity's stored app title in
 * between. During a slide it animates the header, shifts the main layout left by the drawer's
 * visible width, and keeps the drawer drawn above the content. Each open and close resyncs the
 * activity's stored drawer toggle, and an exception from that resync is only printed.
 */
package app.sync;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;

public class StartupDrawerToggle extends ActionBarDrawerToggle
{
    public final StartupActivity activity;

    public StartupDrawerToggle(StartupActivity _activity, Activity _activity1,
                               DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
                               int closeDrawerContentDescRes)
    {
        // _activity1 is the Activity handed to ActionBarDrawerToggle; the StartupActivity is kept
        // separately for its static helpers.
        super(_activity1, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        activity = _activity;
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
        // Only a non-empty saved title is put back, so closing the drawer without an earlier save
        // keeps whatever the toolbar shows.
        if (StartupActivity.getAppTitle(activity).length() > 0) {
            StartupActivity.callSetAppTitle(activity, StartupActivity.getAppTitle(activity));
        }
        try {
            StartupActivity.getDrawerToggle(activity).syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDrawerClosed(drawerView);
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        Toolbar toolbar = activity.toolbar;
        // The visible title is saved before it is blanked, so onDrawerClosed can restore it. An
        // empty title is left alone, and the earlier saved value stays.
        if (toolbar != null && toolbar.getTitle().length() > 0) {
            StartupActivity.setAppTitleValue(activity, (String) activity.toolbar.getTitle());
            activity.toolbar.setTitle("");
        }
        try {
            StartupActivity.getDrawerToggle(activity).syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
        super.onDrawerSlide(drawerView, slideOffset);
        StartupActivity.callAnimateHeader(activity);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // slideOffset runs from 0 when closed to 1 when open. For example, a 300 px drawer
                // at 0.5 moves the main layout to -150 px, following the drawer's edge.
                activity.findViewById(R.id.main_layout).setTranslationX(-slideOffset * drawerView.getWidth());
            }
            // bringChildToFront changes the drawing order, and requestLayout makes the new order
            // take effect.
            StartupActivity.getDrawerLayout(activity).bringChildToFront(drawerView);
            StartupActivity.getDrawerLayout(activity).requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
