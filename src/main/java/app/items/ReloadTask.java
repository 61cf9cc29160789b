/*
 * Runnable that asks the items fragment to reload its items without clearing the list first.
 */
package app.items;

public class ReloadTask implements Runnable {
    public final ItemsFragment host;

    public ReloadTask(ItemsFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        ItemsFragment.reloadItems(host);
    }
}
