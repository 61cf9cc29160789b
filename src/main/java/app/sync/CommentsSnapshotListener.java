package app.sync;

import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.CommentHelpModel;
import com.ixvivio.k20.data.CommentModel;
import com.ixvivio.k20.data.RecyclerItem;

import d.d.d.h.b.c_2;
import d.d.d.h.d.i;
import d.d.d.h.g.a_2;

import app.items.RefreshRunnable;
import app.support.Logger;
import app.support.ProfileStore;
import app.support.Prefs;
import app.support.Toaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns comment snapshot changes into list items, newest first, with a one-time help entry.
 */
public class CommentsSnapshotListener implements d.d.d.h.j {
    public final CommentsActivity activity;

    public CommentsSnapshotListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object o, d.d.d.h.r e) {
        d.d.d.h.G snapshots = (d.d.d.h.G) o;
        ArrayList<RecyclerItem> data = new ArrayList<>();
        if (!activity.isFinishing()) {

            if (snapshots != null) {
                // Even with no comments, the help entry below can still be added.
                if (snapshots.b.b.isEmpty()) {
                    Toaster.showStyledToast(activity.getString(R.string.no_comments), Toaster.ToastConstants.defaultType);
                    if (activity.itemsFragment != null) {
                        if (activity.itemsFragment.progressBar != null)
                            activity.itemsFragment.progressBar.postDelayed(new RefreshRunnable(activity.itemsFragment), 100L);
                    }
                }

                // Metadata changes are always excluded, so the throw below never fires.
                d.d.d.h.z metadataChanges2 = d.d.d.h.z.EXCLUDE;

                if (d.d.d.h.z.INCLUDE.equals(metadataChanges2) && snapshots.b.h) {
                    throw new IllegalArgumentException("To include metadata changes with your document changes, you must also pass MetadataChanges.INCLUDE to addSnapshotListener().");
                }
                // Changes are computed once per snapshot and cached with the mode used.
                if (snapshots.d_4 == null || snapshots.e != metadataChanges2) {
                    // Build the list of document changes for this snapshot.
                    d.d.d.h.q firestore = snapshots.c;
                    d.d.d.h.b.T viewSnapshot = snapshots.b;
                    List<d.d.d.h.d_2> viewChanges = new ArrayList<>();
                    if (viewSnapshot.c.isEmpty()) {
                        // First snapshot: every change is an addition, indexed in order.
                        d.d.d.h.d.d_2 lastDoc = null;
                        int i = 0;
                        for (c_2 docChange : viewSnapshot.d_4) {
                            d.d.d.h.d.d_2 doc = docChange.b;
                            d.d.d.h.F document =
                                    d.d.d.h.F.a(firestore, doc, viewSnapshot.e, viewSnapshot.f.contains(doc.a));

                            // The first snapshot may only hold additions in query order; anything
                            // else fails the assertion.
                            a_2.a(docChange.a == c_2.a_2.ADDED, "Invalid added event for first snapshot", new Object[0]);
                            a_2.a(
                                    lastDoc == null
                                            || viewSnapshot.a.a().compare(lastDoc, doc) < 0,
                                    "Got added events in wrong order",
                                    new Object[0]);
                            // Old index -1 marks an addition; new indexes run 0, 1, 2.
                            viewChanges.add(new d.d.d.h.d_2(document, d.d.d.h.d_2.a_2.ADDED, -1, i));
                            lastDoc = doc;
                            i++;
                        }
                    } else {
                        i oldDocuments1 = viewSnapshot.c;
                        for (c_2 docChange : viewSnapshot.d_4) {
                            // Skip metadata-only changes.
                            if (metadataChanges2 == d.d.d.h.z.EXCLUDE
                                    && docChange.a == c_2.a_2.METADATA) {
                                continue;
                            }
                            d.d.d.h.d.d_2 doc = docChange.b;
                            d.d.d.h.F document =
                                    d.d.d.h.F.a(firestore, doc, viewSnapshot.e, viewSnapshot.f.contains(doc.a));
                            d.d.d.h.d_2.a_2 type;
                            // Depends on the ordinal order of the change type enum; reordering it
                            // changes the mapping.
                            switch (docChange.a.ordinal()) {
                                case 0:
                                    type = d.d.d.h.d_2.a_2.REMOVED;
                                    break;
                                case 1:
                                    type = d.d.d.h.d_2.a_2.ADDED;
                                    break;
                                case 2:
                                case 3:
                                    type = d.d.d.h.d_2.a_2.MODIFIED;
                                    break;
                                default:
                                    throw new IllegalArgumentException("Unknown view change type: " + docChange.a);
                            }
                            int oldIndex = -1;
                            int newIndex = -1;
                            if (type != d.d.d.h.d_2.a_2.ADDED) {
                                // Indexes come from the running document set, removing before
                                // re-adding, so each reflects earlier changes in this batch.
                                oldIndex = oldDocuments1.b(doc.a);
                                a_2.a(oldIndex >= 0, "Index for document not found", new Object[0]);
                                oldDocuments1 = oldDocuments1.c(doc.a);
                            }
                            if (type != d.d.d.h.d_2.a_2.REMOVED) {
                                oldDocuments1 = oldDocuments1.a(doc);
                                newIndex = oldDocuments1.b(doc.a);
                                a_2.a(newIndex >= 0, "Index for document not found", new Object[0]);
                            }
                            viewChanges.add(new d.d.d.h.d_2(document, type, oldIndex, newIndex));
                        }
                    }

                    snapshots.d_4 = Collections.unmodifiableList(viewChanges);
                    snapshots.e = metadataChanges2;
                }
                for (d.d.d.h.d_2 dc : snapshots.d_4) {
                    // Ordinal 0 is taken as an addition; only additions become list items.
                    switch (dc.a.ordinal()) {
                        case 0:
                            Logger.log("New Comment: " + dc.b.b.c.b());
                            CommentModel item = new CommentModel();
                            item.setData(dc.b.b());
                            // Throws if a comment has no user_id.
                            item.isMine = item.user_id.equals(ProfileStore.getProfileId());
                            item.item_id = dc.b.b.c.b();
                            item.image_id = activity.imageId;
                            data.add(item);
                            break;
                        case 1:
                            Logger.log("Modified Comment: " + dc.b.b());
                            break;
                        case 2:
                            Logger.log("Removed Comment: " + dc.b.b());
                            break;
                    }
                }
            }

            // Reversed so the newest comment comes first; the help entry then goes on top.
            Collections.reverse(data);
            // The help entry is shown once per install.
            if (!Prefs.getBoolean("comment_help", false)) {
                data.add(0, new CommentHelpModel());
                Prefs.putBoolean("comment_help", true);
            }
            if (activity.itemsFragment != null && data.size() > 0) {
                activity.itemsFragment.addItems(data);
                if (activity.itemsFragment.recyclerView != null)
                    activity.itemsFragment.recyclerView.smoothScrollToPosition(activity.itemsFragment.items.size() - 1);
            }
        }
    }
}
