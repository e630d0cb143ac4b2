/*
 * Holds the data for one dialog as a generic mutable bean: a token, a typed payload, an image
 * source, a plain or Spanned title and content, button labels, a close-button flag and a countdown
 * setting. Each setter assigns one field and returns the builder so calls can be chained. Getters
 * return the stored values unchanged, and no setter checks or combines its inputs.
 */
package com.ralsavex.uilib.dialog.config;

import android.net.Uri;
import android.text.Spanned;

/**
 * 弹窗数据的Builder实现
 */
public class DialogBuilder<T> {
    /**
     * 弹窗的标记
     */
    private String token;
    /**
     * 传递的数据
     */
    private T data;
    /**
     * 弹窗内容的图片链接
     */
    private String imageUrl;

    /**
     * Kept separately from imageUrl; both may be set at once and neither setter clears the other.
     */
    private Uri imageUri;

    /**
     * 弹窗的标题
     */
    private String title;

    /**
     * 弹窗标题的Spanned对象
     */
    private Spanned titleSpanned;

    /**
     * 弹窗内容
     */
    private String content;

    /**
     * 弹窗内容的Spanned对象
     */
    private Spanned contentSpanned;
    /**
     * fullScreen, width and height start as false, 0 and 0, and isFullScreen, getWidth and
     * getHeight return them as they are.
     */
    private boolean fullScreen = false;
    private int width;
    private int height;
    /**
     * 弹窗按钮列表
     */
    private String[] buttons;
    /**
     * Starts true, so isCancelable reports true for a fresh builder.
     */
    private boolean cancelable = true;
    /**
     * 是否显示关闭按钮
     */
    private boolean showCloseBtn;
    /**
     * 倒计时秒数（不大于 0 时不倒计时）与倒计时的按钮序号
     */
    private int countDownTime;
    private int countDownButtonIndex;

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public DialogBuilder setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
        return this;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public int getCountDownButtonIndex() {
        return countDownButtonIndex;
    }

    /**
     * Sets both countdown values together; for example, setCountDown(5, 1) stores 5 seconds for
     * the button at index 1. The index is not checked against buttons here.
     */
    public DialogBuilder setCountDown(int countDownTime, int countDownButtonIndex) {
        this.countDownTime = countDownTime;
        this.countDownButtonIndex = countDownButtonIndex;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public Spanned getTitleSpanned() {
        return titleSpanned;
    }

    /**
     * Stored alongside title rather than replacing it, so a caller that reads both must decide
     * which one to show.
     */
    public DialogBuilder setTitleSpanned(Spanned titleSpanned) {
        this.titleSpanned = titleSpanned;
        return this;
    }

    public String getContent() {
        return content;
    }

    public DialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public Spanned getContentSpanned() {
        return contentSpanned;
    }

    public DialogBuilder setContentSpanned(Spanned contentSpanned) {
        this.contentSpanned = contentSpanned;
        return this;
    }

    public String[] getButtons() {
        return buttons;
    }

    /**
     * The array is stored by reference, so later edits to it by the caller show through
     * getButtons.
     */
    public DialogBuilder setButtons(String[] buttons) {
        this.buttons = buttons;
        return this;
    }

    public T getData() {
        return data;
    }

    /**
     * Unlike the other setters, this returns DialogBuilder<T>, so calling getData on the value
     * returned here still yields T.
     */
    public  DialogBuilder<T> setData(T data) {
        this.data = data;
        return this;
    }

    public String getToken() {
        return token;
    }

    public DialogBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public DialogBuilder setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public DialogBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
