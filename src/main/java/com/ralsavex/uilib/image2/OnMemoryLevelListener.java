/*
 * Declares one callback, onImageLongClick, which receives an image's position.
 */
package com.ralsavex.uilib.image2;

public interface OnMemoryLevelListener {

    void onImageLongClick(int position);
}
