/*
 * Toggles a comment row's action menu from the more button: opening rotates it a quarter turn left
 * and slides one action button in, closing reverses both moves. The button's selected state
 * records whether the menu is open, and CommentViewHolder.bind resets it together with the
 * rotations and offsets, so each toggle starts from a known position.
 */
package app.feed.ui;

import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class MoreButtonListener implements View.OnClickListener {

    public final CommentViewHolder holder;

    public MoreButtonListener(CommentViewHolder holder) {
        this.holder = holder;

    }

    @Override
    public void onClick(View v) {
        if (!holder.moreButton.isSelected()) {
            holder.moreButton.setSelected(true);
            holder.moreButton.animate()
                    .rotationBy(-90)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            // Only one button moves: delete for the viewer's own comment, report otherwise; the
            // other stays transparent at its reset position.
            if (holder.comment.isMine) {
                // Example: for a delete button 48 px wide, opening shifts it from 0 to -48 px
                // while it spins one full turn and fades from 0 to 1 over 1000 ms.
                holder.deleteButton.animate()
                        .alpha(1)
                        .translationXBy(-holder.viewWidth(holder.deleteButton))
                        .rotationBy(-360)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setDuration(1000)
                        .start();
            }
            else {
                holder.reportButton.animate()
                        .alpha(1)
                        .translationXBy(-holder.viewWidth(holder.reportButton))
                        .rotationBy(-360)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setDuration(1000)
                        .start();
            }

        }
        else {
            holder.moreButton.setSelected(false);
            holder.moreButton.animate()
                    .rotationBy(90)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            if (holder.comment.isMine) {
                // Moves back by the same width and turn, returning to offset 0;
                // AnticipateInterpolator first pulls the button slightly the other way before it
                // slides off.
                holder.deleteButton.animate()
                        .alpha(0)
                        .translationXBy(holder.viewWidth(holder.deleteButton))
                        .rotationBy(360)
                        .setInterpolator(new AnticipateInterpolator())
                        .setDuration(1000)
                        .start();
            }
            else {
                holder.reportButton.animate()
                        .alpha(0)
                        .translationXBy(holder.viewWidth(holder.reportButton))
                        .rotationBy(360)
                        .setInterpolator(new AnticipateInterpolator())
                        .setDuration(1000)
                        .start();
            }

        }
    }
}
