package app.nav;

import java.util.LinkedHashSet;
import java.util.Set;

/** The restriction alerts already shown on the car screen, by id, so each is shown only once. */
public final class TripLock {
    public final Set seenAlerts;

    /** defaults is the Kotlin default-argument mask: seenAlerts starts empty. */
    public TripLock(int defaults) {
        this.seenAlerts = new LinkedHashSet();
    }
}
