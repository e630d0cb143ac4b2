package com.webank.mbank.wecamera.record;

/**
 * record stop listener.
 *
 */
public interface RecordStopListener {
    /**
     * on record stop callback.
     */
    void onRecordStop(RecordResult result);
}
