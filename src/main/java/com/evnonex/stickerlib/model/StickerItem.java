package com.evnonex.stickerlib.model;

/**
 * One sticker of a category: its URL and, once stored, its encoded image.
 */
public class StickerItem {

    private String actualitem_url;
    private transient byte[] imageBytes;

    public String getActualitem_url() {
        return actualitem_url;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }
}
