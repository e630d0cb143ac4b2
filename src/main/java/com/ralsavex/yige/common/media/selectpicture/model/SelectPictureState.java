package com.ralsavex.yige.common.media.selectpicture.model;

/**
 * Base of the picker's change events: the token names the presenter that caused the change, so a
 * presenter can skip the events it sent itself.
 */
public class SelectPictureState {
    /**
     * Null unless the sender sets it; when set, it names the sending presenter.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
