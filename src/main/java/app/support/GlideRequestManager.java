/*
 * Request manager that hands out GlideRequestBuilder instances instead of plain Glide builders,
 * and keeps its stored default options as GlideRequestOptions. Its as() method acts as the
 * factory. The typed entry points below cast what the base class produces, and the cast holds
 * because the base versions build their builders through as().
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide,lifecycle,requestManagerTreeNode,context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> res) {
        return new GlideRequestBuilder<>(glide, this, res, context);
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // A plain RequestOptions is copied onto a fresh GlideRequestOptions, so later reads of
            // the manager's options see the subclass type.
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String s) {
        return (GlideRequestBuilder<Drawable>) super.load(s);
    }
    public GlideRequestBuilder<Drawable> loadDrawable(String s) {
        // Gives the same result as load(String): a drawable builder with the string as its model.
        return this.asDrawable().load(s);
    }

    @Override
     public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }
}
