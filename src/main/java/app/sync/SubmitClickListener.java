/*
 * Gates comment submission behind the interstitial ad counter.
 */
package app.sync;

import android.view.View;

import com.ixvivio.k20.CommentsActivity;

import app.ads.InterstitialAdManager;

public class SubmitClickListener implements View.OnClickListener {

    public final CommentsActivity activity;

    public SubmitClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When registerClick returns true, the activity is marked as waiting for an ad and nothing
        // is sent. Otherwise the flag is cleared and the comment is submitted.
        if (InterstitialAdManager.instance.registerClick()) {
            CommentsActivity.setWaitingForAd(activity, true);
            return;
        }
        CommentsActivity.setWaitingForAd(activity, false);
        CommentsActivity.submitComment(activity);
    }
}
