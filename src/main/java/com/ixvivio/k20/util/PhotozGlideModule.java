package com.ixvivio.k20.util;

import android.content.Context;

import d.b.a.d.b_2;
import d.b.a.e_2;
import d.b.a.f.a_2;
import d.b.a.f_2;
import d.b.a.l;

/**
 * Glide module that sets ARGB_8888 as the preferred decode format, trading memory for full colour
 * depth.
 */
public class PhotozGlideModule extends a_2 {

    @Override
    public void a(Context context, f_2 builder) {
        builder.l = new d.b.a.h.f_2().a(b_2.PREFER_ARGB_8888);
    }


    @Override
    public void a(Context context, e_2 glide, l registry) {

    }

    @Override
    public boolean a() {
        // Returning false keeps the manifest from being scanned for more modules.
        return false;
    }
}
