/*
 * Subclasses Glide's request builder so that every option call returns this subclass type, which
 * lets callers chain options and loads without losing the extra alias methods. Each override
 * forwards to the base method and casts the result. The cast holds because the base methods return
 * this builder or a clone of it, and cloning keeps the runtime class. GlideRequestManager creates
 * these builders in its as() method.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the resource type the finished request hands to its target, such as Drawable or
 * Bitmap.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * GlideRequestManager.as calls this; the transcode class fixes which resource type this
     * builder produces.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(options);
    }

    /**
     * Named alias of fitCenter().
     */
    public GlideRequestBuilder<TranscodeType> dontTransition() {
        // fitCenter is not overridden here, so this cast relies on the base call returning an
        // instance of this class.
        return ((GlideRequestBuilder<TranscodeType>) fitCenter());
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional variants apply the transform only to resource types that have a matching
        // transformation, and skip other types instead of failing.
        return ((GlideRequestBuilder) super.optionalCenterCrop());
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return ((GlideRequestBuilder) super.optionalCenterInside());
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return ((GlideRequestBuilder) super.optionalFitCenter());
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return ((GlideRequestBuilder) super.useAnimationPool(enabled));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        // Replaces every listener already added with just this one.
        return ((GlideRequestBuilder) super.listener(listener));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide accepts multipliers from 0 to 1 and throws IllegalArgumentException outside that
        // range; 0.5 loads at half the target width and height.
        return ((GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The copy can be changed and started separately without affecting this builder.
        return ((GlideRequestBuilder) super.clone());
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy res) {
        return ((GlideRequestBuilder) super.diskCacheStrategy(res));
    }

    /**
     * Named alias of diskCacheStrategy.
     */
    public GlideRequestBuilder<TranscodeType> setTransformation(DiskCacheStrategy res) {
        return ((GlideRequestBuilder) super.diskCacheStrategy(res));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are in pixels; Target.SIZE_ORIGINAL keeps the source size.
        return ((GlideRequestBuilder) super.override(width, height));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return ((GlideRequestBuilder) super.placeholder(resourceId));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return ((GlideRequestBuilder) super.priority(priority));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return ((GlideRequestBuilder) super.placeholder(drawable));
    }

    /**
     * Named alias of placeholder(Drawable).
     */
    public GlideRequestBuilder<TranscodeType> setPlaceholder(Drawable errorDrawable) {
        return ((GlideRequestBuilder) super.placeholder(errorDrawable));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // Unlike listener, this appends to the listeners already set, so several listeners can
        // observe one request.
        return ((GlideRequestBuilder) super.addListener(listener));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
        // true keeps the result out of the in-memory cache; diskCacheStrategy controls the disk
        // cache separately.
        return ((GlideRequestBuilder) super.skipMemoryCache(enabled));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key key) {
        // The key is mixed into the cache key, so changing it forces a fresh load of the same
        // model.
        return ((GlideRequestBuilder) super.signature(key));
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return ((GlideRequestBuilder) super.set(option, value));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return ((GlideRequestBuilder) super.decode(resourceClass));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return ((GlideRequestBuilder) super.downsample(strategy));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<android.graphics.Bitmap> transformation) {
        return ((GlideRequestBuilder) super.transform(transformation));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return ((GlideRequestBuilder<TranscodeType>) super.apply(options));
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> requestOptions) {
        // Has the same effect as apply, but it calls the base method directly, so an override of
        // apply in a further subclass is not used here.
        return ((GlideRequestBuilder<TranscodeType>) super.apply(requestOptions));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        // The last load call wins.
        return ((GlideRequestBuilder<TranscodeType>) super.load(uri));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String val) {
        return ((GlideRequestBuilder<TranscodeType>) super.load(val));
    }

    public GlideRequestBuilder<TranscodeType> loadFromString(String val) {
        // Goes through this class's load(String), so the result carries the same subclass type.
        return load(val);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object val) {
        return ((GlideRequestBuilder<TranscodeType>) super.load(val));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer val) {
        // Integer loads also apply a signature of the resources' configuration, unlike the other model types.
        return ((GlideRequestBuilder<TranscodeType>) super.load(val));
    }
}
