package app.encoding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The second module's copy of the field-number property (see EncodedEvent): the protobuf number
 * of a field and how its ints are written. SecondaryStreamContext reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FixSource {
    int tag();

    EncodeMode intEncoding();
}
