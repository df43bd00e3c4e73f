/*
 * Registers eleven entries for EncodedEvent with HashCombiner, tags 1 through 11 in ascending
 * order and all in default mode. The registration happens in a static block that runs once, when
 * the class is first initialized. INSTANCE is created before that block, because Java runs static
 * initializers in textual order, so the registrations are done by the time any code outside the
 * class reads INSTANCE. encode never writes to the output.
 */
package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;
import app.util.HashCombiner;

/** Declares field tags 1 to 11 for the encoded event; encoding itself always throws. */
public final class ProtoCodec11 implements ObjectEncoder {
    public static final ProtoCodec11 INSTANCE = new ProtoCodec11();

    static {
        // Every entry is paired with this same class object, so the forType calls differ only by
        // their tag.
        Class<EncodedEvent> cls = EncodedEvent.class;
        EncodedEntry entry1 = new EncodedEntry(
            1, EncodeMode.DEFAULT
        );
        // Each entry is registered right after it is built, so the registration order matches the
        // tag order.
        HashCombiner.register(HashCombiner.forType(cls, entry1));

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

        EncodedEntry entry5 = new EncodedEntry(
            5, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry5));

        EncodedEntry entry6 = new EncodedEntry(
            6, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry6));

        EncodedEntry entry7 = new EncodedEntry(
            7, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry7));

        EncodedEntry entry8 = new EncodedEntry(
            8, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry8));

        EncodedEntry entry9 = new EncodedEntry(
            9, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry9));

        EncodedEntry entry10 = new EncodedEntry(
            10, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry10));

        EncodedEntry entry11 = new EncodedEntry(
            11, EncodeMode.DEFAULT
        );
        HashCombiner.register(HashCombiner.forType(cls, entry11));
    }

    /**
     * Every call throws, whatever the value, so nothing is ever written to output.
     */
    @Override
    public final void encode(Object value, Object output) {
        throw app.util.HashCombiner.unsupported(value);
    }
}
