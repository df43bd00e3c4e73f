/*
 * Registers four default-mode entries for EncodedEvent with HashCombiner, tags 1 to 4 in order, in
 * a static block that runs once at class initialization, after INSTANCE is built; encode throws
 * for every value.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import app.util.HashCombiner;

/** Declares field tags 1 to 4 for the encoded event; encoding itself always throws. */
public final class ProtoCodec4 implements ObjectEncoder {
    public static final ProtoCodec4 INSTANCE = new ProtoCodec4();

    static {
        // Tag 1's entry is built before the class object is stored in cls, but all four
        // registrations still use EncodedEvent.class and go in tag order.
        EncodedEntry entry = new EncodedEntry(1, EncodeMode.DEFAULT);

        Class<EncodedEvent> cls = EncodedEvent.class;
        HashCombiner.register(HashCombiner.forType(cls, entry));

        EncodedEntry entry2 = new EncodedEntry(
            2, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry2));

        EncodedEntry entry3 = new EncodedEntry(
            3, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry3));

        EncodedEntry entry4 = new EncodedEntry(
            4, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry4));
    }

    @Override
    public final void encode(Object value, Object output) {
        throw app.util.HashCombiner.unsupported(value);
    }
}
