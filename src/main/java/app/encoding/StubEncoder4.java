/*
 * Registers four EncodedEvent entries with HashCombiner when the class initializes, numbered 1 to
 * 4 in DEFAULT mode, and exposes one shared INSTANCE.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder4 implements com.google.firebase.encoders.ObjectEncoder {
    public static final StubEncoder4 INSTANCE = new StubEncoder4();

    static {
        // Runs once, after INSTANCE is assigned, in order 1 to 4.
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(4, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // Every call throws what HashCombiner.unsupported returns.
        throw HashCombiner.unsupported(input);
    }
}
