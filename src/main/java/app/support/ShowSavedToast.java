/*
 * Runnable that ShareNotifier posts to the main looper; it builds the saved-image toast text from
 * ShareNotifier's context and the stored folder name, then shows it.
 */
package app.support;

import com.ixvivio.k20.R;

public class ShowSavedToast implements Runnable{
    public final ShareNotifier scanHelper;
    public ShowSavedToast(ShareNotifier scanHelper) {
        this.scanHelper = scanHelper;
    }

    @Override
    public void run() {
        try {
            // inform people where image is saved
            String toastMsg;

            String savedText = this.scanHelper.context.getString(R.string.image_saved);
            String folderName = Prefs.getString("directory_name", this.scanHelper.context.getString(R.string.app_name));
            // Each "$" in the string is replaced by the folder name, e.g. "Saved to $" with folder
            // "Pics" becomes "Saved to Pics".
            toastMsg = savedText.replace("$", folderName);
            Toaster.showStyledToast(toastMsg, Toaster.ToastConstants.defaultType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
