package com.ixvivio.k20.wa;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp whether it already holds a pack of this app.
 */
public class WhitelistCheck {
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    /**
     * Authority of the provider through which WhatsApp reads this app's packs; it names the app in
     * the add intent and in this query.
     */
    public static final String CONTENT_PROVIDER_AUTHORITY = "com.ixvivio.k20.stickercontentprovider";

    /**
     * False when WhatsApp is not installed or does not answer.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        try {
            // Throws NameNotFoundException when the package is not visible, which becomes false.
            context.getPackageManager().getPackageInfo(WHATSAPP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme("content")
                .authority(WHATSAPP_PACKAGE + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", CONTENT_PROVIDER_AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null or empty cursor gives false. So does a missing result column, whose throw is
            // caught below. Only a result of exactly 1 is true.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
