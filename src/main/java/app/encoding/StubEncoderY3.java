/*
 * ObjectEncoder that registers two EncodedEvent-keyed entries, numbered 1 and 2 in DEFAULT mode,
 * with HashCombiner at class initialization; its encode throws HashCombiner.unsupported's result.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import app.util.HashCombiner;

public final class StubEncoderY3 implements ObjectEncoder {
    public static final StubEncoderY3 INSTANCE = new StubEncoderY3();

    static {
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.entryMap(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object writer) {
        throw HashCombiner.unsupported(value);
    }
}
