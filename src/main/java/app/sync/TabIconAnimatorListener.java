/*
 * Animator listener that sets the tab icon's rotation back to 0 when the animation ends, so the
 * icon rests upright. Android also calls onAnimationEnd after a cancel, so a cancelled rotation is
 * reset too. Start, cancel and repeat do nothing, and the tab listener passed in is not stored.
 */
package app.sync;

import android.animation.Animator;

import com.google.android.material.tabs.TabLayout;
import com.ixvivio.k20.R;

public class TabIconAnimatorListener implements Animator.AnimatorListener
{
    public final TabLayout.Tab tab;

    public TabIconAnimatorListener(StartupTabListener startupTabListener, TabLayout.Tab aTab)
    {
        tab = aTab;
    }

    @Override
    public void onAnimationStart(Animator animator)
    {

    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        tab.getCustomView().findViewById(R.id.tab_icon).setRotation(0);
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
