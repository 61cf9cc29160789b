/*
 * List header item holding a title and a description fixed at construction; getGenreIds returns
 * null.
 */
package com.ixvivio.k20.data;

import java.util.List;

public class GifTitleModel implements RecyclerItem {
    public GifTitleModel(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String title, description;
    @Override
    public List<Integer> getGenreIds() {
        return null;
    }
}
