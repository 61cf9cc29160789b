package app.items;

import android.content.DialogInterface;

/**
 * Deletes a pack's files from the given directory, removes its list entry at the stored position,
 * then closes the dialog.
 */
public class PickerOptionListener implements DialogInterface.OnClickListener {
    public final String filesDirectory;
    public final int index;
    public final StickersListFragment fragment;
    public PickerOptionListener(StickersListFragment fragment, String cacheDir, int pos) {
        this.fragment = fragment;
        this.filesDirectory = cacheDir;
        this.index = pos;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        StickersListFragment.deletePack(fragment, filesDirectory);
        StickersListFragment.removeItem(fragment, index);
        dialog.dismiss();
    }

}
