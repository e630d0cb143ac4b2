package com.ralsavex.uilib.image2;

import com.facebook.imagepipeline.nativecode.NativeImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for Fresco 1.13's native JPEG transcoder (nativeimagetranscoder and
 * its library, neither of which the host has): Fresco's own Java transcoder resizes and rotates the
 * fetched pictures in its place. Set for every run in robolectric.properties.
 */
@Implements(NativeImageTranscoderFactory.class)
public class ShadowNativeImageTranscoderFactory {

    /**
     * Fresco asks this factory for the native transcoder; the answer is its Java transcoder
     * instead.
     */
    @Implementation
    protected static ImageTranscoderFactory getNativeImageTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio) {
        // useDownSamplingRatio is dropped: the Java transcoder takes only the largest bitmap size.
        return new SimpleImageTranscoderFactory(maxBitmapSize);
    }
}
