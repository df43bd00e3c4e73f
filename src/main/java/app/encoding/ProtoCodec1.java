/*
 * Registers one default-mode entry with tag 1 for EncodedEvent through HashCombiner, once, when
 * the class initializes and after INSTANCE is built; encode throws for every value and writes
 * nothing.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import app.util.HashCombiner;

/** Declares field tag 1 for the encoded event; encoding itself always throws. */
public final class ProtoCodec1 implements ObjectEncoder {
    public static final ProtoCodec1 INSTANCE = new ProtoCodec1();

    static {
        EncodedEntry entry = new EncodedEntry(1, EncodeMode.DEFAULT);
        HashCombiner.register(HashCombiner.forType(EncodedEvent.class, entry));
    }

    @Override
    public final void encode(Object value, Object output) {
        throw app.util.HashCombiner.unsupported(value);
    }
}
