/*
 * Registers EncodedEvent entries numbered 3, 4 and 5, not starting at 1, with HashCombiner in
 * DEFAULT mode at class initialization; exposes one INSTANCE.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder7 implements com.google.firebase.encoders.ObjectEncoder {
    public static final StubEncoder7 INSTANCE = new StubEncoder7();

    static {
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(4, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(5, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // Every encode call throws what HashCombiner.unsupported returns for the input.
        throw HashCombiner.unsupported(input);
    }
}
