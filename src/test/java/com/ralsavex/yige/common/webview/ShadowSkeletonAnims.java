package com.ralsavex.yige.common.webview;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralsavex.module.zzwebresource.Resources2;
import com.ralsavex.yige.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Test only: SkeletonView loads its anims by the numbers written in Resources2.Anims (0x7f01...), which aapt1
 * cannot place (README). This maps exactly those two ids to the generated R.anim ids; Resources2 stays as written.
 */
@Implements(AnimationUtils.class)
public class ShadowSkeletonAnims {

    @Implementation
    protected static Animation loadAnimation(Context context, int id) {
        // Only these two ids are remapped. Every other id passes through unchanged.
        if (id == Resources2.Anims.skeleton_anim_show) {
            id = R.anim.skeleton_anim_show;
        } else if (id == Resources2.Anims.skeleton_anim_hide) {
            id = R.anim.skeleton_anim_hide;
        }
        // @Direct calls the real AnimationUtils.loadAnimation. Calling it plainly would land in
        // this shadow again and never return.
        return reflector(AnimationUtilsReflector.class).loadAnimation(context, id);
    }

    @ForType(AnimationUtils.class)
    interface AnimationUtilsReflector {
        @Static
        @Direct
        Animation loadAnimation(Context context, int id);
    }
}
