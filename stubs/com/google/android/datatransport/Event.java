// Stand-in for Firebase data transport's Event (transport-api is not served): one payload to send,
// with its priority.
package com.google.android.datatransport;

public abstract class Event<T> {
    public abstract T getPayload();

    public abstract Priority getPriority();
}
