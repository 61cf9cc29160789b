/*
 * Broadcast receiver for StartupActivity that acts on the intent action. APP_TITLE_CHANGE sets the
 * app title from the TITLE extra. UPDATE_SUCCESS dismisses progress and, when images_count is
 * positive, either holds the message while a full ad shows or shows it at once and refreshes the
 * pages. NO_UPDATE dismisses progress and shows an error toast, and any other action is ignored.
 */
package app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;

import app.ads.InterstitialAdManager;
import app.items.ItemsFragment;
import app.support.Logger;
import app.support.Toaster;

public class StartupUpdateReceiver extends BroadcastReceiver
{
    final public StartupActivity activity;

    public StartupUpdateReceiver(StartupActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.log("onReceive", "Change title");
        if (intent.getAction().equals("APP_TITLE_CHANGE")) {
            try {
                String titleVal = intent.getStringExtra("TITLE");
                Logger.log("TITLE", titleVal);
                StartupActivity.callSetAppTitle(activity, titleVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("UPDATE_SUCCESS")) {
            // Prevent activity errors
            if (activity.isFinishing()) {
                return;
            }

            StartupActivity.dismissProgress(activity);
            // A missing extra reads as 0, so nothing further is shown.
            int imagesCount = intent.getIntExtra("images_count", 0);
            if (imagesCount > 0) {
                // For example, an imagesCount of 5 is filled into the new_images_added format
                // string.
                String message = String.format(activity.getString(R.string.new_images_added), imagesCount);
                // When showFullAd returns true, the message is stored on the activity through
                // setPendingMessage instead of being toasted, and the pager refresh below is
                // skipped.
                if (InterstitialAdManager.instance.showFullAd()) {
                    StartupActivity.setPendingMessage(activity, message);
                } else {
                    Toaster.showToast(message, Toaster.ToastConstants.defaultType);
                    ViewPager vp = StartupActivity.getViewPager(activity);
                    activity.pagerAdapter.notifyDataSetChanged();
                    // Index 2 is the third page of the ViewPager.
                    vp.setCurrentItem(2);

                    // Refresh the other fragments.
                    ((ItemsFragment) StartupActivity.getNewImagesFragment(activity)).refreshSwipe();
                    ((ItemsFragment) StartupActivity.getCatsFragment(activity)).refreshSwipe();
                }
            }
        } else if (intent.getAction().equals("NO_UPDATE")) {
            StartupActivity.dismissProgress(activity);

            Toaster.showStyledToast(activity.getString(R.string.no_new_images), Toaster.ToastConstants.ERROR);
        }
    }
}
