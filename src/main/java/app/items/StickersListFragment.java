/*
 * Shows a scrolling list of sticker items whose source depends on fragmentType from the arguments.
 * Types 3 and 11 fetch pack lists from the server through FetchListTask, and type 8 reads personal
 * packs from local storage through ReadPacksTask. Every result goes through setItems, which
 * appends to the shared items list and may add a load-more row. Row clicks go through onItemClick
 * to the pack, sticker-pack or support handlers; a click held back for an interstitial ad is
 * stored in the clicked fields and replayed in onResume. A pack download runs PackDownloadTask,
 * which unzips the pack into files/stickerpacks/<id> and then opens the details screen with
 * request code 200; onActivityResult maps that result back to the row through pendingPosition.
 */
package app.items;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvivio.k20.R;
import com.ixvivio.k20.StartupActivity;
import com.ixvivio.k20.data.LoadMoreModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.StickerPack;
import com.ixvivio.k20.data.StickersPackModel;
import com.ixvivio.k20.data.SupportUsModel;
import com.ixvivio.k20.data.TitleModel;
import com.ixvivio.k20.wa.AddStickerPackActivity;
import com.ixvivio.k20.wa.BaseActivity;
import com.ixvivio.k20.wa.ContentFileParser;
import com.ixvivio.k20.wa.StickerPackDetailsActivity;
import com.ixvivio.k20.wa.StickerPackLoader;
import com.ixvivio.k20.wa.StickerPackValidator;
import com.ixvivio.k20.wa.StickersMakerActivity;
import com.ixvivio.k20.wa.WhitelistCheck;

