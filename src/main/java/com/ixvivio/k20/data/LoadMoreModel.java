/*
 * Marks a load-more slot in a list of RecyclerItem entries. It carries no data, so its parcel is
 * empty and getGenreIds always returns null.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LoadMoreModel implements RecyclerItem, Parcelable {
    @Override
    public List<Integer> getGenreIds() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches the Parcel constructor, since that constructor reads nothing
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<LoadMoreModel> CREATOR = new Creator<LoadMoreModel>() {
        @Override
        public LoadMoreModel createFromParcel(Parcel in) {
            return new LoadMoreModel(in);
        }

        @Override
        public LoadMoreModel[] newArray(int size) {
            return new LoadMoreModel[size];
        }
    };

    public LoadMoreModel(Parcel in) {

    }

    public LoadMoreModel() {

    }
}
