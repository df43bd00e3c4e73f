package app.nav;

import java.util.Locale;

/**
 * Where a position came from: the device's location providers, the route simulator, or dead
 * reckoning along the route while fixes are missing.
 */
public enum EncodedEvent {
    GPS,
    SIMULATED,
    DEAD_RECKONING;

    /** The source as sent to Dart in "fixSource". */
    public String wireName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
