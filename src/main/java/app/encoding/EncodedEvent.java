package app.encoding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The protobuf number of a log message field (with how its ints are written), kept as a property
 * of the field's descriptor. StreamEncoderContext reads it to write the field's tag.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedEvent {
    int tag();

    EncodeMode intEncoding();
}
