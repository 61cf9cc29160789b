/*
 * Feeds a RecyclerView with a mixed list of RecyclerItem objects: getItemViewType picks a view
 * type from each item's class, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it from the item. Gallery and grid pictures are loaded through two Glide
 * request builders kept as fields, a full-size request that takes a thumbnail request. The same
 * pair answers Glide's ListPreloader through getPreloadRequestBuilder and getPreloadItems. A
 * load-more item asks loadMoreListener for the next page, guarded by the isLoadingMore flag, which
 * this class sets but never clears. Binds that carry a payload refresh a narrower set of holder
 * state for some types, and recycling clears image loads on holders that show pictures.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.k20.R;
import com.ixvivio.k20.data.BlankModel;
import com.ixvivio.k20.data.CatModel;
import com.ixvivio.k20.data.CommentHelpModel;
import com.ixvivio.k20.data.CommentModel;
import com.ixvivio.k20.data.ExtraCatModel;
import com.ixvivio.k20.data.GifModel;
import com.ixvivio.k20.data.GifTitleModel;
import com.ixvivio.k20.data.GridImageModel;
import com.ixvivio.k20.data.ImageModel;
import com.ixvivio.k20.data.LoadMoreModel;
import com.ixvivio.k20.data.NativeAdsModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.SupportUsModel;
import com.ixvivio.k20.data.TitleModel;
import com.ixvivio.k20.data.TopicModel;
import com.ixvivio.k20.data.UserModel;

import app.support.Analytics;
import app.feed.ui.BaseViewHolder;
import app.feed.ui.CategoryViewHolder;
import app.feed.ui.CatViewHolder;
import app.feed.ui.CommentViewHolder;
import app.feed.ui.GalleryHolder;
import app.feed.ui.GifViewHolder;
import app.feed.ui.GridHolder;
import app.feed.ui.HelpCoverFadeOutRunnable;
import app.feed.ui.HelpViewHolder;
import app.feed.ui.NativeAdViewHolder;
import app.feed.ui.ProgressViewHolder;
import app.feed.ui.RatingViewHolder;
import app.feed.ui.TitleViewHolder;
import app.feed.ui.TopicHolder;
import app.feed.ui.UserViewHolder;
import app.listener.ItemClickListener;
import app.listener.LoadMoreListener;
import app.support.GlideRequestBuilder;
import app.support.GlideRequestManager;
import app.support.Logger;

import app.image.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for the main feed, mapping each RecyclerItem subclass to its own view type and holder.
 * It also supplies per-item image requests to the preloader through getPreloadRequestBuilder(RecyclerItem).
 */
