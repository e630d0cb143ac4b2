package com.dortefen.recorder;

/**
 * RecordState
 */
public enum RecordState {
    // The recorder is stopped
    STOPPED,
    // The recorder is starting
    START_PENDING,
    // The recorder is recording
    RECORDING,
    // The recorder is stopping
    STOP_PENDING,
    // The recorder is finishing
    FINISHING,
    // The recorder is finished
    FINISHED
}
