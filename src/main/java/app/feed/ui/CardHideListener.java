/*
 * Hides the star view once its hide animation ends: RatingViewHolder.hideCard attaches this
 * listener, and on end the star view becomes invisible and its own animation is paused.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.Animation;

public class CardHideListener implements Animation.AnimationListener {
    public final RatingViewHolder holder;

    public CardHideListener(RatingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the star's layout space, so the card does not shift when it vanishes.
        RatingViewHolder.getStarView(holder).setVisibility(View.INVISIBLE);
        RatingViewHolder.getStarView(holder).pauseAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
