/*
 * Dialog button handler for the stickers list that just dismisses the dialog; the fragment
 * argument is ignored.
 */
package app.items;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(StickersListFragment stickersListFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
