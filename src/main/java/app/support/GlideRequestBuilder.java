package app.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import b.A.Q;

import d.b.a.d.d.a.r;
import d.b.a.q;

import java.util.ArrayList;

/**
 * Typed request builder; most overrides just narrow the parent's return type to keep chaining
 * typed.
 */
public class GlideRequestBuilder<TranscodeType> extends d.b.a.n implements Cloneable {
    public GlideRequestBuilder(d.b.a.e_2 glide, d.b.a.p requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public d.b.a.n a(q options) {
        // Null is rejected before the stored option replaces the current one.
        Q.a(options, "Argument must not be null");
        E = options;
        K = false;
        return this;
    }

    /**
     * The returned value is cast to this builder, so the parent's b(strategy, transformation) must
     * return this instance.
     */
    public GlideRequestBuilder<TranscodeType> dontTransition() {
        d.b.a.h.a_2 val=b(d.b.a.d.d.a.k.a, new r());
        // Flag set directly on the returned options after the strategy is applied.
        val.y = true;
        return ((GlideRequestBuilder<TranscodeType>) val);
    }

    @Override
    public d.b.a.h.a_2 f() {
        return ((GlideRequestBuilder) super.f());
    }

    @Override
    public d.b.a.h.a_2 g() {
        return ((GlideRequestBuilder) super.g());
    }

    @Override
    public d.b.a.h.a_2 h() {
        return ((GlideRequestBuilder) super.h());
    }

    @Override
    public d.b.a.h.a_2 b(boolean enabled) {
        return ((GlideRequestBuilder) super.b(enabled));
    }

    @Override
    public d.b.a.n b(d.b.a.h.e_2 listener) {
        // Clears every listener already added, so this call replaces the list with just the one
        // listener.
        G = null;
        return ((GlideRequestBuilder) a(listener));
    }

    @Override
    public d.b.a.h.a_2 a(float sizeMultiplier) {
        return ((GlideRequestBuilder) super.a(sizeMultiplier));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return ((GlideRequestBuilder) super.clone());
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.d.b.r res) {
        return ((GlideRequestBuilder) super.a(res));
    }

    /**
     * Named alias of a(r) for callers that avoid the short name.
     */
    public GlideRequestBuilder<TranscodeType> setTransformation(d.b.a.d.b.r res) {
        return ((GlideRequestBuilder) super.a(res));
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(int width, int height) {
        return ((GlideRequestBuilder) super.b(width, height));
    }

    @Override
    public d.b.a.h.a_2 a(int resourceId) {
        return ((GlideRequestBuilder) super.a(resourceId));
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.k priority) {
        return ((GlideRequestBuilder) super.a(priority));
    }

    @Override
    public d.b.a.h.a_2 a(Drawable drawable) {
        return ((GlideRequestBuilder) super.a(drawable));
    }

    /**
     * Passes the drawable to the same parent setter as a(Drawable), despite its name.
     */
    public GlideRequestBuilder<TranscodeType> setPlaceholder(Drawable errorDrawable) {
        return ((GlideRequestBuilder) super.a(errorDrawable));
    }

    @Override
    public d.b.a.n a(d.b.a.h.e_2 listener) {
        // Null listeners are ignored; the list is created lazily on the first real one.
        if (listener != null) {
            if (G == null) {
                G = new ArrayList<>();
            }
            G.add(listener);
        }
        return this;
    }

    @Override
    public d.b.a.h.a_2 a(boolean enabled) {
        return ((GlideRequestBuilder) super.a(enabled));
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.d.f_2 key) {
        return ((GlideRequestBuilder) super.a(key));
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.d.h_2 option, Object value) {
        return ((GlideRequestBuilder) super.a(option, value));
    }

    @Override
    public d.b.a.h.a_2 a(Class resourceClass) {
        return ((GlideRequestBuilder) super.a(resourceClass));
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.d.d.a.k strategy) {
        return ((GlideRequestBuilder) super.a(strategy));
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.d.l transformation) {
        return ((GlideRequestBuilder) super.a(transformation));
    }

    @Override
    public d.b.a.n a_6(d.b.a.h.a_2 options) {
        return ((GlideRequestBuilder<TranscodeType>) super.a_6(options));
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.h.a_2 options) {
        // Routes through a_6 so both options paths share one merge.
        return ((GlideRequestBuilder) super.a_6(options));
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(d.b.a.h.a_2<?> requestOptions) {
        return ((GlideRequestBuilder<TranscodeType>) super.a_6(requestOptions));
    }

    @Override
    public d.b.a.n a(Uri uri) {
        // Every load overload stores the model in F and sets L to show a model was given; the last
        // call wins.
        F = uri;
        L = true;
        return this;
    }

    @Override
    public d.b.a.n a(String val) {
        F = val;
        L = true;
        return this;
    }

    public GlideRequestBuilder<TranscodeType> loadFromString(String val) {
        F = val;
        L = true;
        return this;
    }

    @Override
    public d.b.a.n a(Object val) {
        F = val;
        L = true;
        return this;
    }

    @Override
    public d.b.a.n a(Integer val) {
        F = val;
        L = true;
        // Integer loads also apply options built from the context A, unlike the other model types.
        return this.a_6(d.b.a.h.f_2.b(d.b.a.i.a_2.a(A)));
    }
}
