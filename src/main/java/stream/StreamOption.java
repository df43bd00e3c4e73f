package stream;

/**
 * A stream use case: what a camera stream is for (preview, still capture, video...), by the id that
 * the camera lists in SCALER_AVAILABLE_STREAM_USE_CASES.
 */
public final class StreamOption {
    private final long id;

    public StreamOption(long id) {
        this.id = id;
    }

    public long id() {
        return id;
    }
}
