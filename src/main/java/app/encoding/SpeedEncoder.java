/*
 * Shared singleton encoder whose class loading hands one FixSource mapping, entry 1 in default
 * mode, to HashCombiner.register; encode throws what HashCombiner.unsupported returns.
 */
package app.encoding;

import app.util.HashCombiner;

public final class SpeedEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final SpeedEncoder INSTANCE = new SpeedEncoder();

    static {
        HashCombiner.register(HashCombiner.mapping(FixSource.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw HashCombiner.unsupported(value);
    }
}
