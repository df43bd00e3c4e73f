package app.factory;

import app.events.PayloadEncoding;
import app.transport.LogSender;

import com.google.android.datatransport.TransportFactory;

/** Makes the senders of the diagnostic log, from the data transport factory for its destination. */
public final class SenderFactory {
    public final TransportFactory factory;

    public SenderFactory(TransportFactory factory) {
        this.factory = factory;
    }

    /**
     * A sender of already encoded payloads under the given log name and encoding. The destination
     * must take the encoding, or this throws IllegalArgumentException.
     */
    public LogSender sender(String name, PayloadEncoding encoding) {
        return new LogSender(factory.getTransport(name, byte[].class, encoding.encoding, bytes -> bytes));
    }
}
