/*
 * Event result carrying one boolean, selected, which stays false until setSelected is called.
 */
package com.ralsavex.yige.common.media.selectpicture.event;

import com.ralsavex.yige.common.event.EventResult;

public class PictureSelectState extends EventResult {
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
