package app.nav;

/** A throttled notice that goes out now. */
public final class ThrottleEmit {
    public static final ThrottleEmit INSTANCE = new ThrottleEmit();

    private ThrottleEmit() {
    }

    @Override
    public String toString() {
        return "Emit";
    }
}
