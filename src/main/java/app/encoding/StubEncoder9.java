/*
 * Registers fifteen EncodedEvent entries with HashCombiner when the class initializes, numbered 1
 * through 15 in DEFAULT mode, and exposes one shared INSTANCE. The encode method writes nothing
 * and always ends in an exception.
 */
package app.encoding;

import app.util.HashCombiner;

public final class StubEncoder9 implements com.google.firebase.encoders.ObjectEncoder {
    /**
     * Assigned before the static block, since static initializers run in source order, so INSTANCE
     * is already set while registration runs.
     */
    public static final StubEncoder9 INSTANCE = new StubEncoder9();

    static {
        // Runs once per class load, triggered by first use such as reading INSTANCE; entries are
        // registered in order from 1 to 15.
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
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(12, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(13, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(14, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.createEntry(EncodedEvent.class, new EncodedEntry(15, EncodeMode.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // Throws what HashCombiner.unsupported builds from the input, whatever the output argument
        // is.
        throw HashCombiner.unsupported(input);
    }
}
