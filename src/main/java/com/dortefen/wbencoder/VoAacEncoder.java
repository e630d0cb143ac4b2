package com.dortefen.wbencoder;

/**
 * JNI wrapper of the native AAC encoder (library "aacencoder"): Init, then Enc per PCM frame,
 * then Uninit. The library is not shipped with this source tree.
 */
public class VoAacEncoder {

    static {
        // Runs once, when the class is first used. If the library is missing from the package,
        // this throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("aacencoder");
    }

    /** Sets up the encoder; adtsUsed 1 prefixes each frame with an ADTS header. */
    public native int Init(int sampleRate, int bitRate, short channels, short adtsUsed);

    /** Encodes one PCM frame; returns the AAC bytes. */
    public native byte[] Enc(byte[] pcm);

    /**
     * Call after the last Enc; the native state is not usable afterwards.
     */
    public native int Uninit();
}
