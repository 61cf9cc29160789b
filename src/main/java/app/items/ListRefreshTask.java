/*
 * Runnable that empties the items fragment's list and then reloads it, the same sequence the
 * swipe-refresh listener runs.
 */
package app.items;

public class ListRefreshTask implements Runnable {
    public final ItemsFragment owner;

    public ListRefreshTask(ItemsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // Clears before reloading, same as StickersRefreshTask.
        ItemsFragment.clearItems(owner);
        ItemsFragment.reloadItems(owner);

    }
}
