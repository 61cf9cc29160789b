/*
 * Routes broadcasts for the stickers list fragment. "ACTION_STICKERS_READY" reloads directly.
 * "ACTION_ITEMS_UPDATED" and "ACTION_NEW_STICKERS_ADDED" post a clear-and-reload task on
 * swipeRefresh when that view exists and the host is alive. "ACTION_UPDATE_ITEM" is matched but
 * does nothing.
 */
package app.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StickerEventReceiver extends BroadcastReceiver {

    public final StickersListFragment owner;

    public StickerEventReceiver(StickersListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_STICKERS_READY")) {
            try {
                StickersListFragment.reloadItems(owner);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("ACTION_ITEMS_UPDATED")) {
            // Posting to the swipe view runs the refresh later from its message queue instead of
            // inside this callback.
            if (owner.swipeRefresh != null && owner.isHostAlive())
                owner.swipeRefresh.post(new StickersRefreshTask(owner));
        } else if (intent.getAction().equals("ACTION_NEW_STICKERS_ADDED")) {
            if (owner.swipeRefresh != null && owner.isHostAlive())
                owner.swipeRefresh.post(new StickersRefreshTask(owner));
        } else if (intent.getAction().equals("ACTION_UPDATE_ITEM")) {
            // single item updates are not handled here
        }
    }
}
