/*
 * Holds one image record that moves three ways. Firestore maps it to and from documents through
 * its public fields and getters, skipping @Exclude members and ignoring unknown stored properties.
 * getData and setData convert it to and from a map with upper-case keys. writeToParcel and the
 * private Parcel constructor pass it between Android components, so those two must write and read
 * the same fields in one fixed order. As a RecyclerItem it can share a list with the other item
 * models of the package.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class ImageModel implements Parcelable, RecyclerItem {
    /**
     * Kept as text, but getData parses it with Long.valueOf, so it must hold a decimal integer
     * whenever getData runs; setData turns the stored Long back into text, so 42L becomes "42".
     */
    public String id;
    /**
     * Left out of Firestore. setData fills it from the same "TITLE" entry as cat_title, while
     * getData writes cat_title under that key rather than this field.
     */
    @Exclude
    public String title = "";
    public String url;
    public String cat_id;
    public String cat_title;
    public String bg;
    public int uses;
    @Exclude
    public int image_type;
    @Exclude
    public boolean isFav;
    public int width = 120;
    public int height = 120;
    public String tags = "";
    public List<Integer> genreIds;

    @Exclude
    public boolean isNew;

    @Exclude
    public boolean isSeen;

    @Exclude
    public int feed_order;

    @Exclude
    public int tries = 0;

    public String mp4 = "0";

    public String extra1 = "0";
    public String extra2 = "0";
    /**
     * Typed Object so any stored date value can be held here; it starts as a boxed Long of 0.
     */
    public Object create_date = (long) 0;
    public String extra3 = "0";

    @Exclude
    public boolean isTop;

    public int likesCount;
    public int sharesCount;

    /**
     * Android's Parcelable factory: each model comes back through the private Parcel constructor,
     * and newArray only allocates an empty array of the given size.
     */
    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    @Exclude
    public int getRatio(int n) {
        return width / height;
    }

    public Object getCreate_date() {
        return create_date;
    }

    public int getUses() {
        return uses;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImage_type() {
        return image_type;
    }

    public boolean isFav() {
        return isFav;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public int getFeed_order() {
        return feed_order;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getBg() {
        return bg;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    /**
     * Builds the map that setData reads back: ID as a Long parsed from id, TITLE from cat_title,
     * and USES boxed as an Integer. A null or non-numeric id makes Long.valueOf throw
     * NumberFormatException before anything is returned.
     */
    public Map<String, Object> getData() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("ID", Long.valueOf(id));
        dataMap.put("TITLE", cat_title);
        dataMap.put("CAT_ID", cat_id);
        dataMap.put("BG", bg);
        dataMap.put("URL", url);
        dataMap.put("USES", uses);
        return dataMap;
    }

    /**
     * Reads the keys that getData writes. ID must be a Long: another type fails the cast, and a
     * missing ID throws NullPointerException. BG is copied only when its key exists, so the
     * constructor's default survives a map without it, while a present null overwrites it.
     */
    public void setData(Map<String, Object> dataMap) {
        this.id = String.valueOf(((Long) dataMap.get("ID")).longValue());
        this.cat_title = (String) dataMap.get("TITLE");
        this.title = (String) dataMap.get("TITLE");
        this.url = (String) dataMap.get("URL");
        this.cat_id = (String) dataMap.get("CAT_ID");
        if (dataMap.containsKey("BG")) {
            this.bg = (String) dataMap.get("BG");
        }
        // The stored count may come back either as a Long or as a Double
        if (dataMap.containsKey("USES")&&dataMap.get("USES")!=null) {
            try {
                // A Long takes this path. Casting an Integer or Double object to long throws
                // ClassCastException and falls through to the Number path below. A Long past int
                // range wraps when it is narrowed to int.
                this.uses = (int) ((long)dataMap.get("USES"));
            }catch (ClassCastException e){
                // A Double is truncated toward zero, so 12.9 becomes 12; an Integer, as getData
                // stores it, is taken as it is. Any other type leaves uses unchanged.
                try{
                    this.uses = ((Number) dataMap.get("USES")).intValue();
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
        }
    }

    // Flickr images get their smaller "_m" variant as thumbnail
    public String getThumbnail() {
        // String.replace changes every ".jpg" in the URL, not only the ending; a URL without the
        // marker comes back unchanged.
        if (this.url.contains("staticflickr")) {
            return this.url.replace(".jpg", "_m.jpg");
        }
        return this.url;
    }

    @Override
    public List<Integer> getGenreIds() {
        return genreIds;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }

    public void setCreate_date(Object create_date) {
        this.create_date = create_date;
    }

    public void setUses(int uses) {
        this.uses = uses;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public void setFeed_order(int feed_order) {
        this.feed_order = feed_order;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cat_title);
        dest.writeString(url);
        dest.writeString(cat_id);
        dest.writeInt(image_type);
        dest.writeString(bg);
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeString(tags);
        dest.writeInt(feed_order);
        dest.writeInt(tries);
        dest.writeString(mp4);
        dest.writeString(extra1);
        dest.writeString(extra2);
        dest.writeString(extra3);
        dest.writeInt(uses);
        dest.writeInt(likesCount);
        dest.writeInt(sharesCount);
        // Unboxes create_date as a Long, so any other type held in that field throws
        // ClassCastException when the model is parcelled.
        dest.writeLong((long) create_date);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(title);
    }

    /**
     * isSeen stays false and genreIds stays null, since neither is in the parcel.
     */
    private ImageModel(Parcel in){
        // Each read must mirror writeToParcel's order and type; a single read out of place would
        // shift every later value.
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
        sharesCount = in.readInt();
        create_date = in.readLong();
        width = in.readInt();
        height = in.readInt();
        title = in.readString();
    }

    /**
     * width and height start at 120 from their initializers.
     */
    public ImageModel() {
        // Sets the starting state for both new and Firestore-built instances: image_type 6, a
        // default bg colour string, cleared flags and counters, and empty tags.
        isFav = false;
        image_type = 6;
        isNew = false;
        isSeen = false;
        bg = "#EFEFEF";

        isTop = false;
        sharesCount = 0;
        likesCount = 0;
        tags = "";
    }

}
