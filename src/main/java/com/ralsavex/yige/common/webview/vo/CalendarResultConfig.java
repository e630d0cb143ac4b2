package com.ralsavex.yige.common.webview.vo;

/**
 * A calendar reminder H5 asks to save, and the JS callback told of the outcome.
 */
public class CalendarResultConfig {

    private String title;
    private String noteUrl;
    private long startTime;
    private long endTime;
    /** Minutes before the start. */
    private int remindTime;
    private String callback;

    public String getTitle() { return title; }

    public String getNoteUrl() { return noteUrl; }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

    /**
     * An int that defaults to 0, which reminds at the start itself; 15 reminds 15 minutes before
     * it.
     */
    public int getRemindTime() { return remindTime; }

    public String getCallback() { return callback; }
}
