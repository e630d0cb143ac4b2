/*
 * One entry of the page list: a token, a weakly held view, and links to its neighbours.
 */
package com.ralsavex.base.page.lib.impl;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 页面栈中的一个节点
 */
public class PageNode {

    private String mToken;

    private WeakReference<View> mView;

    private PageNode prev;

    private PageNode next;

    public void setToken(String token) {
        this.mToken = token;
    }

    public View getView() {
        // Null when no reference was set or the view has been garbage collected.
        return mView == null ? null : mView.get();
    }

    public void setView(WeakReference<View> view) {
        mView = view;
    }

    public PageNode getNext() {
        return next;
    }

    public void setNext(PageNode next) {
        this.next = next;
    }

    public PageNode getPrev() {
        return prev;
    }

    public void setPrev(PageNode prev) {
        this.prev = prev;
    }

    public boolean isCurrent(String current) {
        // A null argument never matches, even against a null token.
        return current != null && current.equals(mToken);
    }
}
