/*
 * On each TimeAnimator tick, advances the stars of a StarAnimationView by the elapsed delta and
 * redraws the view. On API 19 and later, ticks are skipped while the view is not yet laid out.
 */
package app.anim;

import android.animation.TimeAnimator;
import android.os.Build;

import com.ixvivio.k20.views.StarAnimationView;

/**
 * Listens for onTimeUpdate and triggers the star movement
 */
public class StarTimeListener implements TimeAnimator.TimeListener {

    public final StarAnimationView view;

    public StarTimeListener(StarAnimationView view) {
        this.view = view;
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !view.isLaidOut()) {
            return;
        }

        StarAnimationView.updateStars(view, deltaTime);
        view.invalidate();

    }
}
