/*
 * On each animation frame, stores the animated value as strokeValue on the owning ShineEffectView.
 * From it, derives the outer and inner paint stroke widths and the outer and inner rectangles
 * around (x, y), then invalidates the view. Widths shrink as strokeValue approaches maxValue,
 * while the rectangles grow with strokeValue.
 */
package app.widget;

import android.animation.ValueAnimator;

public class ShineStrokeUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ShineEffectView owner;

    public ShineStrokeUpdater(ShineEffectView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        owner.strokeValue = (float) animation.getAnimatedValue();

        // Without a positive circleStrokeWidth, widths come from shineWidth: half of it for the
        // outer paint and a third for the inner. For example, shineWidth 30, maxValue 1 and
        // strokeValue 0.5 give 7.5 and 5.
        if (owner.circleStrokeWidth == 0 || owner.circleStrokeWidth <= 0) {
            ShineEffectView.getOuterPaint(owner).setStrokeWidth((owner.shineWidth / 2) * (owner.maxValue - owner.strokeValue));
            ShineEffectView.getInnerPaint(owner).setStrokeWidth((owner.shineWidth / 3) * (owner.maxValue - owner.strokeValue));
        } else {
            ShineEffectView.getOuterPaint(owner).setStrokeWidth(owner.circleStrokeWidth * (owner.maxValue - owner.strokeValue));
            //inner circle stroke is two thirds of the bigger circle
            ShineEffectView.getInnerPaint(owner).setStrokeWidth(((owner.circleStrokeWidth / 3f) * 2) * (owner.maxValue - owner.strokeValue));
        }
        // Each half-extent is shineWidth or shineHeight divided by (3 - maxValue), times
        // strokeValue; e.g. maxValue 1 and strokeValue 0.5 give about a quarter of the shine size
        // on each side.
        owner.outerRect.set((float) (owner.x - owner.shineWidth / (3 - owner.maxValue) * owner.strokeValue),
                (float) (owner.y - owner.shineHeight / (3 - owner.maxValue) * owner.strokeValue),
                (float) (owner.x + owner.shineWidth / (3 - owner.maxValue) * owner.strokeValue),
                (float) (owner.y + owner.shineHeight / (3 - owner.maxValue) * owner.strokeValue));

        // Adding getInnerOffset to the divisor makes the inner rectangle smaller than the outer
        // one when the offset is positive.
        owner.innerRect.set((float) (owner.x - owner.shineWidth / (3 - owner.maxValue + ShineEffectView.getInnerOffset(owner)) * owner.strokeValue),
                (float) (owner.y - owner.shineHeight / (3 - owner.maxValue + ShineEffectView.getInnerOffset(owner)) * owner.strokeValue),
                (float) (owner.x + owner.shineWidth / (3 - owner.maxValue + ShineEffectView.getInnerOffset(owner)) * owner.strokeValue),
                (float) (owner.y + owner.shineHeight / (3 - owner.maxValue + ShineEffectView.getInnerOffset(owner)) * owner.strokeValue));

        owner.invalidate();
    }
}
