package app.engine;

import java.util.List;

import uniffi.ferrostar.TripState;

/**
 * The navigation state the engine publishes: the trip state, the geometry of the route it was
 * computed on, and whether a new route is being calculated.
 */
public final class TripSnapshot {
    public final TripState tripState;
    public final List routeGeometry;
    public final boolean calculatingNewRoute;

    public TripSnapshot(TripState tripState, List routeGeometry, boolean calculatingNewRoute) {
        this.tripState = tripState;
        this.routeGeometry = routeGeometry;
        this.calculatingNewRoute = calculatingNewRoute;
    }
}
