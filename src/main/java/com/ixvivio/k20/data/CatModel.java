/*
 * Category record for lists that can also be passed as a Parcelable. Only id, title and link
 * travel through the parcel, so every other field comes back at its initializer default. getLink
 * builds its URL from id rather than returning the link field. Fields marked @Exclude are left out
 * of Firebase Realtime Database mapping.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;

import java.util.ArrayList;
import java.util.List;

public class CatModel implements Parcelable, RecyclerItem {
    public String title = "";
    public String id = "0";
    public String link = null;
    public long pos = 0;
    public boolean isVisible = false;
    @Exclude
    public List<String> images = new ArrayList<>();
    @Exclude
    public boolean showAsTopic = false;
    public int imageType = 1;
    public List<Integer> genreIds;
    public boolean is_fav = false;
    public String index_path = "";
    public int newCount = 0;
    public int images_count = 0;


    /**
     * Builds the URL from id, so for id "12" the result ends in "/cats/c12.jpg"; setLink has no
     * effect on it.
     */
    public String getLink() {
        return "http://media-host.example/ar_new/cats/c" + id + ".jpg";
    }

    public String getIndex_path() {
        return index_path;
    }

    public void setIndex_path(String index_path) {
        this.index_path = index_path;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getImages_count() {
        return images_count;
    }

    public void setImages_count(int images_count) {
        this.images_count = images_count;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public long getPos() {
        return pos;
    }

    public void setPos(long pos) {
        this.pos = pos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowAsTopic(boolean showAsTopic) {
        this.showAsTopic = showAsTopic;
    }

    public boolean isShowAsTopic() {
        return showAsTopic;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order id, title, link must match the read order in the private constructor.
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(link);
    }

    public CatModel() {
    }

    /**
     * Fields not read here keep their defaults, for example pos 0, an empty images list and null
     * genreIds.
     */
    private CatModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        link = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<CatModel> CREATOR = new Parcelable.Creator<CatModel>() {
        @Override
        public CatModel createFromParcel(Parcel source) {
            return new CatModel(source);
        }

        @Override
        public CatModel[] newArray(int size) {
            return new CatModel[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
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
