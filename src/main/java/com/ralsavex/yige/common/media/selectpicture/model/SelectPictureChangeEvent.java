/*
 * Change notice a SelectPictureModel sends to its observers, recording where an item was added or
 * removed; -1 in either position means no such change. getModifyPosition returns the added index
 * if set, else the removed one, else -1.
 */
package com.ralsavex.yige.common.media.selectpicture.model;

public class SelectPictureChangeEvent extends SelectPictureState {

    public int getMediaMode() {
        return mediaMode;
    }

    private int mediaMode;

    private int addPosition = -1;
    private int deletePosition = -1;

    public int getAddPosition() {
        return addPosition;
    }

    public void setAddPosition(int addPosition) {
        this.addPosition = addPosition;
    }

    public int getDeletePosition() {
        return deletePosition;
    }

    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }

    public int getModifyPosition() {
        if (getAddPosition() >= 0) {
            return getAddPosition();
        } else if (getDeletePosition() >= 0) {
            return getDeletePosition();
        }
        return -1;
    }
}
