package app.encoding;

/** How a field's int value is written on the wire; DEFAULT writes it as a plain varint. */
public enum EncodeMode {
    DEFAULT
}
