package app.items;

public class ItemsRefreshTask implements Runnable {
    public final StickersListFragment owner;

    public ItemsRefreshTask(StickersListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // Clears and then reloads, unlike StickersReadyTask, which only reloads.
        StickersListFragment.clearItems(owner);
        StickersListFragment.reloadItems(owner);

    }
}
