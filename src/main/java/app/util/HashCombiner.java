package app.util;

/** The string and hash helpers that the data classes share in their toString, equals and hashCode. */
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
}
