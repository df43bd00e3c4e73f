package app.nav.factory;

/** A value that ProviderFactory hands out for its kinds 0 and 2, told apart by kind. */
public final class ProvidedValue {
    public final int kind;

    public ProvidedValue(int kind) {
        this.kind = kind;
    }
}
