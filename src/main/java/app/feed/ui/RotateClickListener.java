/*
 * On tap, plays the image_rotate animator on the grid item's image; RotateEndListener then puts
 * the rotation back to 0 and reports the position with code 1, so the report comes only after the
 * spin ends.
 */
package app.feed.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.view.View;

import com.ixvivio.k20.R;

public class RotateClickListener implements View.OnClickListener {
    public final GridHolder holder;

    public RotateClickListener(GridHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Animator a = AnimatorInflater.loadAnimator(holder.itemView.getContext(), R.animator.image_rotate);
        a.setTarget(holder.image);
        a.addListener(new RotateEndListener(this));

        try {
            a.start();
        }catch(Exception e){
            e.printStackTrace();
        }


    }
}
