package app.events;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;

/** One encoded log message, sent as a data transport event with its priority. */
public final class LogEvent extends Event<byte[]> {
    public final byte[] payload;
    public final EventPriority priority;

    public LogEvent(byte[] payload, EventPriority priority) {
        this.payload = payload;
        this.priority = priority;
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority.priority;
    }
}
