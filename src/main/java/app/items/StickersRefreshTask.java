/*
 * Runnable that empties the stickers list and then reloads it; the clear comes first so the reload
 * starts from an empty list.
 */
package app.items;

public class StickersRefreshTask implements Runnable {
    public final StickersListFragment owner;

    public StickersRefreshTask(StickersListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        StickersListFragment.clearItems(owner);
        StickersListFragment.reloadItems(owner);

    }
}
