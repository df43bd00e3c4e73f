package app.encoding;

/** Reads the string values of the car's POI-list reply; see ValueConverters.asString. */
public abstract class StringConverters {
    /** The value if it is a String, otherwise "" (so the result can be tested for blankness). */
    public static String asString(Object value) {
        return ValueConverters.asString(value);
    }
}
