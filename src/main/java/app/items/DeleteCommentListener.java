/*
 * Confirm handler for deleting a comment: it broadcasts "ACTION_DELETE_COMMENT" locally with the
 * comment and its list position, then removes that position from the fragment's list and dismisses
 * the dialog.
 */
package app.items;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixvivio.k20.data.CommentModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DeleteCommentListener implements DialogInterface.OnClickListener {
    public final CommentModel comment;
    public final int position;
    public final ItemsFragment host;

    public DeleteCommentListener(ItemsFragment fragment, CommentModel item, int pos) {
        host = fragment;
        comment = item;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Extras travel as a Bundle under "item" that holds the parcelable "item" and the int
        // "Pos", so receivers must open that bundle first. The position is the one captured when
        // this listener was built.
        Intent intent = new Intent();
        Bundle pack = new Bundle();
        pack.putParcelable("item", comment);
        pack.putInt("Pos", position);
        intent.putExtra("item", pack);
        intent.setAction("ACTION_DELETE_COMMENT");
        LocalBroadcastManager.getInstance(host.getContext()).sendBroadcast(intent);
        ItemsFragment.removeItemAt(host, position);
        dialogInterface.dismiss();
    }
}
