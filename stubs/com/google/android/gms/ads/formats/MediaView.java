// Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.MediaView: a plain FrameLayout that shows the
// ad's main image once UnifiedNativeAdView.setNativeAd binds the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void showImage(Drawable drawable) {
        removeAllViews();
        if (drawable == null) return;
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setImageDrawable(drawable);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
