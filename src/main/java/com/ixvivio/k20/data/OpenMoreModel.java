/*
 * List item that toggles a shown state: each click flips isShowen and isShown reports the current
 * value. It has no genre ids.
 */
package com.ixvivio.k20.data;

import java.util.List;

public class OpenMoreModel implements RecyclerItem {

    public boolean isShowen = false;

    public void click() {
        this.isShowen = !this.isShowen;
    }

    public boolean isShown() {
        return isShowen;
    }

    @Override
    public List<Integer> getGenreIds() {
        return null;
    }

}
