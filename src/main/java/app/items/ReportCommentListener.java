/*
 * Confirm handler for reporting a comment. It shows a success toast, broadcasts
 * "ACTION_REPORT_COMMENT" locally with the comment and its position, removes that position from
 * the fragment's list and dismisses the dialog.
 */
package app.items;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.CommentModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.support.Toaster;

public class ReportCommentListener implements DialogInterface.OnClickListener {
    public final CommentModel comment;
    public final int position;
    public final ItemsFragment host;

    public ReportCommentListener(ItemsFragment fragment, CommentModel item, int pos) {
        host = fragment;
        comment = item;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The toast is shown before the broadcast, so it appears whatever the receivers do.
        Toaster.showStyledToast(ItemsFragment.getStringRes(host, R.string.item_report_sent), Toaster.Style.SUCCESS);
        // Same extras layout as the delete handler: a bundle "item" holding the parcelable "item"
        // and the int "Pos".
        Intent intent = new Intent();
        Bundle pack = new Bundle();
        pack.putParcelable("item", comment);
        pack.putInt("Pos", position);
        intent.putExtra("item", pack);
        intent.setAction("ACTION_REPORT_COMMENT");
        LocalBroadcastManager.getInstance(host.getContext()).sendBroadcast(intent);
        ItemsFragment.removeItemAt(host, position);
        dialogInterface.dismiss();
    }
}
