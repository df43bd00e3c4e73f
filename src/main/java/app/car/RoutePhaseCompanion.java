package app.car;

/** The companion object of {@link RoutePhase}. */
public final class RoutePhaseCompanion {
}
