/*
 * Comment record that converts to a map for storing, is filled from a loaded map, and is passed as
 * a Parcel. getData and setData use different key sets: the outgoing map adds a UID from Prefs and
 * leaves out likes and create_date, both of which setData reads. create_date changes type along
 * the way, from a Timestamp after setData to a Long after unparceling.
 */
package com.ixvivio.k20.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;

import app.support.Prefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentModel implements RecyclerItem, Parcelable {
    public String user_id, user_name, user_logo;
    public String image_id;
    public String item_id;
    public String item_text;
    public boolean isMine = false;
    public String color = "#000000";
    public String font = "font2.otf";
    public long likes = 0;
    public Object create_date;

    public CommentModel() {
    }

    /**
     * UID is taken from Prefs.getUid(), independently of the user_id field; image_id, item_id and
     * isMine are not written.
     */
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();

        map.put("user_name", user_name);
        map.put("user_logo", user_logo);
        map.put("item_text", item_text);
        map.put("user_id", user_id);
        map.put("font", font);
        map.put("color", color);
        map.put("UID", Prefs.getUid());

        return map;
    }

    public void setData(Map<String, Object> map) {
        item_text = (String) map.get("item_text");
        user_id = (String) map.get("user_id");
        user_name = (String) map.get("user_name");
        user_logo = (String) map.get("user_logo");
        // This is an unboxing cast: a missing likes key throws NullPointerException and a value
        // that is not a Long throws ClassCastException.
        likes = (long) map.get("likes");
        // A loaded comment holds a Timestamp; writeToParcel writes it as milliseconds.
        create_date = (Timestamp) map.get("create_date");

        // Absent keys keep the defaults "#000000" and "font2.otf"; a key that is present with a
        // null value sets the field to null.
        if (map.containsKey("color"))
            color = (String) map.get("color");

        if (map.containsKey("font"))
            font = (String) map.get("font");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order of the Parcel constructor.
        parcel.writeString(user_id);
        parcel.writeString(user_name);
        parcel.writeString(user_logo);
        parcel.writeString(image_id);
        parcel.writeString(item_id);
        parcel.writeString(item_text);
        parcel.writeString(font);
        parcel.writeString(color);
        parcel.writeLong(likes);
        // create_date holds a Timestamp from setData, a Long from the parcel constructor, or null.
        parcel.writeLong(create_date instanceof Timestamp ? ((Timestamp) create_date).toDate().getTime()
                : create_date instanceof Long ? (long) create_date : 0);
        // isMine travels as one byte and is read back as true for any nonzero value.
        parcel.writeByte((byte) (isMine ? 1 : 0));

    }

    public CommentModel(Parcel in) {
        user_id = in.readString();
        user_name = in.readString();
        user_logo = in.readString();
        image_id = in.readString();
        item_id = in.readString();
        item_text = in.readString();
        font = in.readString();
        color = in.readString();
        likes = in.readLong();
        // A Timestamp arrives here as its milliseconds and a null as 0, so a round trip never
        // restores the Timestamp type.
        create_date = in.readLong();
        isMine = in.readByte() != 0;
    }

    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };

    @Override
    public List<Integer> getGenreIds() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
