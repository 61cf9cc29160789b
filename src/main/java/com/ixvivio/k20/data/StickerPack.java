package com.ixvivio.k20.data;

import com.ixvivio.k20.wa.models.Sticker;
import com.ixvivio.k20.wa.models.PackEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack on disk under files/stickerpacks/identifier, built from its contents.json entry.
 * It is a list row of the personal packs list.
 */
public class StickerPack implements RecyclerItem {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public List<Sticker> stickers = new ArrayList<>();
    /**
     * This is false until setIsWhitelisted stores the answer from WhitelistCheck.
     */
    public boolean isWhitelisted = false;

    public StickerPack(PackEntry model) {
        identifier = model.identifier;
        name = model.name;
        publisher = model.publisher;
        trayImageFile = model.tray_image_file;
        // An entry without a stickers list leaves stickers empty, never null.
        if (model.stickers != null) {
            stickers.addAll(model.stickers);
        }
    }

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    public boolean getIsWhitelisted() {
        return isWhitelisted;
    }

    @Override
    public List<Integer> getGenreIds() {
        // Packs carry no genre ids, so callers get null rather than an empty list.
        return null;
    }
}
