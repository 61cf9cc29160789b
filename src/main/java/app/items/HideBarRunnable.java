/*
 * Posted task that hides the fragment's loading bar while it is visible, and does nothing when the
 * bar is already hidden or invisible.
 */
package app.items;

import android.view.View;

public class HideBarRunnable implements Runnable {

    public final StickersListFragment fragment;

    public HideBarRunnable(StickersListFragment stickersListFragment) {
        fragment = stickersListFragment;
    }

    @Override
    public void run() {
        if (fragment.loadingBar.getVisibility() == View.VISIBLE) {
            fragment.loadingBar.setVisibility(View.GONE);
        }
    }
}
