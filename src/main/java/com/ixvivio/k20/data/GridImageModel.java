/*
 * Image record for grid lists that reads and writes a map with upper-case keys and can be passed
 * as a Parcelable. setData and getData cover only the id, titles, category, background, URL and
 * use count. The parcel carries nearly every field, including the like and share maps packed into
 * Bundles. Fields marked @Exclude are kept out of Firebase mapping.
 */
package com.ixvivio.k20.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class GridImageModel implements Parcelable, RecyclerItem {

    public String id;
    public String cat_title;
    public String url;
    public String cat_id;
    public String bg = "#EFEFEF";
    public List<Integer> genreIds;
    /**
     * Excluded fields stay out of database mapping but are still written to the parcel.
     */
    @Exclude
    public int feed_order;

    @Exclude
    public int tries = 0;
    @Exclude
    public String title = "";
    public String mp4 = "0";
    public String extra1 = "0";
    public String extra2 = "0";
    public String extra3 = "0";
    public Object create_date = 0L;

    @Exclude
    public int image_type = 6;

    @Exclude
    public boolean isFav = false;
    @Exclude
    public boolean isNew = false;
    @Exclude
    public boolean isTop = false;

    public int likesCount = 0;
    public Map<String, Boolean> likes = new HashMap<>();
    public int sharesCount = 0;
    public Map<String, Boolean> shares = new HashMap<>();

    public int uses;

    public int width = 120;
    public int height = 120;
    public String tags = "";

    /**
     * Uses integer division: 300 by 200 gives 1 and 200 by 300 gives 0, and a height of 0 throws
     * ArithmeticException.
     */
    @Exclude
    public int getRatio(int listLength) {
        return width / height;
    }

    public void setData(Map<String, Object> map) {
        // ID must be a Long, and a missing key throws on unboxing; a value of 42 becomes the
        // string "42".
        id = String.valueOf((long) map.get("ID"));
        cat_title = (String) map.get("TITLE");
        title = (String) map.get("TITLE");
        url = (String) map.get("URL");
        cat_id = (String) map.get("CAT_ID");
        if (map.containsKey("BG")) {
            bg = (String) map.get("BG");
        }

        // USES may arrive as a Long or a Double. The Long cast is tried first, and a Double such
        // as 7.0 gives 7; any other type leaves uses unchanged.
        if (map.containsKey("USES") && map.get("USES") != null) {
            try {
                uses = (int) (long) map.get("USES");
            } catch (ClassCastException e) {
                try {
                    uses = (int) (double) (map.get("USES"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

        }

    }

    /**
     * ID is parsed back with Long.valueOf, so id must hold a decimal number. TITLE is taken from
     * cat_title, and USES goes in as an Integer.
     */
    public Map<String, Object> getData() {
        Map<String, Object> data = new HashMap<>();
        data.put("ID", Long.valueOf(id));
        data.put("TITLE", cat_title);
        data.put("CAT_ID", cat_id);
        data.put("BG", bg);
        data.put("URL", url);
        data.put("USES", uses);
        return data;
    }

    public GridImageModel() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the private constructor field by field; genreIds is not
        // written and comes back null.
        parcel.writeString(id);
        parcel.writeString(cat_title);
        parcel.writeString(url);
        parcel.writeString(cat_id);
        parcel.writeInt(image_type);
        parcel.writeString(bg);
        parcel.writeByte((byte) (isFav ? 1 : 0));
        parcel.writeByte((byte) (isNew ? 1 : 0));
        parcel.writeByte((byte) (isTop ? 1 : 0));
        parcel.writeString(tags);
        parcel.writeInt(feed_order);
        parcel.writeInt(tries);
        parcel.writeString(mp4);
        parcel.writeString(extra1);
        parcel.writeString(extra2);
        parcel.writeString(extra3);
        parcel.writeInt(uses);

        parcel.writeInt(likesCount);
        // Each map entry is stored under its key, with the value written as the string "true" or
        // "false".
        Bundle bLikes = new Bundle();
        for (Map.Entry<String, Boolean> entry : likes.entrySet())
            bLikes.putString(entry.getKey(), String.valueOf(entry.getValue()));
        parcel.writeBundle(bLikes);

        parcel.writeInt(sharesCount);
        Bundle bShares = new Bundle();
        for (Map.Entry<String, Boolean> entry : shares.entrySet())
            bShares.putString(entry.getKey(), String.valueOf(entry.getValue()));
        parcel.writeBundle(bShares);

        // create_date must hold a Long here; any other type throws ClassCastException.
        parcel.writeLong((long) create_date);

        parcel.writeInt(width);
        parcel.writeInt(height);

        parcel.writeString(title);
    }

    private GridImageModel(Parcel in) {
        id = in.readString();
        cat_title = in.readString();
        url = in.readString();
        cat_id = in.readString();
        image_type = in.readInt();
        bg = in.readString();
        isFav = in.readByte() != 0;
        isNew = in.readByte() != 0;
        isTop = in.readByte() != 0;
        tags = in.readString();
        feed_order = in.readInt();
        tries = in.readInt();
        mp4 = in.readString();
        extra1 = in.readString();
        extra2 = in.readString();
        extra3 = in.readString();
        uses = in.readInt();
        likesCount = in.readInt();
        // Only the keys are read back and every value becomes true, so an entry stored as false
        // returns as true.
        for (String k : in.readBundle(GridImageModel.class.getClassLoader()).keySet())
            likes.put(k, true);
        sharesCount = in.readInt();
        for (String k : in.readBundle(GridImageModel.class.getClassLoader()).keySet())
            shares.put(k, true);
        create_date = in.readLong();

        width = in.readInt();
        height = in.readInt();
        title = in.readString();
    }

    public static final Parcelable.Creator<GridImageModel> CREATOR = new Parcelable.Creator<GridImageModel>() {
        @Override
        public GridImageModel createFromParcel(Parcel source) {
            return new GridImageModel(source);
        }

        @Override
        public GridImageModel[] newArray(int size) {
            return new GridImageModel[size];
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
