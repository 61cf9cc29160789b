/*
 * Places a native ad slot among RecyclerItem entries, with adsType starting at 1 and genre ids
 * always null.
 */
package com.ixvivio.k20.data;

import java.util.List;

public class NativeAdsModel implements RecyclerItem {
    public int adsType = 1;

    @Override
    public List<Integer> getGenreIds() {
        return null;
    }

    public void setGenreIds(List<Integer> genreIds) {
    }

}
