package com.ixvivio.k20.wa;

import android.content.Context;

import com.ixvivio.k20.data.StickerPack;

import java.io.File;

/**
 * Loads one pack from its folder under files/stickerpacks.
 */
public class StickerPackLoader {

    /**
     * This only builds the path (files/stickerpacks/identifier). The folder need not exist.
     */
    public static File getPackFolder(Context context, String identifier) {
        return new File(new File(context.getFilesDir(), "stickerpacks"), identifier);
    }

    /**
     * Returns null when the pack has no contents.json. A contents.json that can't be read throws
     * IllegalStateException.
     */
    public static StickerPack fetchStickerPack(Context context, String identifier) {
        File contents = new File(getPackFolder(context, identifier), ContentFileParser.CONTENTS_FILE);
        if (!contents.isFile()) {
            return null;
        }
        try {
            // Only the first entry of sticker_packs is read. An empty or null list throws here and
            // comes back wrapped as IllegalStateException.
            return new StickerPack(ContentFileParser.parse(contents).sticker_packs.get(0));
        } catch (IllegalStateException e) {
            // Passed on as it is, so an IllegalStateException already carrying its own message is
            // not wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("could not read " + contents.getPath(), e);
        }
    }
}
