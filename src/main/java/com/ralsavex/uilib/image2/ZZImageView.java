/*
 * ImageView subclass adding no behaviour; its constructors pass their arguments straight to
 * ImageView, so it can be built in code or inflated from XML.
 */
package com.ralsavex.uilib.image2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZZImageView extends ImageView {
    public ZZImageView(Context context) {
        super(context);
    }

    public ZZImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
