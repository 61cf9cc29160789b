package com.ixvivio.k20.wa;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvivio.k20.data.StickerPack;
import com.ixvivio.k20.wa.models.PackFile;
import com.ixvivio.k20.wa.models.PackEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the packs kept under files/stickerpacks. Each pack has its own folder, named by its
 * identifier, holding contents.json, the tray image and the sticker images.
 */
public class ContentFileParser {

    /**
     * PERSONAL packs are the ones made in StickersMakerActivity; NONPERSONAL ones were downloaded
     * from the catalogue.
     */
    public enum PACK_TYPE {
        PERSONAL, NONPERSONAL
    }

    /**
     * Identifiers of personal packs start with this, which is how the two kinds are told apart.
     */
    public static final String PERSONAL_PREFIX = "personal_";

    public static final String CONTENTS_FILE = "contents.json";

    /**
     * Packs of one kind, in folder-name order. Folders without contents.json are not packs and are
     * passed over; a contents.json that can't be read throws.
     */
    public static List<StickerPack> readAllPacks(Context context, PACK_TYPE type) throws Exception {
        List<StickerPack> packs = new ArrayList<>();
        // listFiles gives null when stickerpacks doesn't exist or can't be listed, which here
        // means no packs.
        File[] folders = new File(context.getFilesDir(), "stickerpacks").listFiles();
        if (folders == null) {
            return packs;
        }
        // listFiles promises no order, so sorting by path keeps the result the same on every call.
        Arrays.sort(folders);
        for (File folder : folders) {
            File contents = new File(folder, CONTENTS_FILE);
            boolean personal = folder.getName().startsWith(PERSONAL_PREFIX);
            // The prefix of the folder name decides the kind, not the identifier inside
            // contents.json.
            if (!contents.isFile() || personal != (type == PACK_TYPE.PERSONAL)) {
                continue;
            }
            // Every entry in one contents.json becomes a pack, so a file listing two packs yields
            // two.
            for (PackEntry model : parse(contents).sticker_packs) {
                packs.add(new StickerPack(model));
            }
        }
        return packs;
    }

    /**
     * Parses one contents.json. Throws IllegalStateException when it is not a pack file or lists
     * no pack.
     */
    public static PackFile parse(File contents) throws Exception {
        PackFile packFile;
        try (Reader reader = new InputStreamReader(new FileInputStream(contents), StandardCharsets.UTF_8)) {
            packFile = new Gson().fromJson(reader, PackFile.class);
        } catch (RuntimeException e) {
            throw new IllegalStateException("could not read " + contents.getPath(), e);
        }
        // Gson gives null for an empty file. A missing or empty sticker_packs list is refused the
        // same way, so callers may take get(0).
        if (packFile == null || packFile.sticker_packs == null || packFile.sticker_packs.isEmpty()) {
            throw new IllegalStateException("no sticker pack in " + contents.getPath());
        }
        return packFile;
    }
}
