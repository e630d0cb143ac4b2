/*
 * Holds fixed integer resource ids for two skeleton animations and one view id, grouped in nested
 * classes.
 */
package com.ralsavex.module.zzwebresource;

public final class Resources2 {
    public static final class Anims{
        public static final int skeleton_anim_hide=0x7f010040;
        public static final int skeleton_anim_show=0x7f010041;
    }

    public static final class Ids{
        public static final int transparent=0x7f0802c9;
    }
}
