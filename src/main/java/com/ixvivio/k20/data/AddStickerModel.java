/*
 * Holds one slot of a sticker list, which stays an add placeholder until a bitmap and its Uri are
 * set.
 */
package com.ixvivio.k20.data;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

public class AddStickerModel implements RecyclerItem {
    public boolean show_add = true;
    public Bitmap bitmap = null;
    public Uri path;

    public void setShow_add(boolean show_add) {
        this.show_add = show_add;
    }

    /**
     * Derived from bitmap alone, so setShow_add does not change the result.
     */
    public boolean isShow_add() {
        return bitmap == null;
    }

    public void setBitmap(Bitmap bitmap, Uri path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public List<Integer> getGenreIds() {
        return null;
    }
}
