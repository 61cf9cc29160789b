/*
 * Counts down the skip delay on NativeAdActivity's skip button, showing the seconds left and
 * hiding the button when time runs out.
 */
package app.ads;

import android.os.CountDownTimer;
import android.view.View;

import com.ixvivio.k20.R;
import com.ixvivio.k20.ads.NativeAdActivity;

public class SkipCountdownTimer extends CountDownTimer {
    public final NativeAdActivity activity;

    public SkipCountdownTimer(NativeAdActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The final text is set before the button is hidden.
        activity.skipButton.setText(activity.getString(R.string.skip) + " 0");
        activity.skipButton.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division then plus one: 2500 ms left shows 3, and 999 ms shows 1.
        String text = String.valueOf(millisUntilFinished / 1000 + 1);
        activity.skipButton.setText(text);
    }
}
