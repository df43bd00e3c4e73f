package app.util;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The string and hash helpers that the data classes share in their toString, equals and hashCode,
 * and the field-property steps of the log encoders (entryMap and register).
 */
public final class HashCombiner {
    private HashCombiner() {}

    /** The parts in order, each as String.valueOf gives it. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }

    /** One step of a data class's hashCode: (hash + the value's hash) times the multiplier. */
    public static int combineDouble(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** One step of a data class's hashCode: (hash + the value's hash) times the multiplier. */
    public static int addDouble(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** The parts in order, each as String.valueOf gives it (the same as concat). */
    public static String join(Object... parts) {
        return concat(parts);
    }

    /** The prefix, the number and the suffix: "route geometry has " + 12 + " points". */
    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** The exception that an encoder with no encoding for the value throws. */
    public static RuntimeException unsupported(Object value) {
        return new UnsupportedOperationException("No encoding for " + (value == null ? "null" : value.getClass().getName()));
    }

    /** The exception that a message codec with no encoding for the message throws. */
    public static RuntimeException encodingNotSupported(Object message) {
        return unsupported(message);
    }

    /** A StringBuilder that already holds the parts in order (the start of a data class's toString). */
    public static StringBuilder start(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb;
    }

    /** One step of a data class's hashCode for a boolean field: (hash + Boolean.hashCode(value)) times the multiplier. */
    public static int hashBoolean(int hash, boolean value, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** Same step as hashBoolean: (hash + Boolean.hashCode(value)) times the multiplier. */
    public static int mixBoolean(int hash, boolean value, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** Same step as hashBoolean: (hash + Boolean.hashCode(value)) times the multiplier. */
    public static int combineBoolean(int hash, boolean value, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** Same step as hashBoolean: (hash + Boolean.hashCode(value)) times the multiplier. */
    public static int combine(int hash, boolean value, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** Same step as combineDouble: (hash + Double.hashCode(value)) times the multiplier. */
    public static int hashDouble(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** Same step as combineDouble: (hash + Double.hashCode(value)) times the multiplier. */
    public static int mixDouble(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** One step for an int field: (hash + Integer.hashCode(value)) times the multiplier. */
    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One step for a nullable String field: (hash + its hashCode, 0 for null) times the multiplier. */
    public static int hashString(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Same step as hashString: (hash + the String's hashCode, 0 for null) times the multiplier. */
    public static int combineString(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** One step for a non-null list field: (hash + list.hashCode()) times the multiplier. */
    public static int mixList(int hash, int multiplier, java.util.List list) {
        return (hash + list.hashCode()) * multiplier;
    }

    /** The end of a data class's toString: appends the last value and the closing text, then builds. */
    public static String appendAndBuild(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** Same as appendAndBuild: appends the last value and the closing text, then builds. */
    public static String appendLast(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** Same as appendAndBuild: appends the last value and the closing text, then builds. */
    public static String appendTail(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    /** The start of a data class's toString: a builder holding the parts in order. */
    public static StringBuilder begin(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb;
    }

    /** One step of a data class's hashCode: (hash + the string's hash) times the multiplier. */
    public static int mixString(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** One step of a data class's hashCode: (hash + the string's hash) times the multiplier. */
    public static int addString(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** The prefix followed by the number: "init status " + -1. */
    public static String concatInt(int value, String prefix) {
        return prefix + value;
    }

    /** A StringBuilder that already holds the parts in order (the start of a data class's toString). */
    public static StringBuilder builder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb;
    }

    /** One step of a data class's hashCode: (hash + the value's hash) times the multiplier. */
    public static int combine(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** One step of a data class's hashCode: (hash + the value's hash) times the multiplier. */
    public static int combineInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** One step of a data class's hashCode: (hash + the value's hash, 0 for null) times the multiplier. */
    public static int combineObject(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** A StringBuilder that already holds the parts in order (the start of a data class's toString). */
    public static StringBuilder of(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb;
    }

    /** One step of a data class's hashCode over a String field: (hash + its hash, 0 for null) times the multiplier. */
    public static int combine(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** The prefix followed by the value: "No wrapper found for " + type. */
    public static String prefixed(Object value, String prefix) {
        return prefix + value;
    }

    /** The prefix followed by the number: "Unsupported priority value: " + 3. */
    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }

    /**
     * A log field's property map before its descriptor is built: the property (an EncodedEntry)
     * under its annotation type.
     */
    public static HashMap entryMap(Class<? extends Annotation> type, Annotation property) {
        HashMap properties = new HashMap();
        properties.put(type, property);
        return properties;
    }

    /** The same as entryMap. */
    public static HashMap mapping(Class<? extends Annotation> type, Annotation property) {
        return entryMap(type, property);
    }

    /** The same as entryMap. */
    public static HashMap createEntry(Class<? extends Annotation> type, Annotation property) {
        return entryMap(type, property);
    }

    /** The same as entryMap. */
    public static HashMap forType(Class<? extends Annotation> type, Annotation property) {
        return entryMap(type, property);
    }

    /**
     * The properties that a built field descriptor keeps: an unmodifiable copy of the map (the
     * log encoders that call this keep no field name beside it).
     */
    public static Map register(Map properties) {
        return Collections.unmodifiableMap(new HashMap(properties));
    }
}
