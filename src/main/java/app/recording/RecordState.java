/*
 * The three states a recording can be in: recording, paused or stopped.
 */
package app.recording;

public enum RecordState {

    RECORDING,
    PAUSED,
    STOPPED;

    RecordState() {
    }
}
