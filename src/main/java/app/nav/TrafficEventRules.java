package app.nav;

import java.util.Set;

import S3.l_2;

public abstract class TrafficEventRules {
    public static final Set KINDS = l_2.t(new String[]{"closure", "roadworks", "jam", "accident", "hazard", "weather", "other"});
    public static final Set SEVERITIES = l_2.t(new String[]{"low", "medium", "high"});

    // Closures always block; other events block when flagged, except jams.
    public static boolean isBlocking(TrafficEvent event) {
        String kind = event.kind;
        // A closure blocks whatever its flag says; a jam never blocks, even when flagged.
        return kind.equals("closure") || event.blocked && !kind.equals("jam");
    }
}
