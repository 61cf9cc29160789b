/*
 * Receives Firestore comment query snapshots for CommentsActivity and appends newly added comments
 * to its items fragment. Each added document becomes a CommentModel tagged with whether the
 * current profile wrote it; modified and removed changes are only logged. The batch is reversed, a
 * one-time help card is put at its front, and the result is added to the fragment before the list
 * scrolls to its last item. Nothing happens once the activity is finishing.
 */
package app.sync;

import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.CommentHelpModel;
import com.ixvivio.k20.data.CommentModel;
import com.ixvivio.k20.data.RecyclerItem;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import app.items.HideProgressRunnable;
import app.support.Logger;
import app.support.ProfileStore;
import app.support.Prefs;
import app.support.Toaster;

import java.util.ArrayList;
import java.util.Collections;

public class CommentsSnapshotListener implements EventListener {
    public final CommentsActivity activity;

    public CommentsSnapshotListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object o, FirebaseFirestoreException e) {
        QuerySnapshot snapshots = (QuerySnapshot) o;
        ArrayList<RecyclerItem> data = new ArrayList<>();
        if (!activity.isFinishing()) {

            if (snapshots != null) {
                // An empty result shows a no-comments toast and hides the progress bar after 100
                // ms. The loop below then adds nothing.
                if (snapshots.isEmpty()) {
                    Toaster.showStyledToast(activity.getString(R.string.no_comments), Toaster.ToastConstants.defaultType);
                    if (activity.itemsFragment != null) {
                        if (activity.itemsFragment.progressBar != null)
                            activity.itemsFragment.progressBar.postDelayed(new HideProgressRunnable(activity.itemsFragment), 100L);
                    }
                }

                for (DocumentChange dc : snapshots.getDocumentChanges()) {
                    // Switches on the enum ordinal. Values 0, 1 and 2 are the cases logged as new,
                    // modified and removed, and any other value is skipped.
                    switch (dc.getType().ordinal()) {
                        case 0:
                            Logger.log("New Comment: " + dc.getDocument().getId());
                            CommentModel item = new CommentModel();
                            item.setData(dc.getDocument().getData());
                            // Relies on setData having filled user_id. isMine is true only when
                            // that id equals the stored profile id.
                            item.isMine = item.user_id.equals(ProfileStore.getProfileId());
                            item.item_id = dc.getDocument().getId();
                            item.image_id = activity.imageId;
                            data.add(item);
                            break;
                        case 1:
                            Logger.log("Modified Comment: " + dc.getDocument().getData());
                            break;
                        case 2:
                            Logger.log("Removed Comment: " + dc.getDocument().getData());
                            break;
                    }
                }
            }

            // Reverses arrival order before the help card is prepended; for example, changes A, B,
            // C become C, B, A.
            Collections.reverse(data);
            // Because the comment_help flag is set here, the help card appears in only one
            // snapshot ever.
            if (!Prefs.getBoolean("comment_help", false)) {
                data.add(0, new CommentHelpModel());
                Prefs.putBoolean("comment_help", true);
            }
            // Once the help card is inserted, data is non-empty even for an empty snapshot, so the
            // card still reaches the fragment.
            if (activity.itemsFragment != null && data.size() > 0) {
                activity.itemsFragment.addItems(data);
                if (activity.itemsFragment.recyclerView != null)
                    activity.itemsFragment.recyclerView.smoothScrollToPosition(activity.itemsFragment.items.size() - 1);
            }
        }
    }
}
