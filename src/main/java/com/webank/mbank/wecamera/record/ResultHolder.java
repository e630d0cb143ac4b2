/*
 * Wraps a RecordResult built up front so it can be passed wherever a ResultSupplier is expected;
 * get hands back the stored object directly.
 */
package com.webank.mbank.wecamera.record;

import com.webank.mbank.wecamera.record.config.RecordConfig;

/**
 * A result holder. {@link #getResult()} will never block, return all result immediately.
 *
 */
public class ResultHolder implements ResultSupplier {
    private RecordResult result;

    public static ResultSupplier<RecordResult> create(boolean success, RecordConfig config, String path) {
        return new ResultHolder(RecordResult.create(success, config,path));
    }

    public static ResultSupplier<RecordResult> createDefault(RecordConfig config, String path) {
        return create(true, config,path);
    }

    /**
     * The result is marked unsuccessful and has no config or path, so RecordController's start
     * task schedules neither progress ticks nor auto stop for it.
     */
    public static ResultSupplier<RecordResult> empty() {
        return create(false, null, null);
    }

    public ResultHolder(RecordResult result) {
        this.result = result;
    }

    public RecordResult getResult() {
        return result;
    }

    @Override
    public Object get() {
        return getResult();
    }
}
