package app.events;

import com.google.android.datatransport.Priority;

/** How urgently a log event is sent, as the data transport priority it stands for. */
public enum EventPriority {
    VERY_LOW(Priority.VERY_LOW);

    public final Priority priority;

    EventPriority(Priority priority) {
        this.priority = priority;
    }
}
