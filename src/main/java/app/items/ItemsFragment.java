package app.items;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.ixvivio.k20.CommentsActivity;
import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;
import com.ixvivio.k20.data.CatModel;
import com.ixvivio.k20.data.CommentModel;
import com.ixvivio.k20.data.ExtraCatModel;
import com.ixvivio.k20.data.GifModel;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.data.LoadMoreModel;
import com.ixvivio.k20.data.NativeAdsModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.SupportUsModel;
import com.ixvivio.k20.data.UserModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ContentAdapter;
import app.database.AppDatabaseHelper;
import app.database.ImageDatabase;
import app.listener.ItemClickListener;
import app.listener.LoadMoreListener;
import app.support.AppUtils;
import app.support.Constants;
import app.support.Logger;
import app.support.Prefs;
import app.sync.AppFlags;

/**
 * The image list screen. The list type decides where the rows come from: 1 categories, 2 the home
 * feed, 3 new images, 4 one category, 5 the GIF feed, 6 a category's favourite images, 7 favourite
 * categories, 10 an extra category, 11 the top-items feed, 14 history. Other types (the comments
 * list) are filled by their activity through addItems.
 */
public class ItemsFragment extends Fragment implements ItemClickListener, LoadMoreListener {

    /**
     * ContentAdapter is built over this list; each change here is followed by the notify call for
     * the same positions.
     */
    public List<RecyclerItem> items = new ArrayList<>();
    // One view under the two names its callers use.
    public RecyclerView list;
    public RecyclerView recyclerView;
    public ContentAdapter adapter;
    public ProgressBar progressBar;
    public TextView emptyText;
    public SwipeRefreshLayout swipeRefresh;
    public int fragmentType;
    public String catId = "0";
    public String listTitle;
    // Set when the last load ended with no row at all, so the empty text shows once the view exists.
    public boolean isEmptyList = false;

    public BroadcastReceiver updateReceiver;
    /**
     * Registered only for type 5, from onResume to onPause.
     */
    public BroadcastReceiver downloadReceiver = new GifDownloadReceiver(this);
    public Handler handler = new Handler();
    /**
     * One shared instance, so setItems can cancel a pending run before posting it again.
     */
    public Runnable loadMoreResetTask = new LoadMoreResetTask(this);

