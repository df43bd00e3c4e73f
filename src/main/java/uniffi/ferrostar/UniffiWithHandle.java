package uniffi.ferrostar;

/**
 * Marker argument for the object constructors that wrap an existing handle.
 */
public final class UniffiWithHandle {
    public static final UniffiWithHandle INSTANCE = new UniffiWithHandle();

    private UniffiWithHandle() {
    }
}
