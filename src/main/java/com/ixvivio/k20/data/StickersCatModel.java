/*
 * Holds a sticker category: a title, an optional link and search term, and its list of sticker
 * packs. getData stores only title and search_term. The parcel carries title, search_term and
 * items. Neither path carries link or genreIds.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickersCatModel implements Parcelable, RecyclerItem {
    public String title = "";
    public String link = null;
    public String search_term = null;
    public List<StickersPackHomeModel> items;
    public List<Integer> genreIds;

    public Map<String, Object> getData() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("title", title);
        dataMap.put("search_term", search_term);

        return dataMap;
    }

    @Override
    public List<Integer> getGenreIds() {
        return genreIds;
    }

    public void setGenreIds(List<Integer> genreIds) {
        this.genreIds = genreIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(search_term);
        // writeList stores each pack through its own Parcelable form, so only the fields in
        // StickersPackHomeModel's parcel come through; preview_images and downloads do not.
        dest.writeList(items);
    }

    public static final Creator<StickersCatModel> CREATOR = new Creator<StickersCatModel>() {
        @Override
        public StickersCatModel createFromParcel(Parcel in) {
            return new StickersCatModel(in);
        }

        @Override
        public StickersCatModel[] newArray(int size) {
            return new StickersCatModel[size];
        }
    };

    private StickersCatModel(Parcel in) {
        title = in.readString();
        search_term = in.readString();
        // The pack class's loader lets readArrayList recreate StickersPackHomeModel entries. A
        // list written as null reads back as null.
        items = in.readArrayList(com.ixvivio.k20.data.StickersPackHomeModel.class.getClassLoader());
    }

    public StickersCatModel() {
    }
}
