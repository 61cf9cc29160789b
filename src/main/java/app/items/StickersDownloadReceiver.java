/*
 * Runs when a DownloadManager download completes. It looks up the download by the id in the
 * broadcast and reads the row's local URI and description. The description is compared with the
 * localized pick and share strings: pick hands the raw file URI back to the calling activity and
 * finishes it, and share wraps the file in a FileProvider content URI and opens a chooser. A
 * description matching neither builds the share intent but starts nothing.
 */
package app.items;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixvivio.k20.R;

import java.io.File;

import app.support.Logger;

/**
 * The StickersDownloadReceiver broadcast receiver class listens for when
 * a download is completed. Once the download has been completed, it either
 * returns the file to the calling activity or shares it.
 */
public class StickersDownloadReceiver extends BroadcastReceiver {

    public final StickersListFragment fragment;

    public StickersDownloadReceiver(StickersListFragment stickersListFragment) {
        super();
        fragment = stickersListFragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Get the download information.
        final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        final DownloadManager downloadManager;
        // The fragment must still be attached, because its activity supplies the download service.
        downloadManager = (DownloadManager) fragment.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        final Cursor cursor = downloadManager.query(query);

        // Return the file to the caller or share it, depending on the action.
        if (cursor.moveToFirst()) {
            final int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            final String imageUri = cursor.getString(uriIndex);
            final int descriptionIndex = cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION);
            final String action = cursor.getString(descriptionIndex);
            Logger.log("Action", action);
            // Both action strings come from the fragment's resources, so the description must
            // equal the localized text exactly.
            if (action.equals(StickersListFragment.stringFor(fragment, R.string.pick))) {
                // Returning a result only makes sense while the host activity is alive, and it is
                // then finished.
                if (StickersListFragment.checkHostAlive(fragment)) {
                    final Intent result = new Intent();
                    final Uri fileUri = Uri.parse(imageUri);
                    result.setData(fileUri);
                    fragment.getActivity().setResult(Activity.RESULT_OK, result);
                    fragment.getActivity().finish();
                }
            } else {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The file URI is turned into a filesystem path with getPath, and the authority
                // string must match the app's declared FileProvider, or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(fragment.getContext(), "com.ixvivio.k20.provider", new File(Uri.parse(imageUri).getPath()));
                i.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The MIME type is always GIF, whatever the downloaded file is.
                i.setType("image/gif");

                if (action.equals(StickersListFragment.stringFor(fragment, R.string.share))) {
                    try {
                        // Any exception from starting the chooser is only printed.
                        fragment.startActivity(Intent.createChooser(i, "مشاركة بواسطة"), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
    }
}
