package com.ralsavex.yige.common.media.videorecord;

import com.dortefen.wbencoder.Encoder;
import com.dortefen.wbencoder.VoAacEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * The recorder's encoders as a test sees them: their native libraries (openh264, videoencode,
 * aacencoder) do not ship (README), so the loads in their static blocks are skipped and, with
 * {@code instrumentedPackages = "com.dortefen.wbencoder"}, their native methods do nothing.
 * Use with {@code @Config(shadows = {ShadowEncoderWithoutLibrary.H264.class, ShadowEncoderWithoutLibrary.Aac.class},
 * instrumentedPackages = "com.dortefen.wbencoder")}.
 */
public final class ShadowEncoderWithoutLibrary {

    private ShadowEncoderWithoutLibrary() {
    }

    @Implements(Encoder.class)
    public static class H264 {
        /** The static block without the loads: only its two locks. */
        @Implementation
        protected static void __staticInitializer__() {
            ReflectionHelpers.setStaticField(Encoder.class, "audioLock", new Object());
            ReflectionHelpers.setStaticField(Encoder.class, "mlock", new Object());
        }
    }

    @Implements(VoAacEncoder.class)
    public static class Aac {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
