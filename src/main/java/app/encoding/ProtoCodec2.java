/*
 * Registers two default-mode entries for EncodedEvent with HashCombiner, tag 1 then tag 2, once
 * when the class initializes and after INSTANCE is created. encode throws for every value, so the
 * class carries only these registrations.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import app.util.HashCombiner;

/** Declares field tags 1 and 2 for the encoded event; encoding itself always throws. */
public final class ProtoCodec2 implements ObjectEncoder {
    public static final ProtoCodec2 INSTANCE = new ProtoCodec2();

    static {
        EncodedEntry entry = new EncodedEntry(
            1, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(EncodedEvent.class, entry));

        EncodedEntry entry2 = new EncodedEntry(
            2, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(EncodedEvent.class, entry2));
    }

    @Override
    public final void encode(Object value, Object output) {
        throw app.util.HashCombiner.unsupported(value);
    }
}
