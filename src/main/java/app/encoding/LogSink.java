package app.encoding;

import app.logging.LogRequest;

/** Where log requests are sent. */
public interface LogSink {
    void send(LogRequest request);
}
