/*
 * Defines a fixed, static list of four stream quality choices. Each pairs a numeric quality code
 * with a label and an icon resource. The static initializer fills the list once when the class
 * loads. The codes run 1, 2, 3, 7, so a choice's list index differs from its code, and lookups
 * must match on the quality field.
 */
package com.ralsavex.module.live.liveroom.helper;

import androidx.annotation.DrawableRes;

import com.ralsavex.module.live.LiveResources;

import java.util.ArrayList;
import java.util.List;

public class LiveQualityLevels {

    public static final List<QualityInfo> qualityLevels = new ArrayList<>(3);

    public static class QualityInfo {
        public int quality;
        public String desc;
        @DrawableRes
        public int drawableRes;

        public QualityInfo(int quality,String desc,@DrawableRes int drawableId) {
            this.quality = quality;
            this.desc = desc;
            this.drawableRes = drawableId;
        }

        /**
         * Leaves desc null and drawableRes 0; useful only as a key carrying a quality code.
         */
        public QualityInfo(int quality) {
            this.quality = quality;
        }

        @Override
        public String toString() {
            return  "Info{" +
                    "quality='" + quality + '\'' +
                    ", desc='" + desc + '\'' +
                    ", drawableId=" + drawableRes +
                    '}';
        }
    }

    static {
        qualityLevels.add(new QualityInfo(1,"流畅",   LiveResources.DrawableRes.live_icon_room_quality_standard));
        qualityLevels.add(new QualityInfo(2,"标清",    LiveResources.DrawableRes.live_icon_room_quality_height));
        qualityLevels.add(new QualityInfo(3,"高清",    LiveResources.DrawableRes.live_icon_room_quality_super));
        qualityLevels.add(new QualityInfo(7,"超清",   LiveResources.DrawableRes.live_icon_room_quality_ultra));
    }

}
