package app.encoding;

/** Reads loosely typed values out of the maps the Dart side sends to the car. */
public abstract class ValueConverters {
    /** The value if it is a String, otherwise "" (so the result can be tested for blankness). */
    public static String asString(Object value) {
        return value instanceof String ? (String) value : "";
    }

    /** The same reading as asString, under the name the car's route-list parser calls. */
    public static String asText(Object value) {
        return asString(value);
    }

    /** The value as a Double if it is a Number (NaN and infinities included), otherwise null. */
    public static Double asDouble(Object value) {
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : null;
    }
}
