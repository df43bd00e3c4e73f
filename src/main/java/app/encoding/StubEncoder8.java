/*
 * Registers EncodedEvent entries 1, 2 and 3 with HashCombiner in DEFAULT mode as the class
 * initializes, and exposes a single shared INSTANCE.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder8 implements com.google.firebase.encoders.ObjectEncoder {
    public static final StubEncoder8 INSTANCE = new StubEncoder8();

    static {
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // encode writes nothing and throws whatever HashCombiner.unsupported returns.
        throw HashCombiner.unsupported(input);
    }
}
