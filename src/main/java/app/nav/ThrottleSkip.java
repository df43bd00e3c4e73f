package app.nav;

/** A throttled notice that repeats the last one sent and is dropped. */
public final class ThrottleSkip {
    public static final ThrottleSkip INSTANCE = new ThrottleSkip();

    private ThrottleSkip() {
    }

    @Override
    public String toString() {
        return "Skip";
    }
}
