/*
 * Empty list item with no data; getGenreIds returns null.
 */
package com.ixvivio.k20.data;

import java.util.List;

public class BlankModel implements RecyclerItem {
    @Override
    public List<Integer> getGenreIds() {
        return null;
    }
}
