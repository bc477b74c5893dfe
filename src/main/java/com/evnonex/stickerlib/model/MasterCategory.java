package com.evnonex.stickerlib.model;

/**
 * A sticker category of the bundled catalogue (assets/stickers/catalogue.json).
 */
public class MasterCategory {

    private String icon_Image;
    private StickerItem[] stickers;

    public String getIcon_Image() {
        return icon_Image;
    }

    public StickerItem[] getStickers() {
        return stickers;
    }
}
