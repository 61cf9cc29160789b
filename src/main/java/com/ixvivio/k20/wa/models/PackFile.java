/*
 * Gson root model of a sticker pack JSON file: the list of PackEntry packs and the two store
 * links, all null unless set or parsed.
 */
package com.ixvivio.k20.wa.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackFile {
    @SerializedName("sticker_packs")
    public ArrayList<PackEntry> sticker_packs;

    @SerializedName("android_play_store_link")
    public String android_play_store_link;

    @SerializedName("ios_app_store_link")
    public String ios_app_store_link;

}
