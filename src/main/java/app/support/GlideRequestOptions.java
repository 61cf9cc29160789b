/*
 * Subclass of Glide's RequestOptions whose overrides only forward to the base method and cast the
 * result, so chained option calls keep the GlideRequestOptions type. GlideRequestManager wraps its
 * default options in this class. These objects can be passed to a builder's apply to merge their
 * settings into a request.
 */
package app.support;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean isMemoryCacheable) {
        return (GlideRequestOptions) super.skipMemoryCache(isMemoryCacheable);
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public GlideRequestOptions clone() {
        // The copy is unlocked and independent, so it can be changed even when this instance is
        // locked.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions lock() {
        // After lock, any further change throws IllegalStateException unless autoClone was called
        // first.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Values outside 0 to 1 throw IllegalArgumentException; 0.25 decodes at a quarter of the
        // target dimensions.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy res) {
        return (GlideRequestOptions) super.diskCacheStrategy(res);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable errorDrawable) {
        // The given drawable becomes the placeholder shown while the load is in progress.
        return (GlideRequestOptions) super.placeholder(errorDrawable);
    }

    @Override
    public GlideRequestOptions placeholder(int errorId) {
        // The id names a drawable resource, which is used as the placeholder in the same way.
        return (GlideRequestOptions) super.placeholder(errorId);
    }

    @Override
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    public GlideRequestOptions signature(Key loadErrorStrategy) {
        // The key becomes part of the cache key, so two loads of one model with different keys are
        // cached apart.
        return (GlideRequestOptions) super.signature(loadErrorStrategy);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * Decides how the source is scaled down while decoding so that it fits the requested size.
     */
    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions transform(Transformation<android.graphics.Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> other) {
        // Merges the settings explicitly set in other into this instance, overwriting the matching
        // ones here.
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // Once this is set, a change to a locked instance works on a clone instead of throwing.
        return (GlideRequestOptions) super.autoClone();
    }
}