    public static ItemsFragment newInstance(int listType, String catId) {
        ItemsFragment fragment = new ItemsFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.PrefKeys.listType, listType);
        args.putString(Constants.PrefKeys.catId, catId);
        fragment.setArguments(args);
        return fragment;
    }

    public static ItemsFragment newInstanceWithTitle(int listType, String catId, String title) {
        ItemsFragment fragment = newInstance(listType, catId);
        // getArguments() is not null here because newInstance has just set them.
        fragment.getArguments().putString(Constants.PrefKeys.listTitle, title);
        return fragment;
    }

    /**
     * Returns "" when the fragment is detached, so callers never read resources without a host.
     */
    public static String getStringRes(ItemsFragment fragment, int res) {
        if (isAlive(fragment)) {
            return fragment.getResources().getString(res);
        }
        return "";
    }

    public static boolean isAlive(ItemsFragment fragment) {
        return fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    public static void reloadItems(ItemsFragment fragment) {
        fragment.loadItems();
    }

    /**
     * The adapter is notified before the list is cleared, so the removed range still uses the old
     * size.
     */
    public static void clearItems(ItemsFragment fragment) {
        fragment.adapter.notifyItemRangeRemoved(0, fragment.items.size());
        fragment.items.clear();
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Negative positions are ignored.
     */
    public static void removeItemAt(ItemsFragment fragment, int position) {
        if (position >= 0) {
            // A position at or past the end throws IndexOutOfBoundsException; only negatives are
            // filtered.
            fragment.items.remove(position);
            fragment.adapter.notifyItemRemoved(position);
        }
    }

    public static void loadGifPage(ItemsFragment fragment, Query query) {
        query.get().addOnSuccessListener(new GifListListener(fragment, new ArrayList()));
    }

    public static void loadImagePage(ItemsFragment fragment, Query query) {
        query.get().addOnSuccessListener(new ImageListListener(fragment, new ArrayList()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fragmentType = args.getInt(Constants.PrefKeys.listType);
            catId = args.getString(Constants.PrefKeys.catId, "0");
            listTitle = args.getString(Constants.PrefKeys.listTitle);
        }

        // The adapter exists before any view, so loadItems below can fill it while list is still
        // null.
        adapter = new ContentAdapter(items, getContext());
        adapter.clickListener = this;
        adapter.loadMoreListener = this;
        adapter.preloader = new ViewPreloadSizeProvider();

        // list is null here, so the layout check is skipped; an empty result sets isEmptyList, and
        // onCreateView shows the text.
        loadItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stickers_items, container, false);
        list = recyclerView = view.findViewById(R.id.items_list);
        progressBar = view.findViewById(R.id.loading_item);
        emptyText = view.findViewById(R.id.items_text);
        // The layout is shared with the sticker list; its create-pack button is not used here.
        view.findViewById(R.id.add_pack).setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        swipeRefresh = view.findViewById(R.id.swipeContainer);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        // Type 12 turns off pull-to-refresh.
        if (fragmentType == 12) {
            swipeRefresh.setEnabled(false);
        }
        // Both run after the view fields are set, picking up a load that finished in onCreate.
        scheduleListUpdate();
        showEmptyText();
        return view;
    }

    /**
     * Local broadcasts are received between onStart and onStop. Favourite list cards are refreshed
     * in type 7, category changes reload type 1, and every list takes uses updates.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A new receiver on each start; onStop unregisters this same instance.
        updateReceiver = new FavoriteUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        if (fragmentType == 7) {
            filter.addAction("ACTION_UPDATE_FAV_LIST_ITEM");
        }
        if (fragmentType == 1) {
            filter.addAction("ACTION_ITEMS_UPDATED");
        }
        filter.addAction("ACTION_UPDATE_ITEM");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        super.onStop();
    }

    /**
     * The GIF list waits for its downloads while resumed. A titled list sets the screen title.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (fragmentType == 5) {
            // Paired with the unregister in onPause; both are gated on the same type.
            getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        if (listTitle != null) {
            Intent intent = new Intent("APP_TITLE_CHANGE");
            intent.putExtra("TITLE", listTitle);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fragmentType == 5) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Clears and reloads. It may be called before the view exists, and then does nothing, since a
     * list loads when it is created.
     */
    public void refreshSwipe() {
        if (swipeRefresh != null) {
            swipeRefresh.post(new ListRefreshTask(this));
        }
    }

    /**
     * Posts the list update 100 ms later on the progress bar, and only while that view exists.
     */
    public void scheduleListUpdate() {
        if (progressBar != null) {
            progressBar.postDelayed(new EmptyStateToggleTask(this), 100);
        }
    }

    public void hideProgress() {
        // Assumes the view exists; progressBar is null before onCreateView.
        progressBar.setVisibility(View.GONE);
    }

    public final void showEmptyText() {
        if (isEmptyList && emptyText != null) {
            // progressBar is not checked: it and emptyText are set together in onCreateView.
            progressBar.setVisibility(View.GONE);
            emptyText.setText(R.string.no_items);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        loadItems();
    }

    /**
     * Loads the first page into an empty list, or the page after the last row. Changing the adapter
     * while the list computes a layout throws, so the load is retried after the layout pass.
     */
    public final void loadItems() {
        if (list != null && list.isComputingLayout()) {
            // Retries in 100 ms, and again each time a layout is still being computed.
            list.postDelayed(new LayoutSafeRefreshTask(this), 100);
            return;
        }
        // Cleared before loading so a stale empty state does not stay shown while rows arrive.
        isEmptyList = false;
        if (emptyText != null) {
            emptyText.setVisibility(View.INVISIBLE);
        }
        // The page size for every paged source, passed to the database as text.
        String limit = String.valueOf(AppFlags.LIMIT_SIZE);
        List<RecyclerItem> page = new ArrayList<>();
        switch (fragmentType) {
            case 1:
                // Categories, then extra categories, in one page; type 1 has no paging.
                page.addAll(ImageDatabase.loadCats(getContext()));
                page.addAll(ImageDatabase.loadExtraCats());
                break;
            case 2: {
                // Random images of the followed categories not yet seen; each page is marked seen
                // so the next one brings others.
                List<ImageModel> images = ImageDatabase.loadRandomUnseen(limit);
                // With every followed image seen, the first page resets their seen marks and loads
                // again, as loadCatImages does for one category.
                if (images.isEmpty() && items.isEmpty()) {
                    ImageDatabase.resetFollowedSeen();
                    images = ImageDatabase.loadRandomUnseen(limit);
                }
                List<String> ids = new ArrayList<>();
                for (ImageModel image : images) {
                    ids.add(image.id);
                }
                ImageDatabase.markLinksSeen(ids);
                page.addAll(images);
                break;
            }
            case 3:
                // A category's new count is the number of its newest links that are marked new.
                for (CatModel cat : ImageDatabase.loadCats(getContext())) {
                    if (cat.newCount > 0) {
                        // Example: a category with newCount 5 adds its 5 newest links; one at 0
                        // adds none.
                        page.addAll(ImageDatabase.loadCatLinks(getContext(), cat.id, String.valueOf(cat.newCount)));
                    }
                }
                break;
            case 4:
                // Paged by id: the next page follows the last image row shown, or starts at "0".
                page.addAll(ImageDatabase.loadCatImages(catId, lastImageId(), limit));
                break;
            case 5:
                // Firestore types return here; their listeners pass the page to setItems later.
                loadFeed("GifItems", "create_date");
                return;
            case 6:
                page.addAll(ImageDatabase.loadFavImages(catId, lastImageId(), limit));
                break;
            case 7:
                page.addAll(ImageDatabase.getFavCats(getContext()));
                break;
            case 10:
                page.addAll(ImageDatabase.loadRandomCatImages(catId, limit));
                break;
            case 11:
                loadFeed("ItemsFeed", "USES");
                return;
            case 14:
                page.addAll(ImageDatabase.loadRecentImages());
                break;
            // Other types load nothing here; their rows come through addItems.
            default:
                return;
        }
        setItems(page);
    }

    /**
     * The first page of a Firestore feed is queried at once; a later page starts after the document
     * of the last row.
     */
    public final void loadFeed(String collection, String order) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        String lastId = null;
        // The whole list is scanned and the last image or GIF row wins, so ad, card and load-more
        // rows are skipped.
        for (RecyclerItem item : items) {
            if (item instanceof ImageModel) lastId = ((ImageModel) item).id;
            if (item instanceof GifModel) lastId = ((GifModel) item).id;
        }
        if (lastId == null) {
            // Newest first by the given field, one page of LIMIT_SIZE documents.
            Query query = db.collection(collection).orderBy(order, Query.Direction.DESCENDING).limit(AppFlags.LIMIT_SIZE);
            if (fragmentType == 5) loadGifPage(this, query);
            else loadImagePage(this, query);
        } else if (fragmentType == 5) {
            db.collection(collection).document(lastId).get().addOnSuccessListener(new GifQueryListener(this, db));
        } else {
            db.collection(collection).document(lastId).get().addOnSuccessListener(new ItemsFeedQueryListener(this, db));
        }
    }

    /**
     * The id of the last image row, the cursor of the next page; "0" asks for the first page.
     */
    public final String lastImageId() {
        // Scans from the end so trailing ad, card and load-more rows are passed over.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof ImageModel) {
                return ((ImageModel) items.get(i)).id;
            }
        }
        return "0";
    }

    /**
     * Merges one loaded page into the list. Any LoadMoreModel already in the list is removed first
     * so only the newest page can end with one. A null page means the load failed and an empty page
     * means nothing more is left; in both cases no load-more row is added.
     */
    public void setItems(List<RecyclerItem> items) {
        // Only the last load-more row is looked for; each load removes it, so earlier pages keep
        // none.
        int load_index = -1;
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (this.items.get(i) instanceof LoadMoreModel) {
                load_index = i;
                break;
            }
        }
        if (load_index != -1) {
            this.items.remove(load_index);
            adapter.notifyItemRemoved(load_index);
        }

        // A failed load still drops the load-more row, so paging stops until a refresh.
        if (items == null) {
            return;
        }

        if (items.size() == 0) {
            if (progressBar != null)
                progressBar.postDelayed(new HideProgressRunnable(this), 100);
            // An empty page after earlier pages only ends paging; the empty text shows only when
            // the whole list is empty.
            isEmptyList = this.items.isEmpty();
            showEmptyText();
            return;
        }

        // Image lists (all but the category lists 1 and 7) show the rating card after their first
        // page while it is due, and a native ad row after each page while native ads are on.
        if (fragmentType != 1 && fragmentType != 7) {
            // Example: the answers store 3, 7 or 300, so the card stays off while the value is
            // positive; the default is 3.
            if (this.items.isEmpty() && Prefs.getInt("show_support_us", 3) <= 0) {
                items.add(new SupportUsModel());
            }
            if (Prefs.getBoolean(Constants.PrefKeys.nativeStatus, false)) {
                items.add(new NativeAdsModel());
            }
        }

        // Paging is turned off for the listed types; every other type gets a load-more row after
        // each non-empty page.
        boolean enGetMore = true;
        switch (fragmentType) {
            case 1:
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
                enGetMore = false;
                break;
        }
        // Rows go onto the caller's page itself: a 20-row page can grow to 23 with card, ad and
        // load-more rows.
        if (enGetMore) {
            items.add(new LoadMoreModel());
        }

        // Taken before addAll, so the inserted range starts at the old end.
        int curSize = this.items.size();
        this.items.addAll(items);
        adapter.notifyItemRangeInserted(curSize, items.size());
        Logger.log("setItems", "Finish");
        scheduleListUpdate();
        // Removing first keeps one reset pending; it runs 1500 ms after the latest page.
        handler.removeCallbacks(loadMoreResetTask);
        handler.postDelayed(loadMoreResetTask, 1500);
    }

    /**
     * Unlike setItems, this adds no load-more, ad or card rows and leaves existing ones in place.
     */
    public void addItems(List<RecyclerItem> rows) {
        int curSize = items.size();
        items.addAll(rows);
        adapter.notifyItemRangeInserted(curSize, rows.size());
        scheduleListUpdate();
    }

    /**
     * The pick button sends the path of the image file it wrote; it goes back to the calling app.
     * The user row's OK button (32) sends the name typed in it.
     */
    @Override
    public void onItemClick(int position, int viewType, String action) {
        if (viewType == 19 && isAlive(this)) {
            Intent data = new Intent();
            data.setData(Uri.fromFile(new File(action)));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else if (viewType == 32 && isAlive(this)) {
            ((CommentsActivity) getActivity()).editProfile(viewType, action);
        }
    }

    @Override
    public void onItemClick(int position, int viewType) {
        // Taps that arrive after their row moved off the end or vanished are dropped before
        // indexing.
        if (position == RecyclerView.NO_POSITION || position >= items.size()) {
            return;
        }
        // Host activity casts throw if this fragment sits in another activity; the catch covers
        // that along with other failures.
        try {
            RecyclerItem item = items.get(position);
            if (item instanceof SupportUsModel) {
                handleSupportAction(position, viewType);
            } else if (item instanceof ImageModel) {
                handleImageAction(position, viewType, (ImageModel) item);
            } else if (item instanceof GifModel) {
                handleGifAction(viewType, (GifModel) item);
            } else if (item instanceof CommentModel) {
                handleCommentAction(position, viewType, (CommentModel) item);
            } else if (item instanceof UserModel) {
                ((CommentsActivity) getActivity()).editProfile(viewType, null);
            } else if (item instanceof CatModel) {
                // A favourites card (imageType 2) opens the category's favourite images.
                ((StartupActivity) getActivity()).showListFragment(((CatModel) item).id, ((CatModel) item).title, ((CatModel) item).imageType == 2 ? 6 : 4);
            } else if (item instanceof ExtraCatModel) {
                ((StartupActivity) getActivity()).showListFragment(((ExtraCatModel) item).id, ((ExtraCatModel) item).title, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleImageAction(int position, int viewType, ImageModel model) {
        switch (viewType) {
            case 2:
                AppUtils.downloadImage(model, AppUtils.resolveUrl(model), "", getContext());
                break;
            case 4:
                AppUtils.downloadImage(model, AppUtils.resolveUrl(model), "com.whatsapp", getContext());
                break;
            case 6:
                AppUtils.downloadImage(model, AppUtils.resolveUrl(model), "com.facebook.katana", getContext());
                break;
            case 25:
                AppUtils.downloadImage(model, AppUtils.resolveUrl(model), "com.facebook.orca", getContext());
                break;
            case 7:
            case 8:
                setFavorite(position, model, viewType);
                break;
            case 16: {
                Intent comments = new Intent(getContext(), CommentsActivity.class);
                comments.putExtra("image_id", model.id);
                startActivity(comments, null);
                break;
            }
            case 20:
                AppUtils.saveImage(model, getContext());
                break;
            case 24:
                ((StartupActivity) getActivity()).showListFragment(model.cat_id, model.cat_title, 4);
                break;
        }
    }

    /**
     * 7 marks the image a favourite and 8 takes the mark off. The uses count moves with it, never
     * below 0, here and in the remote count; other lists and the favourites list are told.
     */
    public final void setFavorite(int position, ImageModel model, int action) {
        // A repeated 7 on an image already marked raises uses again.
        model.isFav = action == 7;
        if (action == 7) {
            model.uses++;
        } else if (model.uses > 0) {
            model.uses--;
        }
        ContentValues values = new ContentValues();
        values.put("IS_FAV", model.isFav ? 1 : 0);
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(getContext());
        // Only IS_FAV is written locally; the uses count goes through updateItemUses.
        databaseHelper.getWritableDatabase().update("LINKS", values, "ID=?", new String[]{model.id});
        // A helper is opened and closed on every call.
        databaseHelper.close();
        ImageDatabase.updateItemUses(model, action);
        adapter.notifyItemChanged(position, model);

        Intent update = new Intent("ACTION_UPDATE_ITEM");
        Bundle pack = new Bundle();
        pack.putParcelable("item", model);
        update.putExtra("item", pack);
        // Other lists take this through their ACTION_UPDATE_ITEM receiver, registered while
        // started.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(update);
        Intent favList = new Intent("ACTION_UPDATE_FAV_LIST_ITEM");
        favList.putExtra("ID", model.cat_id);
        // Only type 7 lists listen for this; it carries the image's category id.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(favList);
    }

    /**
     * A GIF is downloaded; the download's description tells GifDownloadReceiver to save,
     * share or pick it when it is done.
     */
    public final void handleGifAction(int viewType, GifModel gif) {
        int description;
        switch (viewType) {
            case 20:
                description = R.string.save;
                break;
            case 2:
                description = R.string.share;
                break;
            case 19:
                description = R.string.pick;
                break;
            default:
                // Other codes do nothing for a GIF row.
                return;
        }
        String folderName = Prefs.getString("directory_name", getString(R.string.app_name));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(gif.url));
        request.setTitle(gif.title);
        // GifDownloadReceiver compares against this text, so the save, share and pick strings must
        // stay distinct.
        request.setDescription(getString(description));
        // Example: folder name X and id 42 give Pictures/X/42.gif in public external storage.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, folderName + "/" + gif.id + ".gif");
        ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * 14 reports and 33 deletes the comment, each after a confirmation.
     */
    public final void handleCommentAction(int position, int viewType, CommentModel comment) {
        if (viewType == 14) {
            confirm(R.string.report_confirm, new ReportCommentListener(this, comment, position), new ConfirmDismissListener(this));
        } else if (viewType == 33) {
            confirm(R.string.delete_comment_confirm, new DeleteCommentListener(this, comment, position), new DismissDialogListener(this));
        }
    }

    public final void confirm(int message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_ThemeDark_Dialog_Alert);
        builder.setMessage(getString(message));
        // No is the negative button and yes the positive one.
        builder.setNegativeButton(R.string.dialog_no, no);
        builder.setPositiveButton(R.string.dialog_yes, yes);
        builder.create().show();
    }

    /**
     * The rating card: 26, 27 and 28 are the happy, neutral and sad answers, stored and sent as
     * votes 1 to 3; 29 closes the card, 22 opens the store page and 30 the contact dialog.
     */
    public final void handleSupportAction(int position, int viewType) {
        switch (viewType) {
            case 28: {
                // Each answer sets show_support_us and sends a vote, but the card stays in the
                // list.
                Prefs.putInt("show_support_us", 3);
                ImageDatabase.sendImpressions(3);
                break;
            }
            case 27: {
                Prefs.putInt("show_support_us", 7);
                ImageDatabase.sendImpressions(2);
                break;
            }
            case 26: {
                // The happy answer stores 300, against 7 for neutral and 3 for sad.
                Prefs.putInt("show_support_us", 300);
                ImageDatabase.sendImpressions(1);
                break;
            }
            case 29: {
                // Closing removes only this row; show_support_us is left as it was.
                items.remove(position);
                adapter.notifyItemRemoved(position);
                break;
            }
            case 22: {
                items.remove(position);
                // The card is removed before the store page opens, so it is gone even if no app
                // can open it.
                adapter.notifyItemRemoved(position);

                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                try {
                    // Starting the market URI throws when nothing handles it; that is caught and
                    // printed.
                    rateIntent.setData(Uri.parse("market://details?id=com.ixvivio.k20"));
                    startActivity(rateIntent, null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
            case 30: {
                items.remove(position);
                adapter.notifyItemRemoved(position);
                // showContactDialog needs the host to be StartupActivity.
                if (getActivity() != null) {
                    ((StartupActivity) getActivity()).showContactDialog();
                }
                break;
            }
        }
    }
}
