package app.encoding;

import java.lang.annotation.Annotation;

/**
 * A field-number property made in code: the tag and int encoding that a log encoder declares for
 * one field. It serves as either module's property type (EncodedEvent or FixSource); as an
 * annotation it reports the type EncodedEvent.
 */
public final class EncodedEntry implements EncodedEvent, FixSource {
    private final int tag;
    private final EncodeMode intEncoding;

    public EncodedEntry(int tag, EncodeMode intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public EncodeMode intEncoding() {
        return intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return EncodedEvent.class;
    }
}
