package app.encoding;

/** A log enum whose constants are written as their protobuf numbers. */
public interface NumberedEnum {
    int getNumber();
}
