/*
 * Gson model of one sticker: its image file name and an emoji list that starts empty rather than
 * null.
 */
package com.ixvivio.k20.wa.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Sticker {
    @SerializedName("image_file")
    public String image_file;

    @SerializedName("emojis")
    public ArrayList<String> emojis = new ArrayList<>();

}
