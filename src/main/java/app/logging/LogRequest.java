package app.logging;

/** One entry for a log sink: the message (payload) and the event details sent with it. */
public final class LogRequest {
    public final Object payload;
    public final Object details;

    public LogRequest(Object payload, Object details) {
        this.payload = payload;
        this.details = details;
    }
}
