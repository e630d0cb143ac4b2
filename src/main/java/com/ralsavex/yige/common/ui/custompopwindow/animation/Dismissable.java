/*
 * Contract for popups that close and then run a given callback.
 */
package com.ralsavex.yige.common.ui.custompopwindow.animation;

public interface Dismissable {
    public void dismiss(Runnable dismissCallback);
}
