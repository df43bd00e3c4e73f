package app.nav;

import java.util.LinkedHashSet;

/**
 * What the browse map remembers across marker updates: the marker kinds it has already reported as
 * unknown, so each one is logged once.
 */
public final class RouteGeometryCache {
    /** The variant the view asks for; the browse map makes it with 0. */
    public final int kind;
    public final LinkedHashSet<String> seenKinds = new LinkedHashSet<>();

    public RouteGeometryCache(int kind) {
        this.kind = kind;
    }
}
