package app.compat;

import app.encoding.FallbackEncoder;

/** The defaults a new encoder registry starts with. */
public final class EncoderDefaults {
    /** The fallback for objects of a type with no registered encoder. */
    public static final FallbackEncoder OBJECT_ENCODER = new FallbackEncoder();

    private EncoderDefaults() {}
}