import app.sync.AppFlags;
import app.adapter.StickerPackAdapter;
import app.ads.AdCallbacks;
import app.ads.InterstitialAdManager;
import app.listener.ItemClickListener;
import app.listener.LoadMoreListener;
import app.network.HttpClient;
import app.support.Analytics;
import app.support.Constants;
import app.support.Logger;
import app.support.Prefs;
import app.support.StickerCatalogue;
import app.support.Toaster;
import app.support.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StickersListFragment extends Fragment implements ItemClickListener, LoadMoreListener {

    /**
     * Same list instance the adapter gets in onCreate, so every add, remove or set here must be
     * followed by a notify call with matching positions, or the adapter's view of the rows drifts.
     */
    public List<RecyclerItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public StickerPackAdapter adapter;
    public ProgressBar loadingBar;
    public TextView emptyText;
    public int fragmentType;

    /**
     * Row index of the pack whose details screen was opened for a result, or -1 when none is
     * waiting; handlePackStatus and PackDownloadTask set it and onActivityResult reads and clears
     * it.
     */
    public int pendingPosition = -1;
    public BroadcastReceiver updateReceiver;
    /**
     * The no-argument constructor binds to the looper of the thread that creates the fragment;
     * setItems posts loadMoreResetTask on it.
     */
    public Handler handler = new Handler();
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Built lazily and only once by showDownloadDialog, then shown again for later downloads and
     * dismissed by PackDownloadTask when it finishes.
     */
    public AlertDialog progressDialog;

    /**
     * setItems removes and reposts this runnable each time, so at most one run is pending, 1500 ms
     * after the latest batch.
     */
    public Runnable loadMoreResetTask = new StickersLoadMoreResetTask(this);

    /**
     * Static forwarders that take the fragment as an argument, so code that only holds a fragment
     * reference can reach these instance methods.
     */
    public static String stringFor(StickersListFragment fragment, int res) {
        return fragment.resolveString(res);
    }

    public static void removeItem(StickersListFragment fragment, int position) {
        fragment.removeItemAt(position);
    }

    public static void reloadItems(StickersListFragment fragment) {
        fragment.loadItems();
    }

    public static boolean checkHostAlive(StickersListFragment fragment) {
        return fragment.isHostAlive();
    }

    public static void deletePack(StickersListFragment fragment, String identifier) {
        fragment.deletePackFiles(identifier);
    }

    public static void updatePackStatus(StickersListFragment fragment, int position, int status) {
        fragment.setPackStatus(position, status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 comes from handlePackStatus and from PackDownloadTask.onPostExecute,
        // both of which open the details screen.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled result means the pack was not added, so the waiting row is released
                // and its status stays unchanged.
                pendingPosition = -1;
                if (data != null) {
                    final String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {
                        // A validation error is logged, toasted and shown in a dialog only when
                        // the flag is set; otherwise it is dropped without any message.
                        if (AppFlags.showValidationErrors) {
                            Logger.log(validationError);
                            Toaster.showStyledToast(validationError, Toaster.ToastConstants.ERROR);
                            BaseActivity.MessageDialogFragment messageDialogFragment = BaseActivity.MessageDialogFragment.newInstance(R.string.title_validation_error, validationError);
                            messageDialogFragment.show(getActivity().getSupportFragmentManager(), "validation error");
                            return;
                        }
                        return;
                    }
                    return;
                } else if (isHostAlive()) {
                    // A cancel with no data at all shows the generic not-added dialog, but only
                    // while the hosting activity is still usable.
                    new AddStickerPackActivity.StickerPackNotAddedMessageFragment().show(getActivity().getSupportFragmentManager(), "sticker_pack_not_added");
                    return;
                } else {
                    return;
                }
            }

            // Any result other than RESULT_CANCELED counts as added: the row that opened the
            // screen moves to status 3, and pendingPosition is cleared only when that row is still
            // a StickersPackModel. Errors such as an index that is no longer valid are caught and
            // printed.
            final int position = pendingPosition;
            try {
                RecyclerItem recyclerItem = items.get(position);
                if (recyclerItem instanceof StickersPackModel) {
                    setPackStatus(position, 3);
                    pendingPosition = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fragmentType = args.getInt(Constants.PrefKeys.listType);
        }

        // The adapter wraps the items list itself, and this fragment takes both row clicks and
        // load-more calls.
        adapter = new StickerPackAdapter(items, getContext(), this, Prefs.getSettings());
        adapter.clickListener = this;
        adapter.loadMoreListener = this;

        // The first load starts before onCreateView, so recyclerView, emptyText and loadingBar are
        // still null and loadItems skips every step that touches them.
        loadItems();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so that items from a previous menu do not remain; types 4, 7, 8 and 10 end
        // up with no items, and all other types inflate the default menu.
        menu.clear();
        switch (fragmentType) {
            case 4:
            case 10:
            case 7:
            case 8:
                break;
            default:
                inflater.inflate(R.menu.menu_default, menu);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stickers_items, container, false);
        recyclerView = view.findViewById(R.id.items_list);
        loadingBar = view.findViewById(R.id.loading_item);
        emptyText = view.findViewById(R.id.items_text);
        // A grid with a span count of 1 lays rows out as a single column.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setAdapter(adapter);

        swipeRefresh = view.findViewById(R.id.swipeContainer);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // Posts the loading-bar toggle 100 ms later, now that loadingBar exists.
        scheduleListUpdate();
        // onCreate's load ran before these views existed, so the no-internet text is set now.
        if (fragmentType == 11 && items.isEmpty() && !Prefs.isNetworkAvailable()) {
            loadItems();
        }

        // Type 12 turns off pull-to-refresh for its list.
        if (fragmentType == 12) {
            swipeRefresh.setEnabled(false);
        }

        Analytics.trackScreen("Stickers");
        view.findViewById(R.id.add_pack).setOnClickListener(new StickersButtonListener(this));
        return view;
    }

    /**
     * Does nothing before onCreateView has set loadingBar; otherwise ToggleBarRunnable runs 100 ms
     * later on the bar's view.
     */
    public void scheduleListUpdate() {
        if (loadingBar != null) {
            loadingBar.postDelayed(new ToggleBarRunnable(this), 100);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FirebaseAnalytics.getInstance(getActivity());
    }

    /**
     * Returns an empty string when the host is gone, because getResources on a detached fragment
     * throws; async callbacks use this to build texts without that check.
     */
    public final String resolveString(final int res) {
        if (isHostAlive()) {
            return getResources().getString(res);
        }
        return "";
    }

    //Items
    public String clickedAction = "";
    public int clickedPosition = -1;
    public int clickedType = 1;

    /**
     * This variant only records the click and runs no action. onResume sees a non-empty
     * clickedAction and dispatches it with the stored position and type. A click made while ad
     * blocking is detected is rejected with a toast and is not recorded.
     */
    @Override
    public void onItemClick(int position, int viewType, String action) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        try {
            if (Prefs.isAdBlockEnabled(true)) {
                if (isHostAlive()) {
                    Toaster.showStyledToast(resolveString(R.string.adblocker_enabled), Toaster.ToastConstants.ERROR);
                }
                return;
            }
            clickedAction = action;
            clickedType = viewType;
            clickedPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position, final int viewType) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        try {
            if (Prefs.isAdBlockEnabled(true)) {
                if (isHostAlive()) {
                    Toaster.showStyledToast(resolveString(R.string.adblocker_enabled), Toaster.ToastConstants.ERROR);
                }
                return;
            }
            // Support rows act at once and skip the ad step and the click bookkeeping.
            RecyclerItem base = items.get(position);
            if (base instanceof SupportUsModel) {
                handleSupportAction(position, viewType);
                return;
            }

            clickedType = viewType;
            clickedPosition = position;

            // registerClick returning true means an ad takes this click; the click stays stored
            // and onResume replays it through this method when the fragment resumes.
            boolean canShowAd = false;
            try {
                if (getActivity() != null && isAdded()) {
                    canShowAd = InterstitialAdManager.instance.registerClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (canShowAd) {
                return;
            }

            // Cleared before dispatch so that onResume, which runs again when a started screen
            // returns, does not replay this click a second time.
            clickedPosition = -1;

            // The list may have shrunk while an ad was showing, so the stored position is checked
            // again before use.
            if (position >= items.size()) {
                return;
            }

            if (items.get(position) instanceof StickersPackModel) {
                handlePackAction(position, viewType, "");

            } else if (items.get(position) instanceof StickerPack) {
                handleStickerPackAction(position, viewType, "");

            } else if (items.get(position) instanceof TitleModel) {
                TitleModel title = (TitleModel) items.get(position);
                // Only view type 1 on a title row opens title.action as a URL in an external
                // viewer; a missing handler or a bad URL is caught and only printed.
                if (viewType == 1) {
                    try {
                        String url = title.action;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // A new receiver is built on each start and registered with the local broadcast
            // manager; onStop unregisters the same instance.
            updateReceiver = new StickerEventReceiver(this);

            IntentFilter filter = new IntentFilter();
            // Types 7, 8 and 1 each listen for one extra action of their own; the three actions
            // below are added for every type.
            if (fragmentType == 7) {
                filter.addAction("ACTION_UPDATE_FAV_LIST_ITEM");
            }

            if (fragmentType == 8) {
                filter.addAction("ACTION_NEW_STICKERS_ADDED");
            }
            if (fragmentType == 1) {
                filter.addAction("ACTION_ITEMS_UPDATED");
            }

            filter.addAction("ACTION_STICKERS_READY");
            filter.addAction("ACTION_UPDATE_ITEM");
            filter.addAction("ACTION_REMOVE_ITEM");

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
        }

    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the system download receiver that onResume registered for type 5, keeping
        // the two calls paired across pause and resume.
        if (fragmentType == 5 && getActivity() != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 counts as granted only when the first two entries both show
        // PERMISSION_GRANTED; otherwise a permission error toast is shown.
        if (requestCode == 1) {
            // Checking whether user granted the permission or not.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                Toaster.showStyledToast(resolveString(R.string.permission_error), Toaster.ToastConstants.ERROR);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!isAdded())
                return;
            if (fragmentType == 5 && getActivity() != null) {
                getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

            // Without a support action bar the click replay below is skipped, and any stored click
            // stays until a later resume.
            if (getActivity() == null || ((AppCompatActivity) getActivity()).getSupportActionBar() == null)
                return;
            try {
                // Replays a click that onItemClick stored. For example, position 5 with type 34
                // and an empty action calls onItemClick(5, 34) again. A stored action string
                // instead goes straight to the pack handlers, after the same ad-block check.
                if (clickedPosition == RecyclerView.NO_POSITION || recyclerView == null) {
                    return;
                } else {
                    if (clickedAction.isEmpty()) {
                        onItemClick(clickedPosition, clickedType);
                    } else {
                        final int position = clickedPosition;
                        final int viewType = clickedType;
                        final String action = clickedAction;
                        try {
                            if (Prefs.isAdBlockEnabled(true)) {
                                if (isHostAlive()) {
                                    Toaster.showStyledToast(resolveString(R.string.adblocker_enabled), Toaster.ToastConstants.ERROR);
                                }
                                return;
                            }

                            // Cleared before dispatch so that the next resume does not run the
                            // same stored click again.
                            clickedPosition = -1;
                            if (position >= items.size()) {
                                return;
                            }
                            if (items.get(position) instanceof StickersPackModel) {
                                handlePackAction(position, viewType, action);
                            } else if (items.get(position) instanceof StickerPack) {
                                handleStickerPackAction(position, viewType, action);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleRefresh() {
        if (recyclerView != null) {
            // HideBarRunnable runs 1000 ms later, and only once the list view exists.
            recyclerView.postDelayed(new HideBarRunnable(this), 1000);
        }
    }

    /**
     * Called when the load-more row is shown. Only the catalogue (type 11) pages, from the last pack
     * row; the other types load everything at once.
     */
    @Override
    public void onLoadMore() {
        if (fragmentType == 11) {
            loadItems();
        }
    }

    public final boolean isHostAlive() {
        // True only while the fragment is attached to an activity that is not finishing; async
        // callbacks check it before they touch views, dialogs or activity starts.
        return getActivity() != null && getContext() != null && !((Activity) getContext()).isFinishing();
    }

    public final void loadItems() {
        // RecyclerView rejects adapter changes while it computes a layout, so the load is retried
        // through LayoutWaitRunnable 100 ms later.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.postDelayed(new LayoutWaitRunnable(this), 100);
            return;
        }

        if (this.emptyText != null) {
            emptyText.setVisibility(View.INVISIBLE);
        }
        // Only types 3, 8 and 11 load anything here; type 3 asks the server for list "n" and type
        // 11 asks for list "i".
        switch (fragmentType) {
            case 3: {
                new FetchListTask().execute(new String[]{"n"});
                break;
            }
            case 8: {
                new ReadPacksTask().execute(new ContentFileParser.PACK_TYPE[]{ContentFileParser.PACK_TYPE.PERSONAL});
                break;
            }
            case 11: {
                // With no network, type 11 only shows the no-internet text, and only when the view
                // exists; onCreateView calls this again for that reason.
                if (!Prefs.isNetworkAvailable()) {
                    scheduleListUpdate();
                    String message = resolveString(R.string.no_internet);
                    if (emptyText != null) {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(message);
                    }
                } else {
                    new FetchListTask().execute(new String[]{"i"});
                }
                break;
            }
        }
    }

    public final void removeItemAt(final int position) {
        // Negative positions are ignored; a position past the end throws from remove.
        if (position >= 0) {
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    public final void handlePackAction(int position, int viewType, String action) {
        if (!isHostAlive()) {
            return;
        }

        // Callers check that the row is a StickersPackModel before calling, so the cast holds.
        StickersPackModel item = (StickersPackModel) items.get(position);
        try {
            switch (viewType) {
                // Type 1 acts on the pack's current status: download it or open its details for a
                // result.
                case 1: {
                    handlePackStatus(item, position);
                    break;
                }

                // Type 34 opens the details screen in view mode, passing size and URL, without a
                // result, so pendingPosition is left unchanged.
                case 34: {

                    Intent packItems = new Intent(getContext(), StickerPackDetailsActivity.class);
                    packItems.putExtra("show_up_button", true);
                    packItems.putExtra("sticker_start_mode", StickerPackDetailsActivity.START_MODE.VIEW);
                    packItems.putExtra("sticker_pack_id", item.identifier);
                    packItems.putExtra("sticker_pack_size", item.download_size);
                    packItems.putExtra("sticker_pack_url", item.pack_url);
                    startActivity(packItems, null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every pack of the given type from local storage and loads each one again by
     * identifier; an exception or a missing context gives null, which setItems treats as a failed
     * load.
     */
    private class ReadPacksTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objs) {
            ContentFileParser.PACK_TYPE[] types = (ContentFileParser.PACK_TYPE[]) objs;
            List<StickerPack> stickerPacks = null;
            Context context = getContext();
            if (context != null) {
                stickerPacks = new ArrayList<>();
                try {
                    List<StickerPack> packs = ContentFileParser.readAllPacks(getContext(), types[0]);
                    for (StickerPack pack : packs) {
                        pack = StickerPackLoader.fetchStickerPack(getContext(), pack.identifier);
                        stickerPacks.add(pack);
                        // Only NONPERSONAL reads are capped, at 50 packs; personal packs are all
                        // returned.
                        if (types[0] == ContentFileParser.PACK_TYPE.NONPERSONAL) {
                            if (stickerPacks.size() >= 50) {
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    stickerPacks = null;
                }
            }
            return stickerPacks;
        }

        @Override
        public void onPostExecute(Object obj) {
            List result = (List) obj;
            super.onPostExecute(result);
            setItems(result);
        }
    }

    public final void handleStickerPackAction(int position, int viewType, String action) {
        if (!isHostAlive()) {
            return;
        }

        // Callers check that the row is a StickerPack, so the cast holds.
        StickerPack item = (StickerPack) items.get(position);
        try {

            // Type 13 opens the pack in the maker screen, 33 asks for delete confirmation, and 34
            // opens its details; any other type does nothing.
            switch (viewType) {
                case 13: {
                    Intent editPack = new Intent(getContext(), StickersMakerActivity.class);
                    editPack.putExtra("sticker_pack_id", item.identifier);
                    startActivity(editPack, null);
                    break;
                }
                case 33: {
                    confirmDelete(position, item.identifier);
                    break;
                }
                case 34: {
                    Intent viewPack = new Intent(getContext(), StickerPackDetailsActivity.class);
                    viewPack.putExtra("show_up_button", true);
                    viewPack.putExtra("sticker_pack_id", item.identifier);
                    startActivity(viewPack, null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Region Handle Sticker Pack Download
    private class PackFetchTask extends AsyncTask {

        /**
         * Kept from construction because doInBackground uses it off the main thread.
         */
        public Context context;

        public PackFetchTask(Context context) {
            this.context = context;
        }

        @Override
        public Object doInBackground(Object[] objs) {
            StickerPack stickerPacks;
            String[] identifiers = (String[]) objs;
            try {
                String error = "could not fetch sticker packs";
                if (context != null) {
                    stickerPacks = StickerPackLoader.fetchStickerPack(this.context, identifiers[0]);
                    if (stickerPacks == null) {
                        return null;
                    } else {
                        StickerPackValidator.verifyStickerPackValidity(this.context, stickerPacks);
                        stickerPacks.setIsWhitelisted(WhitelistCheck.isWhitelisted(getContext(), stickerPacks.identifier));
                        return new Pair<>(error, null);
                    }
                } else {
                    return new Pair<>(error, null);
                }
            } catch (Exception e) {
                Logger.log("Error", e);
                return new Pair<>(e.getMessage(), null);
            }
        }

        @Override
        public void onPostExecute(Object obj) {
            Pair<String, List<StickerPack>> result = (Pair<String, List<StickerPack>>) obj;
        }
    }

    /***Pack Download***/
    private class PackDownloadTask extends AsyncTask {

        public Context context;
        /**
         * Row index whose status this task changes: 4 when it starts, then 2 or 1 when it
         * finishes.
         */
        public int position = -1;
        public File tempFile = null;
        /**
         * Set from the model at the start of doInBackground; onPostExecute opens the details
         * screen only when it is non-null.
         */
        public String packId = null;
        /**
         * Acquired in onPreExecute and released in onPostExecute, whether or not the host is still
         * alive.
         */
        public PowerManager.WakeLock mWakeLock;

        public PackDownloadTask(Context context, final int position) {
            this.context = context;
            this.position = position;
        }

        /**
         * Returns null on success and on cancel. Otherwise it returns an error text, which
         * onPostExecute logs before it sets the row back to status 1.
         */
        @Override
        public Object doInBackground(Object[] objs) {
            StickersPackModel[] models = (StickersPackModel[]) objs;
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;

            // Stays "Error" unless an exception replaces it; returned later when the extracted
            // pack cannot be loaded.
            String result = "Error";
            try {
                packId = models[0].identifier;
                Logger.log("Downloading", models[0].pack_url);
                URL url = new URL(models[0].pack_url);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // download the file
                input = connection.getInputStream();

                File file = null;
                // The zip is written to a fresh temp file in the app cache; if that file cannot be
                // created the task returns null.
                if (context != null) {
                    try {
                        file = File.createTempFile("pack", null, context.getCacheDir());
                    } catch (Exception e) {
                        file = null;
                    }
                }
                tempFile = file;

                if (tempFile != null) {
                    Logger.log(tempFile.getAbsolutePath());
                    output = new FileOutputStream(tempFile);

                    long total = 0;
                    long size = models[0].download_size;
                    byte data[] = new byte[4096];
                    int count;
                    // Copies in 4096-byte chunks, checking for cancellation before each write.
                    while ((count = input.read(data)) != -1) {
                        // stop if the task was cancelled
                        if (isCancelled()) {
                            input.close();
                            // On cancel the partial file is deleted and null is returned; the
                            // finally block still closes the output and the connection.
                            tempFile.delete();

                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (size > 0) // only if total length is known
                            publishProgress(new Integer[]{(int) (total * 100 / size)});
                        output.write(data, 0, count);
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                Logger.log("Error", e);
                // The partial file is removed and the exception text becomes the error that
                // onPostExecute logs.
                if (tempFile != null)
                    tempFile.delete();
                result = e.toString();
                return result;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }

            // A null directory means the identifier would place files outside files/stickerpacks,
            // so nothing is extracted.
            File packDirectory = getPackDirectory(context, models[0].identifier);
            if (packDirectory == null) {
                tempFile.delete();
                return "Error ";
            }

            // The zip is unpacked into the pack directory and the temp copy is then deleted.
            new ZipExtractor(tempFile.getAbsolutePath(), packDirectory.getAbsolutePath()).extract();
            tempFile.delete();
            try {
                // Loads the extracted pack to confirm the download produced a readable pack; null
                // returns the "Error" result so the row goes back to status 1, while an
                // IllegalStateException is only printed and the task still reports success.
                StickerPack pack = StickerPackLoader.fetchStickerPack(context, models[0].identifier);
                if (pack == null) {
                    Logger.log(models[0].identifier, "Download Problem");
                    return result;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }


            // Validation runs as a separate task, and its outcome does not change this task's null
            // result.
            if (context != null) {
                new PackFetchTask(context).execute(new String[]{models[0].identifier});
            }
            return null;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AdCallbacks.instance.onOpened();
            // keep the CPU running during the download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            // Status 4 is set while the download runs; handlePackStatus has no case for it, so
            // taps on the row do nothing until the task ends.
            setPackStatus(position, 4);
            showDownloadDialog(StickersListFragment.this);
            AdCallbacks.instance.onOpened();
        }

        @Override
        public void onProgressUpdate(Object[] progress) {
            Integer[] percentages = (Integer[]) progress;
            super.onProgressUpdate(percentages);
            // The dialog views exist only after showDownloadDialog has built them, so early
            // updates are skipped.
            if (dialogProgressBar != null) {
                dialogProgressBar.setProgress(percentages[0]);
                dialogProgressText.setText(percentages[0] + "%");
            }
        }

        @Override
        public void onPostExecute(Object obj) {
            String result = (String) obj;
            // When the host is gone, only the wake lock is released; the row status and the dialog
            // are left unchanged.
            if (isHostAlive()) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                mWakeLock.release();

                if (result != null)
                    Logger.log("Download error: " + result);

                // Status 2 marks a downloaded pack; after an error the row goes back to 1, so the
                // download can be tried again.
                setPackStatus(position, result == null ? 2 : 1);

                // The details screen opens only for a downloaded pack, and its result reaches the
                // row as it does from handlePackStatus.
                if (result == null && packId != null) {
                    pendingPosition = position;
                    Intent viewPack = new Intent(getContext(), StickerPackDetailsActivity.class);
                    viewPack.putExtra("show_up_button", true);
                    viewPack.putExtra("sticker_pack_id", packId);
                    startActivityForResult(viewPack, 200);
                }
            } else {
                mWakeLock.release();
            }
        }
    }

    public File getPackDirectory(Context context, String identifier) {
        // Builds files/stickerpacks/<identifier> and rejects identifiers whose canonical path
        // leaves that base; for example "../x" resolves to files/x and gives null.
        try {
            File base = new File(context.getFilesDir().getAbsolutePath() + "/stickerpacks");
            File cache = new File(base, identifier);
            if (!isInsideDirectory(base, cache)) {
                Logger.log("Invalid pack identifier", identifier);
                return null;
            }
            // mkdirs also returns false when the directory already exists, so a false result is
            // only logged and the directory is still returned.
            boolean cacheDirectory = cache.mkdirs();
            if (!cacheDirectory) {
                Logger.log("Directory not created");
            }
            return cache;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. The added
     * separator rejects a sibling such as stickerpacks2, and it also rejects the base directory
     * itself.
     */
    private static boolean isInsideDirectory(File base, File child) throws IOException {
        String basePath = base.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        return childPath.startsWith(basePath + File.separator);
    }


    private class FetchListTask extends AsyncTask {

        private FetchListTask() {
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // The first argument is the list type that goes into the query, "n" or "i" from
            // loadItems.
            String[] types = (String[]) objects;
            List<RecyclerItem> result;
            try {
                // Paging cursor: "0" for the first page, otherwise the identifier of the last pack
                // row already shown.
                String fromId = "0";
                if (items.size() > 0) {
                    RecyclerItem lastItem = findLastPack(StickersListFragment.this);
                    if (lastItem != null && lastItem instanceof StickersPackModel) {
                        fromId = ((StickersPackModel) lastItem).identifier;
                        Logger.log("Get More", fromId);
                    }
                }

                // For example, list "i" after a pack with identifier 42 and an English locale
                // requests getList?type=i&id=42&l=en on HttpClient.host.
                String url = "http://" + HttpClient.host + "/getList?type=" + types[0] + "&id=" + fromId;
                try {
                    String lang = Locale.getDefault().getLanguage();
                    url = url + "&l=" + lang;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String response = HttpClient.get(url);

                List<StickersPackModel> packs = StickerCatalogue.parsePacks(response);
                result = new ArrayList<>();
                result.addAll(packs);

            } catch (Exception ex) {
                ex.printStackTrace();
                // Any network or parse failure gives null, which setItems treats as a stopped load
                // with no load-more row.
                result = null;
            }
            return result;
        }

        @Override
        public void onPostExecute(Object obj) {
            List result = (List) obj;
            super.onPostExecute(result);
            // Only the first page gets the title row, placed at index 0 ahead of the fetched
            // packs.
            if (items.isEmpty() && result != null) {
                result.add(0, new TitleModel(resolveString(R.string.stickers_title), resolveString(R.string.stickers_text), "https://faq.whatsapp.com/en/android/26000227/?category=5245251&lang=ar"));
            }
            setItems(result);
        }
    }

    public void setItems(List<RecyclerItem> items) {
        // Finds the last load-more row, the one that triggered this page, and removes it before
        // the new rows are added.
        int load_index = -1;
        for (int i = StickersListFragment.this.items.size() - 1; i >= 0; i--) {
            if (StickersListFragment.this.items.get(i) instanceof LoadMoreModel) {
                load_index = i;
                break;
            }
        }
        if (load_index != -1) {
            StickersListFragment.this.items.remove(load_index);
            adapter.notifyItemRemoved(load_index);
        }

        // On null, the load-more row stays removed, so paging stops until something calls
        // loadItems again.
        if (items == null) {
            //Don't enable load more
            return;
        }

        // An empty page ends paging and hides the loading bar 100 ms later.
        if (items.size() == 0) {
            //Done with the retrieval but no more item
            if (loadingBar != null)
                loadingBar.postDelayed(new HideBarRunnable(this), 100);
            //Don't enable load more
            return;
        }

        boolean enGetMore = true;
        // These types always load their whole list at once, so they never get a load-more row; any
        // other type gets one appended to the incoming list, which places it last.
        switch (fragmentType) {
            case 1:
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
                enGetMore = false;
                break;
        }
        if (enGetMore) {
            items.add(new LoadMoreModel());
        }

        // For example, 20 rows remain after the old load-more row is removed, and a page of 10
        // packs plus a new load-more row is inserted at positions 20 to 30.
        int curSize = StickersListFragment.this.items.size();


        StickersListFragment.this.items.addAll(items);

        // The count uses the incoming list after the load-more row was added, so that row is
        // included in the notified range.
        adapter.notifyItemRangeInserted(curSize, items.size());
        Logger.log("setItems", "Finish");
        scheduleListUpdate();
        handler.removeCallbacks(loadMoreResetTask);
        handler.postDelayed(loadMoreResetTask, 1500);
    }

    public static RecyclerItem findLastPack(StickersListFragment fragment) {
        // Scans from the end so that a trailing load-more or support row is skipped; returns null
        // when the list has no pack rows.
        RecyclerItem lastItem = null;
        for (int i = fragment.items.size() - 1; i >= 0; i--) {
            if (fragment.items.get(i) instanceof StickersPackModel) {
                lastItem = fragment.items.get(i);
                break;
            }
        }
        return lastItem;
    }

    //EndRegion

    public final void handleSupportAction(int position, int viewType) {
        // Types 26, 27 and 28 only store a preference value and keep the row; 29, 22 and 30 remove
        // the row first.
        switch (viewType) {
            case 28: {
                Prefs.putInt("show_support_us", 3);
                break;
            }
            case 27: {
                Prefs.putInt("show_support_us", 7);
                break;
            }
            case 26: {
                Prefs.putInt("show_support_us", 300);
                break;
            }
            case 29: {
                items.remove(position);
                adapter.notifyItemRemoved(position);
                break;
            }
            case 22: {
                items.remove(position);
                adapter.notifyItemRemoved(position);

                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                try {
                    // The store listing opens with the platform's view action; a missing handler
                    // is caught and only printed.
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
                // Assumes the host activity is a StartupActivity; any other host makes the cast
                // throw.
                if (getActivity() != null) {
                    ((StartupActivity) getActivity()).showContactDialog();
                }
                break;
            }
        }
    }

    //Region Download
    public BroadcastReceiver downloadReceiver = new StickersDownloadReceiver(this);

    public final void deletePackFiles(String identifier) {

        try {
            if (getContext() == null) {
                return;
            }
            String path = String.valueOf(getContext().getFilesDir());
            File stickerPack = new File(path + "/stickerpacks/" + identifier + "/");
            // The same canonical-path check as getPackDirectory, so an identifier cannot point the
            // delete outside files/stickerpacks.
            if (!isInsideDirectory(new File(path + "/stickerpacks"), stickerPack)) {
                return;
            }

            // Deletes only plain files directly inside the pack folder and then the folder itself;
            // a folder that still holds a subfolder cannot be removed.
            if (stickerPack.exists()) {
                for (File f : stickerPack.listFiles())
                    if (f.isFile())
                        f.delete();
                stickerPack.delete();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final void confirmDelete(int position, String identifier) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext(), R.style.Theme_ThemeDark_Dialog_Alert);
        builder.setIcon(VectorDrawableCompat.create(getResources(), R.drawable.trash_can, getContext().getTheme()));
        builder.setTitle(R.string.action_delete);
        builder.setMessage(resolveString(R.string.delete_confirm));
        // The positive listener carries the identifier and row position, so the row and its files
        // can be removed once the user confirms.
        builder.setNegativeButton(R.string.dialog_no, new DismissClickListener(this));
        builder.setPositiveButton(getString(R.string.dialog_yes), new DeletePackListener(this, identifier, position));
        android.app.AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }


    public final void handlePackStatus(StickersPackModel model, int position) {
        // Status 1 starts a download; statuses 2 and 3 open the details screen for a result; any
        // other status, such as 4 during a download, does nothing.
        switch (model.pack_status) {
            case 1: {
                new PackDownloadTask(getContext(), position).execute(new StickersPackModel[]{model});
                Logger.log("identifier", model.identifier);
                Logger.log("name", model.name);
                break;
            }
            case 2:
            case 3: {
                // Stored so that onActivityResult can update this row when the details screen
                // returns with request code 200.
                pendingPosition = position;
                Intent pathItems = new Intent(getContext(), StickerPackDetailsActivity.class);
                pathItems.putExtra("show_up_button", true);
                pathItems.putExtra("sticker_pack_id", model.identifier);
                startActivityForResult(pathItems, 200);

                break;
            }
        }
    }

    public final void setPackStatus(int position, int status) {
        // Updates the model in place and notifies with the model as payload, so only that row
        // rebinds; out-of-range positions and non-pack rows are ignored, and errors are caught and
        // printed.
        try {
            if (items.size() > 0) {
                if (position < items.size()) {
                    RecyclerItem object = items.get(position);
                    if (object instanceof StickersPackModel) {
                        StickersPackModel model = (StickersPackModel) object;
                        model.pack_status = status;
                        items.set(position, model);
                        adapter.notifyItemChanged(position, model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearItems(StickersListFragment fragment) {
        // Notifies the removal while the size is still known, then empties the list and shows the
        // loading bar for a fresh load.
        fragment.adapter.notifyItemRangeRemoved(0, fragment.items.size());
        fragment.items.clear();
        if (fragment.loadingBar != null) {
            fragment.loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filled by showDownloadDialog and read by PackDownloadTask.onProgressUpdate; they stay null
     * until the first download dialog is built.
     */
    public ProgressBar dialogProgressBar = null;
    public TextView dialogProgressText = null;

    public static void showDownloadDialog(StickersListFragment fragment) {
        if (fragment.isHostAlive()) {
            // The dialog and its views are built on the first call only; later calls reset the bar
            // and text to 0% and show the same dialog again.
            if (fragment.progressDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_download_progress, null);
                fragment.dialogProgressText = dialogView.findViewById(R.id.progress_text);
                fragment.dialogProgressBar = dialogView.findViewById(R.id.progress_bar);
                builder.setView(dialogView);
                if (fragment.dialogProgressBar != null) {
                    fragment.dialogProgressBar.setProgress(0);
                }
                if (fragment.dialogProgressText != null) {
                    fragment.dialogProgressText.setText("0%");
                }
                fragment.progressDialog = builder.create();
            }
            if (fragment.dialogProgressBar != null) {
                fragment.dialogProgressBar.setProgress(0);
            }
            if (fragment.dialogProgressText != null) {
                fragment.dialogProgressText.setText("0%");
            }
            fragment.progressDialog.show();
        }
    }
    //EndRegion
}
