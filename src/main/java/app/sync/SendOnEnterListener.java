/*
 * Makes the keyboard's send action submit a comment by clicking the send button, so both paths run
 * that button's listener. Only IME_ACTION_SEND is consumed by returning true; every other action
 * returns false.
 */
package app.sync;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixvivio.k20.CommentsActivity;

public class SendOnEnterListener implements TextView.OnEditorActionListener {
    public final CommentsActivity activity;

    public SendOnEnterListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.sendButton.performClick();
            return true;
        }
        return false;
    }
}
