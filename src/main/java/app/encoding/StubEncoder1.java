/*
 * Registers eleven EncodedEvent entries with HashCombiner when the class initializes, numbered 1
 * through 11 in DEFAULT mode. It also exposes one shared INSTANCE whose encode never writes
 * output.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder1 implements com.google.firebase.encoders.ObjectEncoder {
    /**
     * Created before the static block runs, because static initializers execute in source order.
     */
    public static final StubEncoder1 INSTANCE = new StubEncoder1();

    static {
        // Registration happens once per class load, triggered by the first use of the class such
        // as reading INSTANCE; the calls run in order 1 to 11.
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(4, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(5, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(6, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(7, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(8, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(9, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(10, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(11, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // Every call throws what HashCombiner.unsupported builds from the input.
        throw HashCombiner.unsupported(input);
    }
}
