package app.transport;

import app.events.LogEvent;

import com.google.android.datatransport.Transport;

/** Sends encoded log events on its data transport. */
public final class LogSender {
    public final Transport<byte[]> transport;

    public LogSender(Transport<byte[]> transport) {
        this.transport = transport;
    }

    public void send(LogEvent event) {
        transport.send(event);
    }
}
