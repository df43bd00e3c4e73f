package app.encoding;

import app.logging.model.EventDetails;

/** A fixed copy of a log event's details, as they were when the message was sent. */
public final class DetailsRecord {
    public final boolean flag;
    public final Boolean optionalFlag;

    public DetailsRecord(EventDetails details) {
        this.flag = details.flag;
        this.optionalFlag = details.optionalFlag;
    }
}
