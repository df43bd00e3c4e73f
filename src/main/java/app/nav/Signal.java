package app.nav;

/** A lost GPS signal came back: the fix handler sends "gpsRestored" once for it. */
public final class Signal {
    public static final Signal INSTANCE = new Signal();

    private Signal() {
    }

    @Override
    public String toString() {
        return "Signal";
    }
}
