// Stand-in for Firebase data transport's Transport (transport-api is not served): sends events of
// one payload type to the destination its factory was made for.
package com.google.android.datatransport;

public interface Transport<T> {
    void send(Event<T> event);
}