public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListPreloader.PreloadModelProvider<RecyclerItem> {

    /**
     * View type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so a new type needs a branch in all three places.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_NATIVE_ADS = 2;
    private static final int TYPE_TOPIC = 6;
    private static final int TYPE_CATEGORY = 7;
    private static final int TYPE_EXTRA_CATEGORY = 8;
    private static final int TYPE_ASK_RATE = 9;
    private static final int TYPE_BLANK = 11;
    private static final int TYPE_GRID_IMAGE = 12;
    private static final int TYPE_GIF = 13;
    /**
     * Has the same value, 14, as TYPE_LOAD_MORE, so a load-more item and any item of an unmatched
     * class get the same progress layout, and both run the load-more branch when bound.
     */
    private static final int TYPE_PROGRESS_BAR = 14;
    private static final int TYPE_LOAD_MORE = 14;
    private static final int TYPE_TITLE = 15;
    private static final int TYPE_COMMENT = 16;
    private static final int TYPE_USER = 17;
    private static final int TYPE_HELP = 18;
    private static final int TYPE_GIF_TITLE = 19;
    /**
     * Chosen instead of TYPE_EXTRA_CATEGORY when ExtraCatModel.isShowInMain() is true; it uses the
     * same CategoryViewHolder with the cat_item_no_tint layout.
     */
    private static final int TYPE_EXTRA_MAIN_CATEGORY = 21;

    public final Context context;
    /**
     * Handed to each holder when it is constructed, so it must be set before the RecyclerView
     * creates its first holders; replacing it later does not reach holders that already exist.
     */
    public ItemClickListener clickListener;
    /**
     * Set to true when a load-more item is bound, which blocks further onLoadMore calls until code
     * outside this class sets it back to false.
     */
    public boolean isLoadingMore = false;
    public LoadMoreListener loadMoreListener;
    /**
     * One builder shared by every bind and every preload call; each gallery or grid bind sets its
     * URL, placeholder and thumbnail on this same object before calling into.
     */
    public GlideRequestBuilder<Bitmap> fullImageRequest;
    /**
     * Thumbnail request attached to fullImageRequest for gallery items, grid items and GIF
     * preloads.
     */
    public GlideRequestBuilder<Bitmap> thumbRequest;
    /**
     * Holds the caller's list by reference, so the caller and this adapter see the same changes,
     * and the RecyclerView must be notified after each one.
     */
    public List<RecyclerItem> items = new ArrayList<>();
    /**
     * Must be assigned before the first grid, GIF or gallery holder is created, because
     * onCreateViewHolder calls setView on it without a null check.
     */
    public ViewPreloadSizeProvider preloader;

    /**
     * Holder for spacer rows; it binds nothing and keeps only the inflated view.
     */
    public class BlankViewHolder extends BaseViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds both request builders from the Glide manager for the given context, which is cast to
     * GlideRequestManager, so Glide.with must return that type here.
     */
    public ContentAdapter(List<RecyclerItem> items, Context context) {
        this.items = items;
        this.context = context;
        GlideRequestManager r = (GlideRequestManager) Glide.with(this.context);
        // Light gray is the placeholder until a gallery or grid bind replaces it with a tint-based
        // color.
        fullImageRequest = r.asBitmap().setPlaceholder(new ColorDrawable(Color.LTGRAY)).dontTransition();

        // DiskCacheStrategy.DATA, passed through setTransformation, is Glide's strategy that
        // caches the fetched source data on disk.
        thumbRequest = r.asBitmap().setTransformation(DiskCacheStrategy.DATA);

    }

    /**
     * Builds the same two request builders as the two-argument constructor, calling dontTransition
     * before setPlaceholder; the fragment and string arguments are not read.
     */
    public ContentAdapter(List<RecyclerItem> items, final Context context, final Fragment supportFragmentManager, String debug) {
        this.items = items;
        this.context = context;

        GlideRequestManager r = (GlideRequestManager) Glide.with(context);
        fullImageRequest = r.asBitmap().dontTransition().setPlaceholder(new ColorDrawable(Color.LTGRAY));
        thumbRequest = r.asBitmap().setTransformation(DiskCacheStrategy.DATA);
    }

    /**
     * Gives the preloader a request for one item: gallery items get their full URL plus a
     * thumbnail, grid items only their URL, and GIF items a preview thumbnail plus a downsampled
     * URL. The returned object is the shared fullImageRequest field itself, not the return values
     * of the loadFromString calls.
     */
    @Override
    public RequestBuilder getPreloadRequestBuilder(RecyclerItem item) {
        try {

            if (item instanceof ImageModel) {

                fullImageRequest.loadFromString(((ImageModel) item).url);
                thumbRequest.loadFromString(((ImageModel) item).getThumbnail());
                fullImageRequest.thumbnail(thumbRequest);

                return fullImageRequest;
            }
            else if (item instanceof GridImageModel) {

                fullImageRequest.loadFromString(((GridImageModel) item).url);
                return fullImageRequest;
            }
            else if (item instanceof GifModel) {
                thumbRequest.loadFromString(((GifModel) item).preview_url);
                fullImageRequest.thumbnail(thumbRequest);
                fullImageRequest.loadFromString(((GifModel) item).fixed_height_downsampled_url);
                return fullImageRequest;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached for item types with no picture and after a caught exception; null is returned
        // for these, so nothing is preloaded.
        return null;
    }

    /**
     * The first instanceof test that matches wins, so a class that is a subtype of more than one
     * listed model takes the earliest type in this chain; an item matching none falls to
     * TYPE_PROGRESS_BAR.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof CommentHelpModel)
            return TYPE_HELP;
        else if(items.get(position) instanceof GridImageModel)
            return TYPE_GRID_IMAGE;
        else if(items.get(position) instanceof GifModel)
            return TYPE_GIF;
        else if(items.get(position) instanceof TopicModel)
            return TYPE_TOPIC;
        else if(items.get(position) instanceof CatModel)
            return TYPE_CATEGORY;
        else if(items.get(position) instanceof UserModel)
            return TYPE_USER;
        else if(items.get(position) instanceof CommentModel)
            return TYPE_COMMENT;
        else if(items.get(position) instanceof ExtraCatModel)
            return  ((ExtraCatModel) items.get(position)).isShowInMain() ? TYPE_EXTRA_MAIN_CATEGORY : TYPE_EXTRA_CATEGORY;
        else if(items.get(position) instanceof SupportUsModel) {
            return TYPE_ASK_RATE;
        }
        else if(items.get(position) instanceof TitleModel)
            return TYPE_TITLE;
        else if(items.get(position) instanceof GifTitleModel)
            return TYPE_GIF_TITLE;
        else if (items.get(position) instanceof BlankModel) {
            return TYPE_BLANK;
        }
        else if (items.get(position) instanceof ImageModel) {
            return TYPE_IMAGE;
        }
        else if (items.get(position) instanceof NativeAdsModel) {
            return TYPE_NATIVE_ADS;
        }
        else if (items.get(position) instanceof LoadMoreModel) {
            // Returns 14, the same number as the final fallback, so onBindViewHolder cannot tell a
            // load-more item from an unmatched one.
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
     * Gives the preloader exactly one model per adapter position; position must be a valid index
     * into items.
     */
    public List<RecyclerItem> getPreloadItems(int position) {
        return Collections.singletonList(this.items.get(position));
    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates each layout into viewGroup without attaching it and wraps it in the holder for that
     * type; for picture types it also hands the holder's image view to the preloader so preload
     * requests use that view's size.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case TYPE_BLANK:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blank, viewGroup, false);
                viewHolder = new BlankViewHolder(view);
                break;
            case TYPE_GRID_IMAGE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_card2, viewGroup, false);
                GridHolder holder1 = new GridHolder(view, clickListener);
                viewHolder = holder1;
                // Each new picture holder replaces the view the size provider measures, so preload
                // sizes follow the most recently created holder.
                preloader.setView(holder1.image);
                break;
            case TYPE_GIF:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gif_card2, viewGroup, false);
                GifViewHolder holder = new GifViewHolder(view, clickListener);
                preloader.setView(holder.image);
                viewHolder  = holder;
                break;

            case TYPE_IMAGE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_card, viewGroup, false);
                GalleryHolder holder3 = new GalleryHolder(view, clickListener);
                preloader.setView(holder3.image);
                viewHolder = holder3;
                break;
            case TYPE_USER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.create_profile_item, viewGroup, false);
                viewHolder = new UserViewHolder(view, clickListener);
                break;
            case TYPE_TOPIC:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topic_item, viewGroup, false);
                viewHolder = new TopicHolder(view, clickListener);
                break;
            case TYPE_CATEGORY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item3, viewGroup, false);
                viewHolder = new CatViewHolder(view, clickListener);
                break;
            case TYPE_EXTRA_CATEGORY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item_fres, viewGroup, false);
                viewHolder = new CategoryViewHolder(view, clickListener);
                break;
            case TYPE_EXTRA_MAIN_CATEGORY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item_no_tint, viewGroup, false);
                viewHolder = new CategoryViewHolder(view, clickListener);
                break;
            case TYPE_COMMENT:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item4, viewGroup, false);
                viewHolder = new CommentViewHolder(view, clickListener);
                break;
            case TYPE_PROGRESS_BAR:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);
                viewHolder = new ProgressViewHolder(view);
                break;
            case TYPE_TITLE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.title_item, viewGroup, false);
                viewHolder = new TitleViewHolder(view);
                break;
            case TYPE_GIF_TITLE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gif_title_item, viewGroup, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                // GIF section headers reuse the title layout holder with a fixed opaque gray
                // background set once at creation.
                titleViewHolder.itemView.setBackgroundColor(0xff444444);
                viewHolder = titleViewHolder;
                break;
            case TYPE_ASK_RATE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.support_us_item, viewGroup, false);
                RatingViewHolder ratingViewHolder = new RatingViewHolder(view, context);
                viewHolder = ratingViewHolder;
                // RatingViewHolder takes the listener through its field after construction, unlike
                // the other holders that receive it in their constructor.
                ratingViewHolder.listener = clickListener;

                break;
            case TYPE_NATIVE_ADS:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_express_item,viewGroup, false);
                viewHolder = new NativeAdViewHolder(view);
                break;

            case TYPE_HELP:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_help,viewGroup, false);
                viewHolder = new HelpViewHolder(view);
                break;

            // Every value getItemViewType can return has a case above, so only an outside view
            // type reaches this null.
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    /**
     * Clears image loads on the picture views of recycled holders so a reused holder does not get
     * a late result from its previous item. Ad holders are matched first and release nothing, and
     * any exception is printed without stopping recycling.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof GalleryHolder) {
                GalleryHolder holder1 = (GalleryHolder) holder;
                ImageLoader.with(holder1.itemView).clear(holder1.image);
            }
            else if (holder instanceof NativeAdViewHolder) {
                // ad holders have no image to release
            }

            else if (holder instanceof GridHolder) {
                GridHolder holder1 = (GridHolder) holder;
                ImageLoader.with(holder1.itemView).clear(holder1.image);
            }

            else if (holder instanceof CategoryViewHolder) {
                CategoryViewHolder holder1 = (CategoryViewHolder) holder;
                ImageLoader.with(holder1.itemView).clear(holder1.imageView);
            }

            else if (holder instanceof GifViewHolder) {
                GifViewHolder holder1 = (GifViewHolder) holder;
                ImageLoader.with(holder1.itemView).clear(holder1.image);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Dispatches on getItemViewType(position) rather than the holder's class, so the cast in each
     * branch relies on onCreateViewHolder having built the matching holder. Any exception from a
     * cast or bind is printed and that row keeps what it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        try {

            switch (getItemViewType(position)) {

                case TYPE_LOAD_MORE: {

                    Logger.log("onBindViewHolder", "LOAD_MORE");
                    // Fires onLoadMore only once per load cycle: the first bind sets
                    // isLoadingMore, and later binds of the same or another load-more row do
                    // nothing until the flag is reset. With no listener set, nothing happens and
                    // the flag stays false.
                    if (!isLoadingMore && loadMoreListener != null) {
                        isLoadingMore = true;

                        Logger.log("onLoadMoreListener", "onLoadMore");
                        loadMoreListener.onLoadMore();
                    }
                    break;
                }
                case TYPE_USER: {
                    ((UserViewHolder) viewHolder).bind((UserModel) items.get(position));
                    break;
                }
                case TYPE_TITLE: {
                    ((TitleViewHolder) viewHolder).bind((TitleModel) items.get(position));
                    break;
                }
                case TYPE_GIF_TITLE: {
                    // GIF headers are shown through TitleViewHolder by copying title and
                    // description into a new TitleModel.
                    GifTitleModel header = (GifTitleModel) items.get(position);
                    ((TitleViewHolder) viewHolder).bind(new TitleModel(header.title, header.description));
                    break;
                }
                case TYPE_GRID_IMAGE: {
                    ((GridHolder) viewHolder).bind((GridImageModel) items.get(position));
                    GridImageModel model = (GridImageModel) items.get(position);

                    fullImageRequest.loadFromString(model.url);
                    // The placeholder blends the holder's default tint 80% toward white; for a
                    // black tint each channel is 0 × 0.2 + 255 × 0.8 = 204, giving 0xFFCCCCCC.
                    RequestBuilder request = fullImageRequest.setPlaceholder(new ColorDrawable(ColorUtils.blendARGB(((GridHolder) viewHolder).tintList.getDefaultColor(), Color.WHITE, 0.8f)));
                    // Grid thumbnails load the same URL as the full image, not a separate
                    // thumbnail URL.
                    thumbRequest.loadFromString(model.url);
                    request.thumbnail(thumbRequest);

                    request.into(((GridHolder) viewHolder).image);


                    break;
                }
                case TYPE_HELP: {
                    HelpViewHolder holder = (HelpViewHolder) viewHolder;
                    // Fades the help text to full opacity after a 500 ms delay over 500 ms, then
                    // runs HelpCoverFadeOutRunnable, so the follow-up starts about one second
                    // after bind. This runs on every bind of the row.
                    holder.helpText.animate().alpha(1f).setStartDelay(500).setDuration(500).setInterpolator(new FastOutSlowInInterpolator()).withEndAction(new HelpCoverFadeOutRunnable(holder)).start();
                    break;
                }
                case TYPE_COMMENT: {
                    ((CommentViewHolder) viewHolder).bind((CommentModel) items.get(position));
                    break;
                }

                case TYPE_GIF: {
                    ((GifViewHolder) viewHolder).bind((GifModel) items.get(position));
                    break;
                }

                case TYPE_IMAGE: {
                    ((GalleryHolder) viewHolder).bind((ImageModel) items.get(position));
                    ImageModel model = (ImageModel) items.get(position);

                    fullImageRequest.loadFromString(model.url);

                    // 300 ms cross-fade from the thumbnail to the full image
                    fullImageRequest.transition(BitmapTransitionOptions.withCrossFade(300));
                    RequestBuilder request = fullImageRequest.setPlaceholder(new ColorDrawable(ColorUtils.blendARGB(((GalleryHolder) viewHolder).tintList.getDefaultColor(), Color.WHITE, 0.8f)));
                    // Unlike the grid branch, the thumbnail request here uses the model's own
                    // thumbnail URL.
                    thumbRequest.loadFromString(model.getThumbnail());
                    request.thumbnail(thumbRequest);

                    request.into(((GalleryHolder) viewHolder).image);

                    // Logged on every bind, so scrolling the same image back into view logs it
                    // again.
                    Analytics.instance.logImageView(model.id);
                    break;
                }

                case TYPE_TOPIC: {
                    ((TopicHolder) viewHolder).bindTopic((TopicModel) items.get(position));
                    break;
                }
                case TYPE_CATEGORY: {
                    CatModel item = (CatModel) items.get(position);
                    ((CatViewHolder) viewHolder).bind(item);
                    break;
                }
                case TYPE_ASK_RATE: {
                    ((RatingViewHolder) viewHolder).animateEntrance();
                    break;

                }
                case TYPE_EXTRA_MAIN_CATEGORY:
                case TYPE_EXTRA_CATEGORY: {
                    ExtraCatModel item = (ExtraCatModel) items.get(position);
                    ((CategoryViewHolder) viewHolder).bind(item);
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
     * Any non-empty payload takes the partial path; the payload's contents are not read, only
     * whether the list is empty. Types without a case below do nothing on a partial bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payload) {
        try {
            if (payload == null || payload.isEmpty()) {
                onBindViewHolder(viewHolder, position);
                return;
            } else if (position == RecyclerView.NO_POSITION) {
                // A holder with no adapter position gets no update.
                return;
            }
            switch (getItemViewType(position)) {

                case TYPE_USER: {
                    UserViewHolder holder = (UserViewHolder) viewHolder;
                    holder.bind((UserModel) items.get(position));
                    break;
                }

                case TYPE_GIF: {
                    GifViewHolder holder = (GifViewHolder) viewHolder;
                    // GIF and picture holders get the new model assigned and then refresh their
                    // own state through reset or updateState, without a new image request.
                    holder.gif = (GifModel) items.get(position);
                    holder.reset();
                    break;
                }

                case TYPE_GRID_IMAGE: {
                    GridHolder holder = (GridHolder) viewHolder;
                    holder.model = (GridImageModel) items.get(position);
                    holder.updateState();
                    break;
                }

                case TYPE_IMAGE: {
                    GalleryHolder holder = (GalleryHolder) viewHolder;
                    holder.model = (ImageModel) items.get(position);
                    holder.updateState();
                    break;
                }

                case TYPE_TOPIC: {
                    TopicHolder topicHolder = (TopicHolder) viewHolder;
                    topicHolder.updateSelection((TopicModel) items.get(position));
                    break;
                }
                case TYPE_CATEGORY: {
                    CatViewHolder holder = (CatViewHolder) viewHolder;
                    holder.bindCount((CatModel) items.get(position));
                    break;
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
