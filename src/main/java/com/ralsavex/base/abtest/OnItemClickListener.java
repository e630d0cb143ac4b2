/*
 * Callback for a click on a view, carrying two integer codes and an attached object.
 */
package com.ralsavex.base.abtest;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int which, int kind, Object object);
}
