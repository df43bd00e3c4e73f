package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

/** The encoder an encoder registry starts with for objects of a type that has none: it refuses them. */
public final class FallbackEncoder implements ObjectEncoder {
    @Override
    public void encode(Object value, Object context) {
        throw new EncodingException("No encoder for " + value.getClass());
    }
}
