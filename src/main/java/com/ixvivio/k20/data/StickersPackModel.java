/*
 * Holds one sticker pack with the same fields, map form and parcel layout as
 * StickersPackHomeModel, but as a separate Parcelable type with its own CREATOR. getData rewrites
 * pack_url on the object and builds one preview URL per preview_images entry. pack_status,
 * downloads and genreIds travel in neither the map nor the parcel.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickersPackModel implements Parcelable, RecyclerItem {
    public String identifier = "";
    public String cat = "";
    public String name = "";
    public String publisher_name = "";
    public int pack_status = 1;
    public String pack_url = "";
    public String share_url = "";
    public long download_size = 0L;
    public long stickers_count;
    public long downloads;

    public List<String> preview_images = new ArrayList<>();

    public List<Integer> genreIds;

    public Map<String, Object> getData() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("identifier", identifier);
        dataMap.put("name", name);
        dataMap.put("publisher_name", publisher_name);
        // Moves the pack URL from the source host to the CDN host
        this.pack_url = pack_url.replace("https://sticker-source.example", "https://sticker-cdn.example/stickers");
        // getData has already written the rewritten URL back into pack_url, so getPackUrl and
        // later parcels return it. A repeated getData call changes nothing further.
        dataMap.put("pack_url", pack_url);
        dataMap.put("share_url", share_url);
        dataMap.put("download_size", download_size);
        dataMap.put("stickers_count", stickers_count);
        // Goes in as a nested map keyed by index rather than as a list.
        dataMap.put("preview_images", getPreviewImages());

        return dataMap;
    }

    // One CDN URL per preview image, keyed by its index
    private Map<String, Object> getPreviewImages() {
        // Each URL uses only identifier and the running index, so just the count of entries
        // matters. Three entries yield keys "0", "1" and "2", ending in 0.webp, 1.webp and 2.webp.
        Map<String, Object> previewMap = new HashMap<>();
        int i = 0;
        for (String s : this.preview_images) {
            String url = "https://sticker-cdn.example/stickers/" + identifier + "/preview_images/" + String.valueOf(i) + ".webp";
            previewMap.put(String.valueOf(i), url);
            i++;
        }
        return previewMap;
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
        // This order is what the Parcel constructor reads back. cat travels here although getData
        // omits it.
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(cat);
        dest.writeString(publisher_name);
        dest.writeString(pack_url);
        dest.writeString(share_url);
        dest.writeLong(download_size);
        dest.writeLong(stickers_count);
    }

    public static final Creator<StickersPackModel> CREATOR = new Creator<StickersPackModel>() {
        @Override
        public StickersPackModel createFromParcel(Parcel in) {
            return new StickersPackModel(in);
        }

        @Override
        public StickersPackModel[] newArray(int size) {
            return new StickersPackModel[size];
        }
    };

    private StickersPackModel(Parcel in) {
        // Field initializers run first, so after this body pack_status is 1, downloads is 0,
        // preview_images is empty and genreIds is null.
        identifier = in.readString();
        name = in.readString();
        cat = in.readString();
        publisher_name = in.readString();
        pack_url = in.readString();
        share_url = in.readString();
        download_size = in.readLong();
        stickers_count = in.readLong();
    }

    public StickersPackModel() {
    }

    public String getPackUrl() {
        return pack_url;
    }

    public void setPackUrl(String pack_url) {
        this.pack_url = pack_url;
    }
}
