/*
 * Closes the native ad screen on click, stopping its countdown first.
 */
package app.ads;

import android.view.View;

import com.ixvivio.k20.ads.NativeAdActivity;

public class NativeAdCloseListener implements View.OnClickListener {
	public final NativeAdActivity activity;

	public NativeAdCloseListener(NativeAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cancelling keeps the timer from updating the skip button after the activity has closed.
		if (NativeAdActivity.getCountDownTimer(activity) != null) {
			NativeAdActivity.getCountDownTimer(activity).cancel();
		}

		NativeAdActivity.closeWithResult(activity);
	}
}
