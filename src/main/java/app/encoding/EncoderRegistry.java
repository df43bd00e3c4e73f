package app.encoding;

import com.google.firebase.encoders.ObjectEncoder;

/** Where a log encoder configuration registers the encoder for each message type. */
public interface EncoderRegistry {
    EncoderRegistry registerEncoder(Class type, ObjectEncoder encoder);
}
