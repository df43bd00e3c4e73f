/*
 * Registers three EncodedEvent entries with HashCombiner when the class initializes, numbered 1 to
 * 3 in DEFAULT mode, and exposes a single INSTANCE.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder0 implements com.google.firebase.encoders.ObjectEncoder {
    public static final StubEncoder0 INSTANCE = new StubEncoder0();

    static {
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // Every encode call ends by throwing what HashCombiner.unsupported returns for the input.
        throw HashCombiner.unsupported(input);
    }
}
