/*
 * Puts a placeholder view in place of a content view. The content is removed from its parent and
 * the placeholder is inserted at the same child index with the same layout params. The placeholder
 * then receives the parent, index, params, retry callback and content view.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 占位工具
 */
public class PlaceHolderUtil {

    /**
     * 占位图挂载至指定上级视图
     *
     * @param placeHolderLayout 占位图
     * @param target            目标视图
     */
    public static void attach(@NonNull View target, @NonNull IPlaceHolderLayout placeHolderLayout,
                              @Nullable RetryListener callback) {
        attachToTarget(placeHolderLayout, callback, target);
    }

    /**
     * 占位图挂载至指定视图
     *
     * @param placeHolderLayout 占位图
     * @param target            目标视图
     */
    private static void attachToTarget(@NonNull IPlaceHolderLayout placeHolderLayout,
                                       @Nullable RetryListener callback,
                                       @NonNull Object target) {
        View contentView;
        ViewGroup parentView;
        ViewGroup.LayoutParams params = null;
        int index = 0;

        // For an Activity, the first child of the android.R.id.content container is replaced, at
        // index 0.
        if (target instanceof Activity) {
            parentView = (ViewGroup) ((Activity) target).findViewById(android.R.id.content);
            contentView = parentView.getChildAt(0);
        } else if (target instanceof View) {
            contentView = (View) target;
            parentView = (ViewGroup) contentView.getParent();

            if (parentView != null) {
                // Finds the target's position among its siblings, so the placeholder takes exactly
                // that slot; for example, the third child gives index 2.
                for (int i = 0; i < parentView.getChildCount(); i++) {
                    if (parentView.getChildAt(i) == target) {
                        index = i;
                        break;
                    }
                }
            }
        } else {
            Log.e("ZZPlaceHolderLog", "ZZPlaceHolderUtil only support Activity and View. ");
            return;
        }

        // A view without a parent is not swapped, but the placeholder still receives a null parent
        // and the content view.
        if (parentView != null) {
            params = contentView.getLayoutParams();
            parentView.removeViewAt(index);
            parentView.addView(placeHolderLayout, index, params);
        }
        placeHolderLayout.setParentLayout(parentView, index, params);
        placeHolderLayout.setPlaceHolderCallback(callback);
        placeHolderLayout.setContentView(contentView);
    }

}
