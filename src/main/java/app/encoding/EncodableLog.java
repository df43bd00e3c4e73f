package app.encoding;

import app.payload.LogMessage;

/** A log message as the encoders take it: the type the log's protobuf encoder is registered for. */
public final class EncodableLog {
    public final LogMessage message;

    public EncodableLog(LogMessage message) {
        this.message = message;
    }
}
