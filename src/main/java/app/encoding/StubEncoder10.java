/*
 * Registers one EncodedEvent entry with HashCombiner at class initialization, number 1 in DEFAULT
 * mode; encode throws what HashCombiner.unsupported returns.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder10 implements com.google.firebase.encoders.ObjectEncoder {
    public static final StubEncoder10 INSTANCE = new StubEncoder10();

    static {
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        throw HashCombiner.unsupported(input);
    }
}
