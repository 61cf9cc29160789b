/*
 * Gson model of one sticker pack entry, with each field bound to its snake_case JSON key by
 * @SerializedName. The publisher and the four contact and policy fields start non-null, so Gson
 * writes them even when never set. Identifier, name, tray image and stickers start null.
 */
package com.ixvivio.k20.wa.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackEntry {

    @SerializedName("identifier")
    public String identifier;

    @SerializedName("name")
    public String name;

    @SerializedName("publisher")
    public String publisher = "Pegatina";

    @SerializedName("publisher_email")
    public String publisher_email = "";

    @SerializedName("publisher_website")
    public String publisher_website = "";

    @SerializedName("privacy_policy_website")
    public String privacy_policy_website = "";

    @SerializedName("license_agreement_website")
    public String license_agreement_website = "";

    @SerializedName("tray_image_file")
    public String tray_image_file;

    @SerializedName("stickers")
    public ArrayList<Sticker> stickers;

}
