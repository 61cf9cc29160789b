/*
 * Checks run in a fixed order: identifier, name, publisher, tray file, sticker count, then each
 * sticker's file and emoji count. The first failure stops the run, so only one problem is reported
 * at a time. Files are looked up through StickerPackLoader.getPackFolder with the context passed
 * in, so that context decides which folder is checked. StickersMakerActivity uses this to check a
 * draft in its cache folder before the draft replaces the saved pack.
 */
package com.ixvivio.k20.wa;

import android.content.Context;

import com.ixvivio.k20.data.StickerPack;
import com.ixvivio.k20.wa.models.Sticker;

import java.io.File;

/**
 * Checks a pack against WhatsApp's limits before it is offered for adding. Each failure throws
 * IllegalStateException, whose message tells what is wrong.
 */
public class StickerPackValidator {
    /**
     * Limit for the identifier, name and publisher, counted with String.length(); a 128-character
     * name passes and a 129-character one fails.
     */
    public static final int CHAR_COUNT_MAX = 128;
    public static final int STICKER_COUNT_MIN = 3;
    public static final int STICKER_COUNT_MAX = 30;
    public static final int EMOJI_MAX = 3;
    /**
     * 50 * 1024 = 51200 bytes, compared against File.length(); the error message divides by 1024
     * again, so it reads "50 KB".
     */
    public static final long TRAY_FILE_SIZE_MAX = 50 * 1024;
    public static final long STICKER_FILE_SIZE_MAX = 100 * 1024;

    /**
     * The pack and its stickers list must not be null, because pack.identifier and
     * pack.stickers.size() are read without a check.
     */
    public static void verifyStickerPackValidity(Context context, StickerPack pack) throws IllegalStateException {
        if (pack.identifier == null || pack.identifier.isEmpty() || pack.identifier.length() > CHAR_COUNT_MAX) {
            throw new IllegalStateException("sticker pack identifier is empty or longer than " + CHAR_COUNT_MAX + " characters");
        }
        // matches() tests the whole string, so "pack_1.v2" passes but "a/b" fails on the slash.
        if (!pack.identifier.matches("[a-zA-Z0-9_\\-. ]+")) {
            throw new IllegalStateException("sticker pack identifier may hold only letters, digits, _, -, . and space: " + pack.identifier);
        }
        checkText("name", pack.name);
        checkText("publisher", pack.publisher);

        File folder = StickerPackLoader.getPackFolder(context, pack.identifier);
        checkFile(folder, pack.trayImageFile, TRAY_FILE_SIZE_MAX, "tray image");

        // Both bounds are inclusive: 3 and 30 stickers pass, 2 and 31 fail.
        if (pack.stickers.size() < STICKER_COUNT_MIN || pack.stickers.size() > STICKER_COUNT_MAX) {
            throw new IllegalStateException("sticker pack must have " + STICKER_COUNT_MIN + " to " + STICKER_COUNT_MAX
                    + " stickers, it has " + pack.stickers.size() + ": " + pack.identifier);
        }
        for (Sticker sticker : pack.stickers) {
            checkFile(folder, sticker.image_file, STICKER_FILE_SIZE_MAX, "sticker");
            // A null or empty emoji list passes; only a list of 4 or more emojis fails.
            if (sticker.emojis != null && sticker.emojis.size() > EMOJI_MAX) {
                throw new IllegalStateException("a sticker has more than " + EMOJI_MAX + " emojis: " + sticker.image_file);
            }
        }
    }

    private static void checkText(String what, String text) {
        if (text == null || text.isEmpty() || text.length() > CHAR_COUNT_MAX) {
            throw new IllegalStateException("sticker pack " + what + " is empty or longer than " + CHAR_COUNT_MAX + " characters");
        }
    }

    /**
     * A file of exactly maxSize passes. With the tray limit, 51200 bytes passes and 51201 fails.
     * Integer division in the message rounds the KB down.
     */
    private static void checkFile(File folder, String name, long maxSize, String what) {
        if (name == null || name.isEmpty()) {
            throw new IllegalStateException(what + " file is not named");
        }
        File file = new File(folder, name);
        if (!file.isFile() || file.length() == 0) {
            throw new IllegalStateException(what + " file is missing or empty: " + name);
        }
        if (file.length() > maxSize) {
            throw new IllegalStateException(what + " file is larger than " + maxSize / 1024 + " KB: " + name);
        }
    }
}
