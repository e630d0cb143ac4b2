/*
 * Empty defaults let callers override only the stop, finish or per-second progress callbacks they
 * need.
 */
package com.webank.mbank.wecamera.record;

/**
 * record listener adapter.
 *
 */
public abstract class RecordListenerAdapter implements RecordFinishListener,RecordStopListener {
    @Override
    public void onRecordStop(RecordResult result) {
    }

    @Override
    public void onRecordFinish(RecordResult result) {
    }

    public void onProgress(int progress) {}
}
