/*
 * ObjectEncoder that registers one EncodedEvent-keyed entry numbered 1 with HashCombiner at class
 * initialization; its encode throws HashCombiner.unsupported's result for any value.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import app.util.HashCombiner;

public final class StubEncoderA3 implements ObjectEncoder {
    public static final StubEncoderA3 INSTANCE = new StubEncoderA3();

    static {
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object writer) {
        throw HashCombiner.unsupported(value);
    }
}
