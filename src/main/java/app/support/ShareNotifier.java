/*
 * Connects a MediaScannerConnection as soon as it is constructed and scans the given file once the
 * connection is up. When the scan completes, it posts a saved-image notification if that is
 * enabled, and always a toast on the main thread, then disconnects. The callbacks run in this
 * order: constructor connect, onMediaScannerConnected, onScanCompleted, notifySaved.
 */
package app.support;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.ImageModel;

import java.io.File;

public class ShareNotifier implements MediaScannerConnection.MediaScannerConnectionClient{

    public final MediaScannerConnection scanner;
    public final File file;
    public Context context;
    public ShareNotifier(Context context, File file, ImageModel bestImage) {

        this.file = file;
        this.context = context;

        // Construction alone starts the scan sequence, because the scanner is created and
        // connected here.
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }


    public final void notifySaved(Uri uri, String path) {
        Logger.log("setSaveUri", path);
        String toastMsg;

        // When notify_image_save_not is false the saved-image notification is skipped, but the toast
        // below is still posted.
        if(Prefs.getBoolean("notify_image_save_not", true)) {
            if (file.getAbsolutePath().endsWith(".gif")){
                toastMsg = context.getString(R.string.image_saved);
                NotificationsAndColors.notifyImageSaved(context, toastMsg, uri, new File(path));
            }
            else{
                try {
                    toastMsg = context.getString(R.string.image_saved);
                    NotificationsAndColors.notifyImageSaved(context, toastMsg, uri, new File(path));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Posting to a main-looper Handler lets the toast be shown from whatever thread delivers
        // the scan callback; ShowSavedToast reads its context from this instance.
        new Handler(Looper.getMainLooper()).post(new ShowSavedToast(this));

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Exceptions from notifySaved are printed so that the disconnect below still runs.
        try {
            notifySaved(uri, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanner.disconnect();
    }

    /**
     * Scans the saved file once the scanner is connected
     */
    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        scanner.scanFile(file.getAbsolutePath(), null);
    }
}
