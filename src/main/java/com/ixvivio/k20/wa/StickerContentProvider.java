/*
 * Answers WhatsApp from the files on disk, keeping no state and rebuilding every answer on each
 * call. query picks its answer from the path's segment count and first segment. Pack lists come
 * from ContentFileParser.readAllPacks, and each metadata row comes from rereading that pack's
 * contents.json. Sticker rows and file opening go through StickerPackLoader.fetchStickerPack and
 * getPackFolder. openAssetFile checks the requested name against the pack's own tray and sticker
 * list before it opens anything.
 */
package com.ixvivio.k20.wa;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.ixvivio.k20.data.StickerPack;
import com.ixvivio.k20.wa.models.Sticker;
import com.ixvivio.k20.wa.models.PackFile;
import com.ixvivio.k20.wa.models.PackEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Serves the packs under files/stickerpacks to WhatsApp, in the form of its sticker contract:
 * metadata lists every pack, metadata/identifier one pack, stickers/identifier the pack's stickers,
 * and stickers_asset/identifier/file the bytes of its tray or of one of its stickers. A pack that
 * is not on disk gives no row.
 */
public class StickerContentProvider extends ContentProvider {
    public static final String METADATA = "metadata";
    public static final String STICKERS = "stickers";
    public static final String STICKERS_ASSET = "stickers_asset";

    /**
     * addPack fills its row array in this exact order, so any column added here needs a value at
     * the same index there.
     */
    public static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website"};
    public static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        try {
            if (path.size() == 1 && METADATA.equals(path.get(0))) {
                MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
                // values() gives PERSONAL before NONPERSONAL, so personal packs come first, each
                // group in folder-name order.
                for (ContentFileParser.PACK_TYPE type : ContentFileParser.PACK_TYPE.values()) {
                    for (StickerPack pack : ContentFileParser.readAllPacks(getContext(), type)) {
                        // Only the identifier is used here; addPack rereads contents.json for the
                        // link and publisher columns that StickerPack does not keep.
                        addPack(cursor, pack.identifier);
                    }
                }
                return cursor;
            } else if (path.size() == 2 && METADATA.equals(path.get(0))) {
                MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
                addPack(cursor, path.get(1));
                return cursor;
            } else if (path.size() == 2 && STICKERS.equals(path.get(0))) {
                MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
                // fetchStickerPack can return null for an unknown identifier, which leaves the
                // sticker cursor empty.
                StickerPack pack = StickerPackLoader.fetchStickerPack(getContext(), path.get(1));
                if (pack != null) {
                    for (Sticker sticker : pack.stickers) {
                        // Emojis are joined with commas, so a list of two emojis becomes one
                        // string with a comma between them; a null list becomes an empty string.
                        cursor.addRow(new Object[]{sticker.image_file, sticker.emojis == null ? "" : TextUtils.join(",", sticker.emojis)});
                    }
                }
                return cursor;
            }
        } catch (Exception e) {
            throw new IllegalStateException("could not read the sticker packs", e);
        }
        // Reached by every other path shape, for example metadata with three segments or an
        // unknown first segment.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * The row of one pack from its contents.json, which holds the links and the publisher's
     * addresses besides what StickerPack keeps.
     */
    private void addPack(MatrixCursor cursor, String identifier) throws Exception {
        File contents = new File(StickerPackLoader.getPackFolder(getContext(), identifier), ContentFileParser.CONTENTS_FILE);
        if (!contents.isFile()) {
            return;
        }
        PackFile packFile = ContentFileParser.parse(contents);
        // parse has already thrown when sticker_packs is empty, so get(0) cannot fail; any entries
        // after the first are not shown.
        PackEntry pack = packFile.sticker_packs.get(0);
        // The store links are read from the file level of contents.json, and the publisher fields
        // from the pack entry.
        cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.tray_image_file,
                packFile.android_play_store_link, packFile.ios_app_store_link, pack.publisher_email,
                pack.publisher_website, pack.privacy_policy_website, pack.license_agreement_website});
    }

    /**
     * Only the pack's tray and the files its stickers name are served.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        if (path.size() != 3 || !STICKERS_ASSET.equals(path.get(0))) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        StickerPack pack = StickerPackLoader.fetchStickerPack(getContext(), path.get(1));
        String name = path.get(2);
        // Matching against the declared names limits reads to the tray and sticker files; any
        // other name gets FileNotFoundException, even if that file exists in the folder.
        boolean served = pack != null && name.equals(pack.trayImageFile);
        // The loop stops at the first match, and a null pack skips it with served still false.
        for (int i = 0; pack != null && i < pack.stickers.size() && !served; i++) {
            served = name.equals(pack.stickers.get(i).image_file);
        }
        if (!served) {
            throw new FileNotFoundException("no such file in the sticker packs: " + uri);
        }
        File file = new File(StickerPackLoader.getPackFolder(getContext(), path.get(1)), name);
        // Offset 0 with UNKNOWN_LENGTH hands over the whole file, opened read-only.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    /**
     * WhatsApp asks for no type and writes nothing, so these serve nothing.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
