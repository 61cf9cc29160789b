package app.widget;

import android.animation.Animator;

import com.sackcentury.shinebuttonlib.ShineButton;

/**
 * Listener for handling the colour of a shine button
 * during animations
 */
public class ShineAnimatorListener implements Animator.AnimatorListener {

    public final ShineButton button;

    public ShineAnimatorListener(ShineButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        button.setSrcColor(ShineButton.c(button));
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // End picks ShineButton.a when ShineButton.b is true, else ShineButton.c; cancel always
        // uses c and start always uses a.
        button.setSrcColor(ShineButton.b(button) ? ShineButton.a(button) : ShineButton.c(button));
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        button.setSrcColor(ShineButton.a(button));
    }
}
