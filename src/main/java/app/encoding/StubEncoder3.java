/*
 * On class initialization adds three EncodedEvent entries to HashCombiner, numbered 1 to 3 with
 * DEFAULT mode; INSTANCE is the one shared object.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder3 implements com.google.firebase.encoders.ObjectEncoder {
    public static final StubEncoder3 INSTANCE = new StubEncoder3();

    static {
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // Every encode call throws the exception HashCombiner.unsupported builds for the input.
        throw HashCombiner.unsupported(input);
    }
}
