/*
 * Registers EncodedEvent entries numbered 1, 2 and 3 with HashCombiner during class
 * initialization, each in DEFAULT mode, and exposes one shared INSTANCE.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder2 implements com.google.firebase.encoders.ObjectEncoder {
    public static final StubEncoder2 INSTANCE = new StubEncoder2();

    static {
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // No output is written; each call throws what HashCombiner.unsupported returns.
        throw HashCombiner.unsupported(input);
    }
}
