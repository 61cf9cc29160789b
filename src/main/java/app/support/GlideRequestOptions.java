package app.support;

import android.graphics.drawable.Drawable;

import b.A.Q;

import d.b.a.d.b.r;

/**
 * Subclass of the image loader's request options whose overrides cast results back so chained
 * calls keep this type.
 */
public final class GlideRequestOptions extends d.b.a.h.f_2 implements Cloneable {
    @Override
    public d.b.a.h.a_2 a(d.b.a.d.b_2 format) {
        // Rejects a null format before it is applied.
        Q.a(format, "Argument must not be null");
        // The same format value is set under two option keys in turn, so both decoders receive it.
        return (GlideRequestOptions) a(d.b.a.d.d.a.m.a, format).a(d.b.a.d.d.e.i.a, format);
    }

    @Override
    public d.b.a.h.a_2 b(boolean isMemoryCacheable) {
        return (GlideRequestOptions) super.b(isMemoryCacheable);
    }

    @Override
    public d.b.a.h.a_2 c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public d.b.a.h.a_2 clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public d.b.a.h.a_2 e() {
        // Locks the options; the flag checked by a() marks an already locked object.
        t = true;
        l();
        return this;
    }

    @Override
    public d.b.a.h.a_2 f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    public d.b.a.h.a_2 g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    public d.b.a.h.a_2 h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    public d.b.a.h.a_2 b(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.b(overrideWidth, overrideHeight);
    }

    @Override
    public d.b.a.h.a_2 b() {
        // Pairs a strategy with a transformation object in one call rather than setting them
        // separately.
        return (GlideRequestOptions) b(d.b.a.d.d.a.k.b, new d.b.a.d.d.a.h_2());
    }

    @Override
    public d.b.a.h.a_2 a(float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    @Override
    public d.b.a.h.a_2 a(r res) {
        return (GlideRequestOptions) super.a(res);
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.k priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @Override
    public d.b.a.h.a_2 a(Drawable errorDrawable) {
        return (GlideRequestOptions) super.a(errorDrawable);
    }

    @Override
    public d.b.a.h.a_2 a(int errorId) {
        return (GlideRequestOptions) super.a(errorId);
    }

    @Override
    public d.b.a.h.a_2 a(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestOptions) super.a(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.d.f_2 loadErrorStrategy) {
        return (GlideRequestOptions) super.a(loadErrorStrategy);
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.d.h_2 option, Object value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @Override
    public d.b.a.h.a_2 a(Class resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.d.d.a.k strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    public d.b.a.h.a_2 a(d.b.a.d.l transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @Override
    public GlideRequestOptions a(d.b.a.h.a_2<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    public d.b.a.h.a_2 a() {
        // A locked object may be locked again only through this auto lock path; otherwise clone()
        // must be used first.
        if (t && !v) {
            throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
        }
        v = true;
        return ((GlideRequestOptions) e());
    }
}
