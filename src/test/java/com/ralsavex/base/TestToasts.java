/*
 * Reads the latest toast's text from Robolectric's toast shadow. For a toast without a view it
 * uses the shadow's recorded text, and for a custom-view toast it joins the text of every TextView
 * in its tree.
 */
package com.ralsavex.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/**
 * Text of the latest toast, including the app's custom-view toasts.
 */
public final class TestToasts {
    private TestToasts() {
    }

    public static String latestText() {
        Toast toast = ShadowToast.getLatestToast();
        // No toast shown yet gives null, not an empty string.
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        collect(toast.getView(), text);
        return text.toString();
    }

    /**
     * Walks the tree depth first and appends in child order without separators; views that are
     * neither TextView nor ViewGroup add nothing.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
