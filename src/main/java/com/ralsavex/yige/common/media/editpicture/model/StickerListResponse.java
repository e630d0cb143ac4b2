/*
 * Holds the sticker list parsed from the sticker request's answer; the list stays null until it is
 * set.
 */
package com.ralsavex.yige.common.media.editpicture.model;

import java.util.List;

/**
 * Answer of {@link com.ralsavex.yige.common.media.editpicture.request.StickerListRequest}.
 */
public class StickerListResponse {
    private List<Sticker> stickers;

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }
}
