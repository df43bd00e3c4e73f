/*
 * Encoder exposed through INSTANCE that rejects every value by throwing HashCombiner.unsupported's
 * result from encode.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import app.util.HashCombiner;

public final class StubEncoderZ1 implements ObjectEncoder {
    public static final StubEncoderZ1 INSTANCE = new StubEncoderZ1();

    static {
        // At class initialization, HashCombiner.register receives three entry maps keyed by
        // EncodedEvent.class, numbered 1, 2 and 3, each in DEFAULT mode.
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object writer) {
        throw HashCombiner.unsupported(value);
    }
}
