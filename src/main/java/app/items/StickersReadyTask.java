/*
 * Runnable that reloads the stickers list fragment's items without clearing them first.
 */
package app.items;

public class StickersReadyTask implements Runnable {
    public final StickersListFragment owner;

    public StickersReadyTask(StickersListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        StickersListFragment.reloadItems(owner);
    }
}
