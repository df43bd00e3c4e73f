package app.core;

import android.hardware.camera2.CaptureResult;

/**
 * The metadata of one captured frame, read from the capture result camera2 reported for it.
 */
public final class EncodedEvent {
    private final CaptureResult result;

    public EncodedEvent(CaptureResult result) {
        this.result = result;
    }

    /** The frame's value for key, or null when the result does not hold it. */
    public <T> T get(CaptureResult.Key<T> key) {
        return result.get(key);
    }
}
