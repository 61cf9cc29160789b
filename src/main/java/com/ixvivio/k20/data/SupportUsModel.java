/*
 * List item with no data of its own; getGenreIds always returns null.
 */
package com.ixvivio.k20.data;

import java.util.List;

public class SupportUsModel implements RecyclerItem {
    @Override
    public List<Integer> getGenreIds() {
        return null;
    }

}
