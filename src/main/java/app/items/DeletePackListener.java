/*
 * Dialog button handler that deletes a sticker pack by its identifier, then removes the row at the
 * stored list position, and finally dismisses the dialog.
 */
package app.items;

import android.content.DialogInterface;

public class DeletePackListener implements DialogInterface.OnClickListener {
    public final String identifier;
    public final int index;
    public final StickersListFragment fragment;
    public DeletePackListener(StickersListFragment fragment, String identifier, int pos) {
        this.fragment = fragment;
        this.identifier = identifier;
        this.index = pos;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        StickersListFragment.deletePack(fragment, identifier);
        StickersListFragment.removeItem(fragment, index);
        dialog.dismiss();
    }

}
