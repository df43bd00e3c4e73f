/*
 * Holds the accepted kind and severity names for traffic events and the rule that decides whether
 * an event counts as blocking.
 */
package app.nav;

import java.util.Set;

import kotlin.collections.ArraysKt;

public abstract class TrafficEventRules {
    public static final Set KINDS = ArraysKt.toSet(new String[]{"closure", "roadworks", "jam", "accident", "hazard", "weather", "other"});
    public static final Set SEVERITIES = ArraysKt.toSet(new String[]{"low", "medium", "high"});

    // Closures always block; other events block when flagged, except jams.
    public static boolean isBlocking(TrafficEvent event) {
        String kind = event.kind;
        // Examples: jam with blocked true gives false, accident with blocked true gives true, and
        // closure with blocked false gives true.
        return kind.equals("closure") || event.blocked && !kind.equals("jam");
    }
}
