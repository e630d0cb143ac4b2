/*
 * Gift animation data on top of GiftStayConfig: sender icon, nickname and UID, gift type, two
 * image URLs, a count and text. The image getters pass the raw URL through the shared resize
 * helper on each call.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

import com.ralsavex.module.live.liveroom.gift.GiftStayConfig;
import com.ralsavex.uilib.image.ImageUtils;

@Keep
public class LiveGiftEffectInfo extends GiftStayConfig {
    public String userIcon;
    public String nickName;
    public String uid;
    public String giftType;
    public String leftPic;
    public String centerPic;
    public String num;
    public String content;

    public String getUserIcon() {
        return ImageUtils.resizeUrlDefault(userIcon, 0);
    }

    public String getLeftPic() {
        return ImageUtils.resizeUrlDefault(leftPic, 0);
    }

    public String getCenterPic() {
        return ImageUtils.resizeUrlDefault(centerPic, 0);
    }

    /**
     * Overloads rather than overrides equals(Object), so it applies only when called with this
     * static type. Two effects match when gift type and UID both match.
     */
    public boolean equals(LiveGiftEffectInfo info) {
        if (info == null) {
            return false;
        }
        return info.giftType.equals(giftType) && info.uid.equals(uid);
    }

    /**
     * Prefixes the count with a multiplication sign and a space: "3" gives "× 3".
     */
    public String getNum() {
        StringBuilder sb  = new StringBuilder();
        sb.append("× ");
        sb.append(num);

        return sb.toString();
    }
}
