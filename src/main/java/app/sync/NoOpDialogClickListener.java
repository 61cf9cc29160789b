/*
 * Dialog click listener whose handler ignores both the dialog and the clicked index and does
 * nothing.
 */
package app.sync;

import android.content.DialogInterface;

import com.ixvivio.k20.CommentsActivity;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public NoOpDialogClickListener(CommentsActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
