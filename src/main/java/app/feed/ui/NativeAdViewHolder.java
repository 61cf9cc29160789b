/*
 * Shows a Google Mobile Ads unified native ad inside a feed row. The constructor finds the
 * ad_panel container, tints its progress bar and inflates a separate ad card that is not yet
 * attached. loadAd takes the next ad from NativeAdManager, fills the card through populateAdView,
 * and only then swaps the card into the panel in place of what it held. populateAdView registers
 * each asset view with the UnifiedNativeAdView, shows or hides each one by whether the ad supplies
 * that asset, colors the text, and finally binds the ad with setNativeAd.
 */
package app.feed.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import androidx.core.widget.ImageViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.NativeAdManager;
import app.support.Prefs;
import app.support.NotificationsAndColors;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixvivio.k20.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * The ad most recently taken in loadAd. It is null until then, or when the manager had none.
     */
    public UnifiedNativeAd nativeAd = null;
    public CardView adCard;
    public FrameLayout adPanel;
    /**
     * Secondary text colors fetched in loadAd and read throughout populateAdView for the body,
     * button, price, store, divider and icon tint. populateAdView expects it to be set before it
     * runs.
     */
    public ColorStateList colorStateList;

    public NativeAdViewHolder(View itemView) {
        super(itemView);

        adPanel = (FrameLayout) itemView.findViewById(R.id.ad_panel);
        Typeface fbold = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/font2.otf");

        // The progress bar tint is optional styling, so a missing bar or drawable only prints the
        // error.
        try {
            ProgressBar progressBar = (ProgressBar) adPanel.findViewById(R.id.progressBar);
            // MULTIPLY blends the indeterminate drawable with colorAccent, recoloring the spinner.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(progressBar.getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater layoutInflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the card is detached and its root layout_ attributes are
        // not applied. The same card object is refilled and reattached for every ad this holder
        // shows.
        adCard = (CardView) layoutInflater.inflate(R.layout.item_app_install_adv_ad6, null);

    }

    public void loadAd(){
        try {
            nativeAd = NativeAdManager.instance.nextNativeAd();
            // With no ad available the method returns early and the panel keeps its current
            // content, such as the progress bar.
            if(nativeAd == null) return;
            try {
                colorStateList = NotificationsAndColors.secondaryTextColor(itemView.getContext());
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // Obtaining an ad resets the native_ads_tries counter in Prefs to 0.
            Prefs.putInt("native_ads_tries", 0);

            // The card is filled before it is attached, so the panel never shows a half-populated
            // ad.
            populateAdView(nativeAd, (UnifiedNativeAdView) adCard.findViewById(R.id.native_ad_view));

            // Clearing the panel first removes the progress bar or this same card from an earlier
            // load. addView would throw IllegalStateException for a child that still has a parent.
            adPanel.removeAllViews();
            adPanel.addView(adCard);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Installs VideoEndCallback on the ad's video controller.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoEndCallback(this));

        // Each asset view must be registered with the UnifiedNativeAdView before setNativeAd, so
        // the SDK treats it as part of the ad.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing body becomes INVISIBLE, not GONE, so the card layout keeps its shape.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        try {
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                int textColor = ContextCompat.getColor(itemView.getContext(), R.color.app_color8);
                int bgt = ContextCompat.getColor(itemView.getContext(), R.color.app_color20);
                TextView bodyTextView = (TextView) adView.getBodyView();
                TextView headTextView = (TextView) adView.getHeadlineView();
                bodyTextView.setTextColor(colorStateList.getDefaultColor());
                Button button = (Button) adView.getCallToActionView();
                int de = colorStateList.getDefaultColor();
                try{
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(15f);
                    gradientDrawable.setStroke(3, de);
                    gradientDrawable.setColor(bgt);
                    // The button gets a flat background in the secondary default color, and -1 is
                    // opaque white in ARGB for its text.
                    button.setBackgroundColor(de);
                    button.setTextColor(-1);
                } catch (Exception ex) {ex.printStackTrace();}
            }
        }catch (Exception ex){ ex.printStackTrace();}

        try{
            // The icon and advertiser views use GONE, unlike the body, so a missing asset gives up
            // its space.
            if (nativeAd.getIcon() == null) {
                adView.findViewById(R.id.appinstall_app_icon).setVisibility(View.GONE);
            } else {
                adView.findViewById(R.id.appinstall_app_icon).setVisibility(View.VISIBLE);
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            }
        }catch (Exception ex){ ex.printStackTrace();}

        try{
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){ ex.printStackTrace();}

        try {
            // The tint is applied only when the inflated card layout contains an action_icon view.
            if (adView.findViewById(R.id.action_icon) != null)
                ImageViewCompat.setImageTintList((ImageView) adView.findViewById(R.id.action_icon), colorStateList);
            try{
                // createFromAsset loads the font from the APK assets on every populate.
                Typeface face = Typeface.createFromAsset(itemView.getContext().getAssets(),
                        "fonts/font2.otf");
                ((TextView) adView.getHeadlineView()).setTypeface(face);
            }catch (Exception ex){ ex.printStackTrace(); }
        }catch (Exception ex){ ex.printStackTrace();}

        // The SDK fills the registered MediaView with the ad's main image or video.
        adView.setMediaView((MediaView) adView.findViewById(R.id.appinstall_media));

        // Price and store share the vline divider, and the store block runs second, so its state
        // wins. For example, a price of Free with a null store ends with the divider invisible.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
            if(adView.findViewById(R.id.vline) != null)
                adView.findViewById(R.id.vline).setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            if(adView.findViewById(R.id.vline) != null){
                adView.findViewById(R.id.vline).setVisibility(View.VISIBLE);
                adView.findViewById(R.id.vline).setBackgroundColor(colorStateList.getDefaultColor());
            }
            ((TextView) adView.getPriceView()).setTextColor(colorStateList.getDefaultColor());
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
            if(adView.findViewById(R.id.vline) != null)
                adView.findViewById(R.id.vline).setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            if(adView.findViewById(R.id.vline) != null){
                adView.findViewById(R.id.vline).setVisibility(View.VISIBLE);
                adView.findViewById(R.id.vline).setBackgroundColor(colorStateList.getDefaultColor());
            }
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            ((TextView) adView.getStoreView()).setTextColor(colorStateList.getDefaultColor());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        }

        // Binding the ad last, after every asset view is registered and filled, hands the finished
        // view to the SDK.
        adView.setNativeAd(nativeAd);
    }
}
