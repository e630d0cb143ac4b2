package com.webank.mbank.wecamera.record;

/**
 * record finish listener.
 *
 */
public interface RecordFinishListener {
    /**
     * on record finish callback.
     */
    void onRecordFinish(RecordResult result);
}
