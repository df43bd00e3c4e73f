/*
 * Registers seven EncodedEvent entries with HashCombiner when the class initializes, numbered 1 to
 * 7 in DEFAULT mode, and exposes one shared INSTANCE.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder5 implements com.google.firebase.encoders.ObjectEncoder {
    /**
     * Assigned before the registrations below, since static initializers run in source order.
     */
    public static final StubEncoder5 INSTANCE = new StubEncoder5();

    static {
        // These calls run once per class load, on first use of the class.
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(4, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(5, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(6, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(7, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // Every call throws what HashCombiner.unsupported returns.
        throw HashCombiner.unsupported(input);
    }
}
