/*
 * Drives an in-feed rating card. The constructor wires the card, the three face images, the play
 * panel and the contact and close views to listener classes that call back into the static helpers
 * here. animateEntrance pops the faces in; each face leads to showHappy, showNormal or showSad,
 * whose hide animation listener picks the next step. Other classes reach the star through
 * getStarView and the texts through showMessages.
 */
package app.feed.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import com.ixvivio.k20.R;
import com.ixvivio.k20.views.StarAnimationView;

public class RatingViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout card;
    public StarAnimationView starView;
    public ItemClickListener listener;

    public RatingViewHolder(final View view, Context context) {
        super(view);

        card = (LinearLayout) view.findViewById(R.id.cv);

        // Taps anywhere on the card go to ToggleClickListener; the faces and buttons below get
        // their own listeners.
        card.setOnClickListener(new ToggleClickListener(this));

        // starView is only looked up on API 19 and later and stays null on older devices; it is
        // paused at once so it holds still until a later step resumes it.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            starView = (StarAnimationView) view.findViewById(R.id.animated_view);
            starView.pauseAnimation();
        }

        card.findViewById(R.id.img_happy).setOnClickListener(new HappyFaceClickListener(this));
        view.findViewById(R.id.play_panel).setOnClickListener(new RateAppClickListener(this));
        view.findViewById(R.id.send_to_us).setOnClickListener(new ContactUsClickListener(this));
        card.findViewById(R.id.img_normal).setOnClickListener(new NeutralFaceClickListener(this));
        card.findViewById(R.id.img_sad).setOnClickListener(new SadFaceClickListener(this));
        card.findViewById(R.id.close).setOnClickListener(new CloseCardClickListener(this));
    }

    public final void reset() {
    }
    /**
     * Sets both texts, then slides rbody from 0 to -1000 px over 2000 ms while rbody2 slides in
     * from 1000 px to 0 over 1000 ms, so the second line is settled halfway through the first
     * line's exit.
     */
    public final void animateMessages(int main, int secondary){
        TextView body = (TextView) itemView.findViewById(R.id.rbody);
        TextView body2 = (TextView) itemView.findViewById(R.id.rbody2);

        body.setText(main);
        body2.setText(secondary);

        ObjectAnimator inFirst = ObjectAnimator.ofFloat(itemView.findViewById(R.id.rbody), "translationX", 0, -1000);
        inFirst.setDuration(2000);
        ObjectAnimator inSecond = ObjectAnimator.ofFloat(itemView.findViewById(R.id.rbody2), "translationX", 1000, 0);
        inSecond.setDuration(1000);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(inFirst,inSecond);
        as.start();
    }
    public void animateEntrance(){
        if (starView != null) {
            starView.pauseAnimation();
        }

        // The greeting is posted for 1200 ms from now, before the first face starts growing.
        Handler h = new Handler();
        h.postDelayed(new SupportCardRunnable(this),1200);

        // delay is raised before each use, so the faces start at 2100, 2200 and 2300 ms, each
        // growing from scale 0 to 1 over 600 ms; ShowViewRunnable runs at each start and
        // HappyClickRunnable at each end, both given the face's view id.
        int[] views = {R.id.img_happy,R.id.img_normal,R.id.img_sad};
        int delay = 2000;
        for(int i : views) {
            itemView.findViewById(i).setScaleX(0);
            itemView.findViewById(i).setScaleY(0);
            itemView.findViewById(i)
                    .animate()
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(600)
                    .setStartDelay(delay += 100)
                    .withStartAction(new ShowViewRunnable(this,i))
                    .withEndAction(new HappyClickRunnable(this, i))
                    .start();
        }
    }

    public static void showMessages(RatingViewHolder holder, int top, int bottom) {
        holder.animateMessages(top, bottom);
    }

    public static StarAnimationView getStarView(RatingViewHolder holder) {
        return holder.starView;
    }
    /**
     * Fades the star out: StartAnimationRunnable starts the hide animation on the star 2000 ms
     * later, and CardHideListener then makes it invisible and pauses it.
     */
    public static void hideCard(RatingViewHolder holder) {
        // Put hide animation.
        android.view.animation.Animation anim = android.view.animation.AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.hide_view);

        // Set a listener to start the next animation after this one finishes.
        anim.setAnimationListener(new CardHideListener(holder));

        Handler h = new Handler();
        h.postDelayed(new StartAnimationRunnable(holder,anim),2000);

    }

    /**
     * Rotates the happy face with the up_rotate animator after a 200 ms delay; UpRotateListener
     * gets its events, and a failure to target or start it is logged.
     */
    public static void animateUp(RatingViewHolder holder) {
        Animator rotate = AnimatorInflater.loadAnimator(holder.itemView.getContext(), R.animator.up_rotate);
        rotate.addListener(new UpRotateListener(holder));

        try {
            rotate.setTarget(holder.itemView.findViewById(R.id.img_happy));
            rotate.setStartDelay(200);
            rotate.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Switches to the happy reply text and plays one hide animation on all three faces;
     * RateHideListener takes over when it ends.
     */
    public static void showHappy(RatingViewHolder holder) {

        holder.animateMessages(R.string.support_us_card_text, R.string.imp_happy);

        // Put hide animation.
        android.view.animation.Animation anim = android.view.animation.AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.hide_view);
        anim.setAnimationListener(new RateHideListener(holder));

        holder.card.findViewById(R.id.img_normal).startAnimation(anim);
        holder.card.findViewById(R.id.img_happy).startAnimation(anim);
        holder.card.findViewById(R.id.img_sad).startAnimation(anim);
    }

    /**
     * Same as showHappy with the neutral reply, handing the end of the hide to
     * EmoticonAnimationListener.
     */
    public static void showNormal(RatingViewHolder holder) {

        holder.animateMessages(R.string.support_us_card_text, R.string.imp_normal);

        // Put hide animation.
        android.view.animation.Animation anim = android.view.animation.AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.hide_view);
        anim.setAnimationListener(new EmoticonAnimationListener(holder));

        holder.card.findViewById(R.id.img_normal).startAnimation(anim);
        holder.card.findViewById(R.id.img_happy).startAnimation(anim);
        holder.card.findViewById(R.id.img_sad).startAnimation(anim);
    }

    /**
     * Same as showHappy with the sad reply, handing the end of the hide to
     * SadEmoticonAnimationListener.
     */
    public static void showSad(RatingViewHolder holder) {

        holder.animateMessages(R.string.support_us_card_text, R.string.imp_sad);

        // Put hide animation.
        android.view.animation.Animation anim = android.view.animation.AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.hide_view);
        anim.setAnimationListener(new SadEmoticonAnimationListener(holder));

        holder.card.findViewById(R.id.img_normal).startAnimation(anim);
        holder.card.findViewById(R.id.img_happy).startAnimation(anim);
        holder.card.findViewById(R.id.img_sad).startAnimation(anim);
    }

    public static void resetCard(RatingViewHolder holder) {
        holder.reset();
    }

    /**
     * Fades the star in; ImageSetAnimationListener sets resId and makes the star visible as the
     * fade starts. starView is used directly, and RateHideListener checks it for null before
     * calling here.
     */
    public static void showStarImage(RatingViewHolder holder, int resId) {

        // Put show Animation.
        android.view.animation.Animation anim = android.view.animation.AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.show_view);
        anim.setAnimationListener(new ImageSetAnimationListener(holder, resId));

        holder.starView.startAnimation(anim);
    }
}
