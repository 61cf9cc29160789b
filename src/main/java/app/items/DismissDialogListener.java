/*
 * Dialog button handler that closes its dialog and nothing else; the constructor's fragment
 * argument is not stored.
 */
package app.items;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(ItemsFragment itemsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
