/*
 * Routes local report and delete broadcasts for a single comment to the matching static action on
 * CommentsActivity. Both branches read a Bundle extra "item" that holds the CommentModel under
 * "item" and its list position under "Pos". A null model skips the call, and any exception is
 * printed and swallowed so the receiver keeps running.
 */
package app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.data.CommentModel;

public class CommentActionReceiver extends BroadcastReceiver {
    public final CommentsActivity activity;

    public CommentActionReceiver(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        if (i.getAction().equals("ACTION_REPORT_COMMENT")) {
            try {
                Bundle data = i.getBundleExtra("item");
                CommentModel currentItem = data.getParcelable("item");
                // The position falls back to -1 when the sender put none in the bundle, and that
                // -1 is passed on unchanged.
                int position = data.getInt("Pos", -1);
                if (currentItem != null)
                    CommentsActivity.reportComment(activity, currentItem, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i.getAction().equals("ACTION_DELETE_COMMENT")) {
            try {
                Bundle data = i.getBundleExtra("item");
                CommentModel currentItem = data.getParcelable("item");
                int position = data.getInt("Pos", -1);
                if (currentItem != null)
                    CommentsActivity.deleteComment(activity, currentItem, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
