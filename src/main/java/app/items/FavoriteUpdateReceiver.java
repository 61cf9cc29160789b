/*
 * Keeps the items fragment's list in step with three broadcast actions.
 * "ACTION_UPDATE_FAV_LIST_ITEM" reloads from ImageDatabase the CatModel whose id matches the "ID"
 * extra and swaps it in. "ACTION_ITEMS_UPDATED" triggers refreshSwipe. "ACTION_UPDATE_ITEM" copies
 * the uses count from a parcelled ImageModel onto the matching list entry. Each update stops at
 * the first match and notifies the adapter for that one position, passing a model as the payload.
 */
package app.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvivio.k20.data.CatModel;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.data.RecyclerItem;

import java.util.List;

import app.database.ImageDatabase;

public class FavoriteUpdateReceiver extends BroadcastReceiver {
    public final ItemsFragment host;

    public FavoriteUpdateReceiver(ItemsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_UPDATE_FAV_LIST_ITEM")) {
            try {
                String id = intent.getStringExtra("ID");
                List<RecyclerItem> models = host.items;
                // i counts positions in step with the for-each loop so set and notifyItemChanged
                // hit the matched index; a match at the third entry gives i == 2.
                int i = 0;
                for (RecyclerItem itm : models) {
                    if (itm instanceof CatModel && ((CatModel) itm).id.equals(id)) {
                        CatModel c = ImageDatabase.loadCatById(host.getContext(), id);
                        host.items.set(i, c);
                        host.adapter.notifyItemChanged(i, c);
                        break;
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("ACTION_ITEMS_UPDATED")) {
            host.refreshSwipe();
        } else if (intent.getAction().equals("ACTION_UPDATE_ITEM")) {
            try {
                // The extras are a bundle "item" that holds a parcelable "item"; if the bundle is
                // missing, the exception is caught below.
                Bundle args = intent.getBundleExtra("item");
                ImageModel update = (ImageModel) args.getParcelable("item");
                if (update != null) {
                    List<RecyclerItem> models = host.items;
                    for (int i = 0; i < models.size(); i++) {
                        if (models.get(i) instanceof ImageModel) {
                            ImageModel img = (ImageModel) models.get(i);
                            if (update.id.equals(img.id)) {
                                // Only uses is copied; the existing object stays in the list with
                                // its other fields, while the incoming model is sent as the
                                // payload.
                                img.uses = update.uses;
                                host.items.set(i, img);
                                host.adapter.notifyItemChanged(i, update);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
