package app.checks;

/**
 * Argument and state checks.
 */
public final class Checks {
    private Checks() {
    }

    /** Throws IllegalStateException with message unless expression holds. */
    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
