package com.webank.mbank.wecamera.record;

/**
 * record result supplier.
 *
 */
public interface ResultSupplier<V> {
    /**
     * RecordController calls this only on its executor threads, never on the caller's thread.
     */
    V get();
}
