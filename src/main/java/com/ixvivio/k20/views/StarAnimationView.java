/*
 * Draws star drawables that drift upward and are moved back below the bottom edge once they leave
 * the top. onSizeChanged fills a fixed array of 32 Star records. resetStar gives each star a
 * random size, horizontal position, opacity and speed below the view. updateStars advances the
 * stars by elapsed time, and onDraw paints each visible one, rotated according to its height. A
 * TimeAnimator with a StarTimeListener is created on attach and discarded on detach, and the pause
 * and resume methods carry its play time across a pause.
 */
package com.ixvivio.k20.views;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.ixvivio.k20.R;

import app.anim.StarTimeListener;

import java.util.Random;

public class StarAnimationView extends View {

    public VectorDrawableCompat starDrawable;
    public TimeAnimator animator;
    public float starSize;
    public float speed;
    public long pausedTime;
    /**
     * Fixed seed, so every view instance produces the same sequence of star sizes and positions.
     */
    public final Random random = new Random(1337);
    /**
     * Entries stay null until the first onSizeChanged fills them; after that the records are
     * reused in place.
     */
    public final Star[] stars = new Star[32];


    public StarAnimationView(Context context) {
        super(context);

        initialize();
    }

    public StarAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public StarAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    public final void initialize() {
        starDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_star, null);
        starDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.stars), PorterDuff.Mode.MULTIPLY);
        // The larger intrinsic dimension in pixels, scaled per star to give its radius.
        starSize = Math.max(starDrawable.getIntrinsicWidth(), starDrawable.getIntrinsicHeight());

        final float density = getResources().getDisplayMetrics().density;
        // Base rise speed of 200 dp per second, in pixels. At density 2 this is 400 px/s before
        // per-star scaling.
        speed = density * 200;
    }

    /**
     * True only while an animator exists, is running and is not paused. After detach the field is
     * null, so this returns false.
     */
    public boolean isAnimating() {
        return animator != null && animator.isRunning() && !animator.isPaused();
    }

    public void pauseAnimation() {
        if (animator != null && animator.isRunning()) {
            // The play time is saved even below KitKat, where the animator itself keeps running.
            pausedTime = animator.getCurrentPlayTime();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.pause();
            }
        }
    }

    public void resumeAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animator != null && animator.isPaused()) {
                // setCurrentPlayTime follows start, so the restarted animator continues from
                // pausedTime rather than from zero.
                animator.start();
                animator.setCurrentPlayTime(pausedTime);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new animator is made on every attach, so a view that is detached and reattached starts
        // animating again.
        animator = new TimeAnimator();
        animator.setTimeListener(new StarTimeListener(this));
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancelling and removing listeners before clearing the field stops further time callbacks
        // into this view. This relies on onAttachedToWindow having set the animator.
        animator.cancel();
        animator.setTimeListener(null);
        animator.removeAllListeners();
        animator = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();

        for (Star star : stars) {
            final float radius = star.scale * starSize;

            // Skips stars whose whole disc lies above the top or below the bottom, including
            // freshly reset stars waiting below the view.
            if (star.posY + radius < 0 || star.posY - radius > height) {
                continue;
            }

            // restoreToCount undoes each star's translate and rotate, so they do not build up onto
            // the next star.
            final int saveCount = canvas.save();
            canvas.translate(star.posX, star.posY);
            // Rotation follows height: a star whose bottom edge sits halfway down the view is
            // turned 180 degrees, so it spins as it rises.
            canvas.rotate(((star.posY + radius) / height) * 360f);

            final int r = Math.round(radius);
            // The bounds are centred on the translated origin, so the drawable spans 2r pixels
            // around the star's position.
            starDrawable.setBounds(-r, -r, r, r);
            // Star alpha from 0 to 1 becomes 0 to 255; for example, 0.8 gives 204.
            starDrawable.setAlpha(Math.round(star.alpha * 255));
            starDrawable.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every size change replaces all the stars with new ones placed for the new width and
        // height.
        for (int i = 0; i < stars.length; i++) {
            final Star star = new Star();
            resetStar(star, w, h);
            stars[i] = star;
        }
    }

    // moves every star up by the elapsed time and recycles the ones that left the top
    public static void updateStars(StarAnimationView view, float deltaMs) {
        // Elapsed milliseconds become seconds. At 16 ms, a star with speed 300 px/s moves up 4.8
        // px.
        float seconds = deltaMs / 1000.0F;
        int width = view.getWidth();
        int height = view.getHeight();
        for (Star star : view.stars) {
            star.posY -= star.speed * seconds;
            float radius = star.scale * view.starSize;
            // A star is recycled only once its bottom edge is above the top, so it has fully left
            // the view.
            if (star.posY + radius < 0.0F) {
                view.resetStar(star, width, height);
            }
        }
    }

    public final void resetStar(Star star, int width, int height) {
        // Scale lies between 0.45 inclusive and 1.0 exclusive.
        star.scale = 0.45f + 0.55f * random.nextFloat();
        star.posX = random.nextFloat() * width;
        star.posY = height;
        star.posY += 1.0f * star.scale * starSize; // offset so they can be drawn completely offscreen
        star.posY += random.nextFloat() * height / 4.0f; // leave a gap between bursts of stars
        // Alpha mixes the scale with a random value, so it is at least 0.225. With scale 1 and a
        // random 0.6, it is 0.8.
        star.alpha = 0.5f * star.scale + 0.5f * random.nextFloat();
        // Smaller and fainter stars rise more slowly. The example above with a base speed of 400
        // gives 400 × 0.8 × 1 = 320 px/s.
        star.speed = speed * star.alpha * star.scale;
    }

    /**
     * Swaps the drawable and applies the same tint. starSize keeps the value computed from the
     * first drawable.
     */
    public void setImage(int id) {
        starDrawable = VectorDrawableCompat.create(getResources(), id, null);
        starDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.stars), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Mutable per-star state, rewritten in place by resetStar and updateStars rather than
     * reallocated.
     */
    private static class Star {
        public float posX;
        public float posY;
        public float scale;
        public float alpha;
        public float speed;
    }

}
