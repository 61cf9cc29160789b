/*
 * Holds one sticker pack for the home listing. getData builds the map to store: it rewrites
 * pack_url on the object itself and generates one preview URL for each entry in preview_images.
 * The parcel carries identity, category, URLs and sizes in a fixed order. pack_status, downloads
 * and genreIds appear in neither the map nor the parcel.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickersPackHomeModel implements Parcelable, RecyclerItem {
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
        // Because getData assigns the rewritten URL back to pack_url, later getPackUrl calls and
        // parcels see the new form; a second getData call finds nothing left to replace.
        dataMap.put("pack_url", pack_url);
        dataMap.put("share_url", share_url);
        dataMap.put("download_size", download_size);
        dataMap.put("stickers_count", stickers_count);
        // Stored as a nested map keyed by index, not as a list.
        dataMap.put("preview_images", getPreviewImages());

        return dataMap;
    }

    // One CDN URL per preview image, keyed by its index
    private Map<String, Object> getPreviewImages() {
        // URLs are built from identifier and the index alone, so only the number of entries shapes
        // the map. Two entries give keys "0" and "1", whose URLs end in 0.webp and 1.webp under
        // the pack identifier.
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
        // The order here must match the Parcel constructor. cat is carried here even though
        // getData leaves it out.
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(cat);
        dest.writeString(publisher_name);
        dest.writeString(pack_url);
        dest.writeString(share_url);
        dest.writeLong(download_size);
        dest.writeLong(stickers_count);
    }

    public static final Creator<StickersPackHomeModel> CREATOR = new Creator<StickersPackHomeModel>() {
        @Override
        public StickersPackHomeModel createFromParcel(Parcel in) {
            return new StickersPackHomeModel(in);
        }

        @Override
        public StickersPackHomeModel[] newArray(int size) {
            return new StickersPackHomeModel[size];
        }
    };

    private StickersPackHomeModel(Parcel in) {
        // Field initializers run before this body, so a rebuilt pack has pack_status 1, downloads
        // 0, an empty preview_images list and null genreIds.
        identifier = in.readString();
        name = in.readString();
        cat = in.readString();
        publisher_name = in.readString();
        pack_url = in.readString();
        share_url = in.readString();
        download_size = in.readLong();
        stickers_count = in.readLong();
    }

    public StickersPackHomeModel() {
    }

    public String getPackUrl() {
        return pack_url;
    }

    public void setPackUrl(String pack_url) {
        this.pack_url = pack_url;
    }

}
