/*
 * Swaps the star view's image as its show animation starts: showStarImage attaches this with a
 * drawable id, and at start the star gets that image, becomes visible and resumes its own
 * animation.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.Animation;

public class ImageSetAnimationListener implements Animation.AnimationListener {

    public final RatingViewHolder holder;
    /**
     * Drawable resource id applied to the star view.
     */
    public final int imageRes;

    public ImageSetAnimationListener(RatingViewHolder holder, int res) {
        this.holder = holder;
        this.imageRes = res;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        RatingViewHolder.getStarView(holder).setImage(imageRes);
        RatingViewHolder.getStarView(holder).setVisibility(View.VISIBLE);
        RatingViewHolder.getStarView(holder).resumeAnimation();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
