package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Request manager that hands out GlideRequestBuilder so loads stay typed.
 */
public class GlideRequestManager extends d.b.a.p {
    public GlideRequestManager(d.b.a.e_2 glide, d.b.a.e.i lifecycle, d.b.a.e.o requestManagerTreeNode, Context context) {
        super(glide,lifecycle,requestManagerTreeNode,context);
    }

    @Override
    public d.b.a.n a(Class res) {
        return new GlideRequestBuilder<>(b, this, res, c);
    }

    @Override
    public GlideRequestBuilder<Drawable> b() {
        return (GlideRequestBuilder<Drawable>) a(Drawable.class);
    }

    @Override
    public void a(d.b.a.h.f_2 options) {
        // Options of any other type are copied into a new GlideRequestOptions first, so the stored
        // options are always that class.
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            super.a(new GlideRequestOptions().a(options));
        }
    }

    @Override
    public GlideRequestBuilder<Bitmap> a() {
        // Bitmap requests get the manager's default options from d.b.a.p.a.
        return (GlideRequestBuilder<Bitmap>) a(Bitmap.class).a_6(d.b.a.p.a);
    }

    @Override
    public d.b.a.n a(String s) {
        return (GlideRequestBuilder) b().a(s);
    }
    public GlideRequestBuilder<Drawable> loadDrawable(String s) {
        return (GlideRequestBuilder) this.b().a(s);
    }

    @Override
     public d.b.a.n a(Uri uri) {
        return (GlideRequestBuilder) b().a(uri);
    }
}
