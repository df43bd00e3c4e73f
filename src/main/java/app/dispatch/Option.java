/*
 * Gives a configuration key its identity and order.
 */
package app.dispatch;

/**
 * The key of one configuration value: its id, which orders and identifies it, and the class of its
 * value.
 */
public final class Option<T> implements Comparable<Option<?>> {
    private final String id;
    private final Class<?> valueClass;

    private Option(String id, Class<?> valueClass) {
        this.id = id;
        this.valueClass = valueClass;
    }

    public static <T> Option<T> create(String id, Class<?> valueClass) {
        return new Option<>(id, valueClass);
    }

    public String getId() {
        return id;
    }

    @Override
    public int compareTo(Option<?> other) {
        // Only ids are compared, so in the TreeMap that OptionsBundle uses, two options with the
        // same id are one key, whatever their value classes.
        return id.compareTo(other.id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Option && ((Option<?>) other).id.equals(id) && ((Option<?>) other).valueClass == valueClass;
    }

    @Override
    public int hashCode() {
        // Hashing the id alone agrees with equals, because equal options always share an id.
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Option{id=" + id + ", valueClass=" + valueClass.getName() + "}";
    }
}
