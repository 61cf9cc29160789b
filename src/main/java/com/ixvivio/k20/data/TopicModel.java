/*
 * Holds a selectable topic, made of an image, a text, an id and a selected flag, and passes it
 * between Android components as a parcel. writeToParcel and the Parcel constructor share one field
 * order. There are no genre ids.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicModel implements RecyclerItem, Parcelable {

    public String topic_image;
    public String topic_text;
    public String topic_id;
    public boolean selected = false;

    /**
     * Leaves topic_id null and selected false.
     */
    public TopicModel(String topic_image, String topic_text) {
        this.topic_image = topic_image;
        this.topic_text = topic_text;


    }

    public TopicModel() {
    }

    @Override
    public List<Integer> getGenreIds() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // selected is written as an int, 1 or 0, and topic_id comes last. The Parcel constructor
        // reads in exactly this order.
        dest.writeString(topic_image);
        dest.writeString(topic_text);
        dest.writeInt(selected ? 1 : 0);
        dest.writeString(this.topic_id);
    }

    public static final Creator<TopicModel> CREATOR = new Creator<TopicModel>() {
        @Override
        public TopicModel createFromParcel(Parcel in) {
            return new TopicModel(in);
        }

        @Override
        public TopicModel[] newArray(int size) {
            return new TopicModel[size];
        }
    };

    /**
     * Public, unlike the private parcel constructors of the other models, it reads the four values
     * in writeToParcel's order. Any non-zero int counts as selected.
     */
    public TopicModel(Parcel in) {
        topic_image = in.readString();
        topic_text = in.readString();
        selected = in.readInt() != 0;
        topic_id = in.readString();
    }

}
