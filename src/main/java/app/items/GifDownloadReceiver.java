/*
 * Handles DownloadManager completion broadcasts for GIFs fetched by the items fragment. It looks
 * up the finished download by id and reads its local URI and its description, then treats that
 * description as the action to take. A description equal to the "save" string shows a success
 * toast naming the save directory. One equal to "pick" returns the file URI as the activity result
 * and finishes the activity. One equal to "share" opens a chooser with a GIF send intent built
 * through the app's FileProvider, and any other description shows nothing.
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
import app.support.Prefs;
import app.support.Toaster;

public class GifDownloadReceiver extends BroadcastReceiver {

    public final ItemsFragment host;

    public GifDownloadReceiver(ItemsFragment fragment) {
        host = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the broadcast carries no download id.
        long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        final DownloadManager downloadManager = (DownloadManager) host.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        Cursor cursor = downloadManager.query(
                new DownloadManager.Query().setFilterById(referenceId));

        // An empty cursor means no matching download row; it is closed before returning.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        String file = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        String actionDesc = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
        cursor.close();

        Logger.log("Action", actionDesc);

        if (actionDesc.equals(ItemsFragment.getStringRes(host, R.string.save))) {

            if (ItemsFragment.isAlive(host)) {
                // Every "$" in the image_saved text is replaced by the directory_name preference,
                // or by the app name when that preference is absent.
                String saved = ItemsFragment.getStringRes(host, R.string.image_saved)
                        .replace("$", Prefs.getString("directory_name",
                                ItemsFragment.getStringRes(host, R.string.app_name)));
                Toaster.showStyledToast(saved, Toaster.Style.SUCCESS);
            }

            return;
        }

        if (actionDesc.equals(ItemsFragment.getStringRes(host, R.string.pick))) {

            if (ItemsFragment.isAlive(host)) {

                Intent data = new Intent();
                data.setData(Uri.parse(file));

                host.getActivity().setResult(Activity.RESULT_OK, data);
                host.getActivity().finish();

            }

            return;
        }

        // The content URI is made from the local URI's path under the "com.ixvivio.k20.provider"
        // authority, so the file must lie in a path that provider exposes.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(host.getContext(),
                "com.ixvivio.k20.provider", new File(Uri.parse(file).getPath())));
        shareIntent.setType("image/gif");

        if (actionDesc.equals(ItemsFragment.getStringRes(host, R.string.share))) {
            try {
                // The chooser title is a fixed string; any failure to start the chooser is printed
                // and ignored.
                host.startActivity(Intent.createChooser(shareIntent,
                        "مشاركة بواسطة"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
