package app.payload;

import app.encoding.DetailsRecord;

/** A diagnostic log message; the sink attaches the event details to it as metadata before encoding it. */
public final class LogMessage {
    public DetailsRecord metadata;
}
