/*
 * Defers reloading the sticker list while the RecyclerView is in a layout pass. It reposts a fresh
 * copy of itself every second until the pass ends, then calls reloadItems.
 */
package app.items;

public class LayoutWaitRunnable implements Runnable {

    public final StickersListFragment fragment;

    public LayoutWaitRunnable(StickersListFragment stickersListFragment) {
        fragment = stickersListFragment;
    }

    @Override
    public void run() {
        if (fragment.recyclerView.isComputingLayout() && fragment.recyclerView != null) {
            fragment.recyclerView.postDelayed(new LayoutWaitRunnable(fragment), 1000);
        } else {
            StickersListFragment.reloadItems(fragment);
        }
    }
}
