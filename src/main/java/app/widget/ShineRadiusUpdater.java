/*
 * Copies each animated float into the owning ShineEffectView's radiusValue and invalidates the
 * view, so the next draw uses the new radius.
 */
package app.widget;

import android.animation.ValueAnimator;

public class ShineRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ShineEffectView owner;

    public ShineRadiusUpdater(ShineEffectView owner){

        this.owner = owner;

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {


        owner.radiusValue = (float) animation.getAnimatedValue();
        owner.invalidate();
    }
}
