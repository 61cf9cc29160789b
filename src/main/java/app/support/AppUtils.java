package app.support;

import android.content.Context;
import android.content.pm.PackageManager;

import app.database.ImageDatabase;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.ImageModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.security.SecureRandom;

/**
 * Static helpers for resolving image links, checking installed packages and loading images to
 * share or save.
 */
public class AppUtils {

    public static final SecureRandom random = new SecureRandom();

    public static String resolveUrl(ImageModel model) {

        // The middle quality is stored only where no quality was chosen, so a choice stays.
        if (Prefs.getInt(Constants.PrefKeys.gifQuality, -1) == -1)
            Prefs.putInt(Constants.PrefKeys.gifQuality, 1);
        String url = model.url;

        // Only links containing .gif or .mp4 go through the quality switch; any other link keeps
        // model.url.
        if (url.contains(".gif") || url.contains(".mp4")){

            // pick the link that matches the gif quality preference
            switch (Prefs.getInt(Constants.PrefKeys.gifQuality, 0)) {
                // Quality 0 prefers extra3, but an extra3 equal to "0" falls back to model.url.
                case 0:
                    url = model.extra3;
                    if (url.equals("0")){
                        url = model.url;
                    }
                    break;
                case 1:
                    url = model.url;
                    break;
                case 2:
                    url = model.extra2;
                    break;
            }
        }
        // Drops any query string, so "a.gif?x=1" becomes "a.gif"; a link with no '?' is returned
        // whole.
        String link = url.split("\\?")[0];
        return link;
    }

    /** Checks if app is installed
     * @param uri - package name
     * @return state
     */
    public static boolean isAppInstalled(String uri, Context context) {

        // An empty package name counts as not installed without asking PackageManager.
        if (uri.isEmpty())
            return false;

        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Loads the image at the given url as a bitmap and hands it to a ShareImageTarget
     * @param model - the image object
     * @param url - the url to download
     * @param sharePackage - package name passed on to the target
     */
    public static void downloadImage(ImageModel model, String url, String sharePackage, Context context) {


        String folderName = Prefs.getString("directory_name", context.getString(R.string.app_name));

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .priority(Priority.HIGH);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new ShareImageTarget(folderName, context, sharePackage, model));

    }

    public static void saveImage(final ImageModel bestImage, final Context context) {

        String url = bestImage.url;
        // History is recorded before the load starts, so the entry stays even if loading fails
        // later.
        ImageDatabase.insertHistory(bestImage);

        String folderName = Prefs.getString("directory_name", context.getString(R.string.app_name));
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .priority(Priority.HIGH);

            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(new SaveImageTarget(folderName, context, bestImage));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
