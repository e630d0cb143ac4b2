package com.webank.mbank.wecamera.record;

/**
 * An Abstract Record Controller.
 *
 */
public interface RecordControl extends CancelableRecord, StoppableRecord {
    /**
     * add a record finish listener.
     *
     */
    RecordControl addFinishListener(RecordFinishListener listener);

    /**
     * add a record stop listener, once add, listener would notify when user call stop record.
     *
     */
    RecordControl addStopListener(RecordStopListener listener);

    /**
     * is recording.
     *
     */
    boolean isRecording();

    /**
     * stop record.
     *
     */
    StoppableRecord stopRecord();

    /**
     * cancel record operation.
     *
     */
    CancelableRecord cancelRecord();
}
