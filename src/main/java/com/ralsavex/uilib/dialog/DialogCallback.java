/*
 * One no-argument callback method; implementers receive no data.
 */
package com.ralsavex.uilib.dialog;

public interface DialogCallback {
    void onCallback();
}
