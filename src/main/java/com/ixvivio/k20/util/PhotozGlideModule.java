/*
 * Sets Glide's default request options for the whole app so that bitmaps decode as ARGB_8888,
 * which keeps full colour and alpha at four bytes per pixel.
 */
package com.ixvivio.k20.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class PhotozGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }


    /**
     * No extra components are registered, so Glide's built-in loaders are used.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }

    /**
     * Glide does not scan the manifest, so any modules declared there are ignored.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
