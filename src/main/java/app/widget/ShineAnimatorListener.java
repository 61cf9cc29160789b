package app.widget;

import android.animation.Animator;

import com.sackcentury.shinebuttonlib.ShineButton;

/**
 * Listener for handling the colour of a shine button
 * during animations
 */
public class ShineAnimatorListener implements Animator.AnimatorListener {

    public final ShineButton button;
    // ShineButton has no public getter for its unchecked colour, so the owner passes the value it
    // gave to setBtnColor.
    public final int btnColor;

    public ShineAnimatorListener(ShineButton button, int btnColor) {
        this.button = button;
        this.btnColor = btnColor;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        button.setSrcColor(btnColor);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // End picks getColor() when isChecked() is true, else btnColor; cancel always
        // uses btnColor and start always uses getColor().
        button.setSrcColor(button.isChecked() ? button.getColor() : btnColor);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        button.setSrcColor(button.getColor());
    }
}
