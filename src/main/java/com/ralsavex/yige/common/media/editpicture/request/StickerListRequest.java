package com.ralsavex.yige.common.media.editpicture.request;

import com.ralsavex.netcontroller.interfaces.ReqBase;
import com.ralsavex.yige.common.config.EnvConfig;

/**
 * Fetches the stickers the picture editor offers for one business type; answers a
 * {@link com.ralsavex.yige.common.media.editpicture.model.StickerListResponse}.
 */
public class StickerListRequest extends ReqBase {
    @Override
    public String url() {
        return EnvConfig.transferUrl + "getStickerList";
    }

    public StickerListRequest setBusinessType(String businessType) {
        // Without an entity the business type is dropped. this is returned either way, so calls
        // can be chained.
        if (null != entity) {
            entity.addParam("businessType", businessType);
        }
        return this;
    }
}
