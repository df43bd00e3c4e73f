package app.dispatch;

/**
 * Identifies which camera settings a set of cameras was opened with, so that sets opened with other
 * settings are told apart.
 */
public final class CompatibilityId {
    public final String value;

    public CompatibilityId(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompatibilityId && ((CompatibilityId) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
