/*
 * List item carrying a title, a description and an optional action string. The two-argument
 * constructor leaves action null, and there are no genre ids.
 */
package com.ixvivio.k20.data;

import java.util.List;

public class TitleModel implements RecyclerItem {
    public String title;
    public String description;
    public String action;

    public TitleModel(String title, String description) {
        this.title = title;
        this.description = description;
    }


    public TitleModel(String title, String description, String action) {
        this.title = title;
        this.description = description;
        this.action = action;
    }

    @Override
    public List<Integer> getGenreIds() {
        return null;
    }

}
