package app.fields;

/** A log field's value as its builder holds it before the message is made (an enum constant or null). */
public final class EnumField {
    public Object value;
}
