/*
 * At class initialization, registers seven EncodedEvent entries with HashCombiner, numbered 1 to 7
 * in DEFAULT mode, and exposes one shared INSTANCE.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder6 implements com.google.firebase.encoders.ObjectEncoder {
    /**
     * Assigned first, since static initializers run in source order, so it exists before any
     * registration.
     */
    public static final StubEncoder6 INSTANCE = new StubEncoder6();

    static {
        // This block runs once per class load, on first use of the class.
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
