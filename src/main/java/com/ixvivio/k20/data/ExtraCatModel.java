/*
 * Extra-category record with the same parcel shape as CatModel (id, title and link only). It
 * differs in using image type 7, returning the link straight from its field, and carrying the
 * added ps and showInMain fields.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExtraCatModel implements Parcelable, RecyclerItem {
    public String title = "";
    public String id;
    public String link = null;
    /**
     * The default image type is 7, against 1 in CatModel.
     */
    public int imageType = 7;
    public List<Integer> genreIds;
    public boolean is_fav = false;
    public String ps;
    public String index_path = "";
    public int newCount = 0;
    public int images_count = 0;
    public boolean showInMain = false;

    /**
     * Returns the stored link, which is null until setLink is called or the field is filled.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only these three fields are written; ps, showInMain, is_fav, the counts and genreIds
        // come back at their defaults after unparceling.
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(link);
    }

    public ExtraCatModel() {
    }

    /**
     * Reads in the same order that writeToParcel writes; id has no default, so it is whatever
     * string was written, possibly null.
     */
    private ExtraCatModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        link = in.readString();
    }

    public static final Creator<ExtraCatModel> CREATOR = new Creator<ExtraCatModel>() {
        @Override
        public ExtraCatModel createFromParcel(Parcel source) {
            return new ExtraCatModel(source);
        }

        @Override
        public ExtraCatModel[] newArray(int size) {
            return new ExtraCatModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public List<Integer> getGenreIds() {
        return genreIds;
    }

    public void setGenreIds(List<Integer> genreIds) {
        this.genreIds = genreIds;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public boolean isShowInMain() {
        return showInMain;
    }

    public void setShowInMain(boolean showInMain) {
        this.showInMain = showInMain;
    }
}
