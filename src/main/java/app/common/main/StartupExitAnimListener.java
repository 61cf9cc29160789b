package app.common.main;

import android.animation.Animator;
import android.widget.Button;

import com.ixvivio.k20.StartupActivity;

/**
 * Resets the exit dialog's support button rotation to 0 after its rotate animation, as
 * TabIconAnimatorListener does for the tab icons.
 */
public class StartupExitAnimListener implements Animator.AnimatorListener
{
    public final Button button;

    /**
     * The activity argument is not stored; only the button is kept for the reset.
     */
    public StartupExitAnimListener(StartupActivity activity, Button _button)
    {
        button = _button;
    }

    @Override
    public void onAnimationStart(Animator animator)
    {

    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        // Also runs after a cancel, since Animator calls onAnimationEnd after onAnimationCancel,
        // so the button ends upright either way.
        button.setRotation(0);
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {

    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {

    }
}
