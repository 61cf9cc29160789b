/*
 * When at least one item is loaded, it hides the loading bar if the bar is visible and otherwise
 * calls scheduleListUpdate; with an empty item list it does nothing.
 */
package app.items;

import android.view.View;

public class ToggleBarRunnable implements Runnable {

    public final StickersListFragment fragment;

    public ToggleBarRunnable(StickersListFragment stickersListFragment) {
        fragment = stickersListFragment;
    }

    @Override
    public void run() {
        if (fragment.items.size() > 0) {
            if (fragment.loadingBar.getVisibility() == View.VISIBLE) {
                fragment.loadingBar.setVisibility(View.GONE);
            } else {
                fragment.scheduleListUpdate();
            }
        }
    }
}
