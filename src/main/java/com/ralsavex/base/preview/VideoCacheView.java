package com.ralsavex.base.preview;

import android.view.View;

import com.ralsavex.uilib.vo.MediaVo;

/**
 * A video page of the preview pager: its item view and the media it shows.
 */
public class VideoCacheView {
    private final View view;
    /**
     * Changes when the page is bound to other media; the view stays the same.
     */
    private MediaVo mediaVo;
    /** Playback position (ms) kept while the page is off screen. */
    private long position;

    public VideoCacheView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public MediaVo getMediaVo() {
        return mediaVo;
    }

    public void setMediaVo(MediaVo mediaVo) {
        this.mediaVo = mediaVo;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
