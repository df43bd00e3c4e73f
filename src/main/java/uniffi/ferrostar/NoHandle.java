package uniffi.ferrostar;

/**
 * Marker argument for the object constructors that make an instance with no native object
 * behind it (for subclassing and mocking); such an instance holds handle 0.
 */
public final class NoHandle {
    public static final NoHandle INSTANCE = new NoHandle();

    private NoHandle() {
    }
}
