/*
 * Shared singleton encoder; loading the class hands two FixSource mappings, entries 1 and 2 in
 * default mode, to HashCombiner.register, and encode throws whatever HashCombiner.unsupported
 * returns for the value.
 */
package app.encoding;

import app.util.HashCombiner;

public final class AlertEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final AlertEncoder INSTANCE = new AlertEncoder();

    static {
        HashCombiner.register(HashCombiner.mapping(FixSource.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.mapping(FixSource.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw HashCombiner.unsupported(value);
    }
}
