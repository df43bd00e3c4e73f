package app.nav;

/**
 * Shared stateless instance whose a() always returns null.
 */
public final class NullProvider implements f4.a_2 {
    public static final NullProvider INSTANCE = new NullProvider();

    @Override
    public final Object a() {
        return null;
    }
}
