/*
 * Click handler that opens StickersMakerActivity from the stickers list fragment's context.
 */
package app.items;

import android.content.Intent;
import android.view.View;

import com.ixvivio.k20.wa.StickersMakerActivity;

public class StickersButtonListener implements View.OnClickListener {
    public final StickersListFragment owner;

    public StickersButtonListener(StickersListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {

        // The launch is skipped when the hosting fragment is not alive, because startActivity
        // needs it.
        if (!StickersListFragment.checkHostAlive(owner))
            return;

        Intent intent = new Intent(owner.getContext(), StickersMakerActivity.class);
        owner.startActivity(intent, null);
    }
}
