package app.provider;

/**
 * Keeps the object that a lazily computed value is read from.
 */
public final class ProviderHolder {
    public final Object source;

    public ProviderHolder(Object source) {
        this.source = source;
    }
}
