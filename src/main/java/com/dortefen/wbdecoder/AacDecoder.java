package com.dortefen.wbdecoder;

/**
 * JNI wrapper of the native AAC decoder, which is part of the "videodecode" library loaded by
 * Decoder. The library is not shipped with this source tree.
 */
public class AacDecoder {

    /**
     * This class loads no library itself, so Decoder must already have loaded "videodecode" before
     * any of these calls.
     */
    public native int initAACDecoder();

    /** Decodes one AAC frame of the given length into PCM. */
    public native byte[] startAACDecoder(byte[] data, int length);

    public native void stopAACDecoder();
}
