package app.size;

/**
 * The default size rules of the use cases.
 */
public final class ResolutionDefaults {
    /** Takes the closest size above the requested one, else the closest below. */
    public static final int FILTER = 1;

    private ResolutionDefaults() {
    }
}
