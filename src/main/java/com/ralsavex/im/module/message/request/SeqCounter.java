/*
 * Hands out sequence numbers starting at 101; once the counter is at 1000000 the next call returns
 * 100, and synchronized keeps concurrent callers from getting the same value.
 */
package com.ralsavex.im.module.message.request;

public class SeqCounter {

    private static int seq = 100;

    public static synchronized int nextSeq() {
        seq += 1;
        if (1000000 < seq) {
            seq = 100;
        }
        return seq;
    }
}
