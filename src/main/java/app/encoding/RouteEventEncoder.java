/*
 * Shared singleton encoder; loading the class runs the static block once, handing five FixSource
 * mappings, entries 1 to 5 in default mode, to HashCombiner.register.
 */
package app.encoding;

import app.util.HashCombiner;

public final class RouteEventEncoder implements com.google.firebase.encoders.ObjectEncoder {
    public static final RouteEventEncoder INSTANCE = new RouteEventEncoder();

    static {
        HashCombiner.register(HashCombiner.mapping(FixSource.class, new EncodedEntry(1, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.mapping(FixSource.class, new EncodedEntry(2, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.mapping(FixSource.class, new EncodedEntry(3, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.mapping(FixSource.class, new EncodedEntry(4, EncodeMode.DEFAULT)));
        HashCombiner.register(HashCombiner.mapping(FixSource.class, new EncodedEntry(5, EncodeMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Writes nothing itself: the value goes to HashCombiner.unsupported and its result is
        // thrown, so each call ends in that exception.
        throw HashCombiner.unsupported(value);
    }
}
