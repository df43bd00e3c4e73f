/*
 * ObjectEncoder with a shared INSTANCE that writes nothing: encode hands the value to
 * HashCombiner.unsupported and throws what comes back.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import app.util.HashCombiner;

public final class StubEncoderX3 implements ObjectEncoder {
    public static final StubEncoderX3 INSTANCE = new StubEncoderX3();

    static {
        // Class initialization registers four entry maps with HashCombiner, each keyed by
        // EncodedEvent.class and numbered 1 through 4 in DEFAULT mode; this runs once per class
        // loader.
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(4, EncodeMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object writer) {
        throw HashCombiner.unsupported(value);
    }
}
