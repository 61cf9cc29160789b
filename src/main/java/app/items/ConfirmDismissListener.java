/*
 * Dialog button handler that only dismisses its dialog; the fragment passed to the constructor is
 * not kept.
 */
package app.items;

import android.content.DialogInterface;

public class ConfirmDismissListener implements DialogInterface.OnClickListener {
    public ConfirmDismissListener(ItemsFragment itemsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
