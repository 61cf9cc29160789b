/*
 * GIF record that setData fills from a map of URL variants and sizes, stripping the query part
 * from each URL and deriving a preview URL. @IgnoreExtraProperties makes Firebase skip database
 * keys that have no matching field. The parcel carries only the id, the title fields and the five
 * stored URLs, so preview_url, the sizes and the counters are not restored.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class GifModel implements Parcelable, RecyclerItem {

    public String id;
    public String cat_title;
    public String url;
    public String preview_url;
    public String fixed_width_url;
    public String fixed_height_url;
    public String fixed_width_downsampled_url;
    public String fixed_height_downsampled_url;
    public List<Integer> genreIds;

    /**
     * Fallback size used when width or height cannot be read in setData.
     */
    public int width = 120;
    public int height = 120;

    @Exclude
    public String title = "";
    public int uses;
    public Object create_date = 0L;
    @Exclude
    public int image_type = 6;
    public int sharesCount = 0;
    public Map<String, Boolean> shares = new HashMap<>();

    public int likesCount = 0;
    public Map<String, Boolean> likes = new HashMap<>();
    public String tags = "";

    public void setData(Map<String, Object> map) {
        id = (String) map.get("id");
        cat_title = (String) map.get("cat_title");
        // title and cat_title both come from the cat_title key.
        title = (String) map.get("cat_title");
        // url must be non-null, since contains is called on it below.
        url = (String) map.get("original");
        try {
            // Both casts throw if a key is missing or its value is not a Long. The fields are
            // assigned only after both reads succeed, so a bad height leaves both at 120.
            long w = (long) map.get("width");
            long h = (long) map.get("height");
            width = (int) w;
            height = (int) h;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the text before the first "cid" and drops any "?": "a.gif?cid=9" splits into
        // "a.gif?" and "=9", giving "a.gif". The same rule runs on the four size variants below.
        if (url.contains("?")) {
            String parts[] = url.split("cid");
            url = parts[0].replace("?", "");
        }
        // All four variants must be present, because each is checked with contains below.
        fixed_height_url = (String) map.get("fixed_height");
        fixed_width_url = (String) map.get("fixed_width");
        fixed_width_downsampled_url = (String) map.get("fixed_width_downsampled");
        fixed_height_downsampled_url = (String) map.get("fixed_height_downsampled");


        if (fixed_width_downsampled_url.contains("?")) {
            String parts[] = fixed_width_downsampled_url.split("cid");
            fixed_width_downsampled_url = parts[0].replace("?", "");
        }

        if (fixed_height_downsampled_url.contains("?")) {
            String parts[] = fixed_height_downsampled_url.split("cid");
            fixed_height_downsampled_url = parts[0].replace("?", "");
        }

        if (fixed_width_url.contains("?")) {
            String parts[] = fixed_width_url.split("cid");
            fixed_width_url = parts[0].replace("?", "");
        }

        if (fixed_height_url.contains("?")) {
            String parts[] = fixed_height_url.split("cid");
            fixed_height_url = parts[0].replace("?", "");
        }
        // If url does not contain "giphy.gif", preview_url equals url.
        preview_url = url.replace("giphy.gif", "giphy-preview.gif");
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the private constructor; preview_url, width, height, tags,
        // and the like and share data are not written.
        parcel.writeString(id);
        parcel.writeString(cat_title);
        parcel.writeString(url);
        parcel.writeString(fixed_width_url);
        parcel.writeString(fixed_height_url);
        parcel.writeString(fixed_width_downsampled_url);
        parcel.writeString(fixed_height_downsampled_url);
        parcel.writeString(title);
    }

    public GifModel() {
    }

    private GifModel(Parcel in) {
        id = in.readString();
        cat_title = in.readString();
        url = in.readString();
        fixed_width_url = in.readString();
        fixed_height_url = in.readString();
        fixed_width_downsampled_url = in.readString();
        fixed_height_downsampled_url = in.readString();
        title = in.readString();
    }

    public static final Parcelable.Creator<GifModel> CREATOR = new Parcelable.Creator<GifModel>() {
        @Override
        public GifModel createFromParcel(Parcel source) {
            return new GifModel(source);
        }

        @Override
        public GifModel[] newArray(int size) {
            return new GifModel[size];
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
}
