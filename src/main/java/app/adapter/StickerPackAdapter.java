/*
 * Feeds a RecyclerView with sticker pack rows mixed with titles, ads, spacers, a rating prompt and
 * a load-more marker, choosing each view type from the item's class. Downloaded packs
 * (StickersPackModel) and personal packs (StickerPack) share one layout and holder but use
 * different bind overloads. Binding the load-more row calls loadMoreListener once and sets
 * isLoadingMore, which this class never clears. A bind with a payload refreshes only the add
 * button of downloaded packs.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.BlankModel;
import com.ixvivio.k20.data.LoadMoreModel;
import com.ixvivio.k20.data.NativeAdsModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.StickerPack;
import com.ixvivio.k20.data.StickersPackModel;
import com.ixvivio.k20.data.SupportUsModel;
import com.ixvivio.k20.data.TitleModel;

import app.feed.ui.BaseViewHolder;
import app.feed.ui.NativeAdViewHolder;
import app.feed.ui.ProgressViewHolder;
import app.feed.ui.RatingViewHolder;
import app.feed.ui.StickerPackViewHolder;
import app.feed.ui.TitleViewHolder;
import app.listener.ItemClickListener;
import app.listener.LoadMoreListener;
import app.support.Logger;

import java.util.ArrayList;
import java.util.List;

public class StickerPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NATIVE_ADS = 2;
    private static final int TYPE_ASK_RATE = 9;
    private static final int TYPE_BLANK = 11;
    /**
     * Has the same value, 14, as TYPE_LOAD_MORE, so unmatched items and load-more items both
     * inflate the progress layout and both run the load-more branch when bound.
     */
    private static final int TYPE_PROGRESS_BAR = 14;
    private static final int TYPE_LOAD_MORE = 14;
    private static final int TYPE_TITLE = 15;
    private static final int TYPE_STICKER_PACK = 20;
    /**
     * A personal pack on disk, shown in the sticker pack row with edit and delete buttons.
     */
    private static final int TYPE_PERSONAL_PACK = 21;

    public final Context context;
    /**
     * Passed to pack, title and rating holders when they are created, so it must be set before the
     * first rows are laid out.
     */
    public ItemClickListener clickListener;
    /**
     * Blocks further onLoadMore calls after the first until code outside this class sets it back
     * to false.
     */
    public boolean isLoadingMore = false;
    public LoadMoreListener loadMoreListener;
    /**
     * Holds the caller's list by reference; the RecyclerView must be notified after each change.
     */
    public List<RecyclerItem> items = new ArrayList<>();


    public class BlankViewHolder extends BaseViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the list and context only; the fragment and string arguments are not read.
     */
    public StickerPackAdapter(List<RecyclerItem> items, final Context context, final Fragment supportFragmentManager, String debug) {
        this.items = items;
        this.context = context;

    }

    /**
     * The first instanceof test that matches wins, so StickersPackModel is tested before
     * StickerPack; an item matching none of these classes falls back to TYPE_PROGRESS_BAR.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof StickersPackModel)
            return TYPE_STICKER_PACK;
        else if(items.get(position) instanceof StickerPack)
            return TYPE_PERSONAL_PACK;
        else if(items.get(position) instanceof SupportUsModel) {
            return TYPE_ASK_RATE;
        }
        else if(items.get(position) instanceof TitleModel)
            return TYPE_TITLE;
        else if (items.get(position) instanceof BlankModel) {
            return TYPE_BLANK;
        }
        else if (items.get(position) instanceof NativeAdsModel) {
            return TYPE_NATIVE_ADS;
        }
        else if (items.get(position) instanceof LoadMoreModel) {
            return TYPE_LOAD_MORE;
        }
        else
            return TYPE_PROGRESS_BAR;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so an item's id changes when earlier items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case TYPE_BLANK:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blank, viewGroup, false);
                viewHolder = new BlankViewHolder(view);
                break;
            case TYPE_STICKER_PACK:
            // Both pack kinds use the same layout and StickerPackViewHolder; only the bind call in
            // onBindViewHolder differs.
            case TYPE_PERSONAL_PACK:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_packs_list_item2, viewGroup, false);
                viewHolder = new StickerPackViewHolder(view, clickListener);
                break;
            case TYPE_PROGRESS_BAR:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);
                viewHolder = new ProgressViewHolder(view);
                break;
            case TYPE_TITLE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.title_item, viewGroup, false);
                // Here the title holder receives clickListener, unlike the title rows in the feed
                // adapter.
                viewHolder = new TitleViewHolder(view, clickListener);

                break;
            case TYPE_ASK_RATE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.support_us_item, viewGroup, false);
                RatingViewHolder ratingViewHolder = new RatingViewHolder(view, context);
                viewHolder = ratingViewHolder;
                ratingViewHolder.listener = clickListener;


                break;

            case TYPE_NATIVE_ADS:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_express_item,viewGroup, false);
                viewHolder = new NativeAdViewHolder(view);
                break;
            // Every value getItemViewType returns has a case above, so only an outside view type
            // reaches this null.
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    /**
     * Dispatches on getItemViewType(position), so each cast relies on onCreateViewHolder having
     * built the matching holder; an exception is printed and the row keeps its previous content.
     * Blank and progress rows need no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        try {

            switch (getItemViewType(position)) {

                case TYPE_LOAD_MORE: {

                    Logger.log("onBindViewHolder", "LOAD_MORE");
                    // First bind of a load-more row sets the flag and calls the listener; later
                    // binds do nothing until the flag is reset.
                    if (!isLoadingMore && loadMoreListener != null) {
                        isLoadingMore = true;

                        Logger.log("onLoadMoreListener", "onLoadMore");
                        loadMoreListener.onLoadMore();
                    }
                    break;
                }
                case TYPE_STICKER_PACK: {
                    ((StickerPackViewHolder) viewHolder).bind((StickersPackModel) items.get(position));
                    break;
                }
                // Personal packs go through the StickerPack overload of bind on the same holder
                // class.
                case TYPE_PERSONAL_PACK: {
                    ((StickerPackViewHolder) viewHolder).bind((StickerPack) items.get(position));
                    break;
                }
                case TYPE_TITLE: {
                    ((TitleViewHolder) viewHolder).bind((TitleModel) items.get(position));
                    break;
                }
                case TYPE_ASK_RATE: {
                    ((RatingViewHolder) viewHolder).animateEntrance();
                    break;

                }

                case TYPE_NATIVE_ADS: {
                    ((NativeAdViewHolder) viewHolder).loadAd();
                    break;
                }
            }

        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any non-empty payload takes the partial path, whatever it contains; a null or empty payload
     * falls back to a full bind, and a holder with no position gets no update.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payload) {
        try {
            if (payload == null || payload.isEmpty()) {
                onBindViewHolder(viewHolder, position);
                return;
            } else if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only downloaded packs react to a payload, by taking the current model and refreshing
            // the add button; personal packs and all other rows ignore it.
            switch (getItemViewType(position)) {
                case TYPE_STICKER_PACK: {
                    StickerPackViewHolder holder = (StickerPackViewHolder) viewHolder;
                    holder.pack = (StickersPackModel) items.get(position);
                    holder.updateAddButton();
                    break;
                }

            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
