package app.nav;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The route model that the phone's and the car's route maps draw: the route, how far along it the
 * puck is, and the puck itself. Each position sent to it moves the puck and tells every listening
 * map the new route lines and puck.
 */
public final class CarApi {
    /** The route being followed, or null. */
    public RouteGeometry route;
    /** Geometry indices step through shapeIndex (both inclusive) are the part not yet travelled. */
    public int step;
    public int shapeIndex;
    /** Metres travelled along the route at the last position. */
    public double lastCoveredMeters;
    /** The puck at the last position, or null before the first. */
    public NavPuck navPuck;
    /** The last puck position that was accepted; maps split the route there while GPS updates are held back. */
    public GeoPoint lastAcceptedPuckPosition;
    public boolean gpsPrunedDuringTap;
    /** The maps drawing this model. */
    public final List listeners = new CopyOnWriteArrayList();
    /** The insets in dp that the maps keep clear. */
    public Insets padding = Insets.ZERO;
    /** Told when a map starts or stops following the puck. */
    public PluginCallback trackingListener;

    /**
     * Moves the puck: to the route-snapped point when snapToRoute is set, else to the raw one,
     * heading along the snapped bearing when there is one. Then every map gets the new lines and puck.
     */
    public final void sendPosition(GeoPoint snapped, Double snappedHeading, Double rawHeading, Double speed,
            Double nextManeuverDistance, double distanceTraveled, boolean snapToRoute, GeoPoint raw,
            boolean highlightManeuver) {
        GeoPoint position = snapToRoute ? snapped : raw;
        NavPuck previous = navPuck;
        Double heading = snappedHeading != null ? snappedHeading : rawHeading;
        double bearing = heading != null ? heading : (previous != null ? previous.bearing : 0.0d);
        NavPuck puck = new NavPuck(position, bearing, speed != null ? speed : 0.0d, nextManeuverDistance, highlightManeuver);
        synchronized (this) {
            navPuck = puck;
            lastAcceptedPuckPosition = position;
            lastCoveredMeters = distanceTraveled;
            RouteGeometry geometry = route;
            if (geometry != null) {
                shapeIndex = geometry.points.size() - 1;
                step = Math.max(0, Math.min(geometry.searchIndices(distanceTraveled), shapeIndex));
            }
        }
        RouteLines lines = getRoute();
        for (Object listener : listeners) {
            ((RouteModelListener) listener).setRouteState(lines, puck, true);
        }
    }

    /**
     * Takes a new route, or none (null), with nothing of it travelled yet; every map gets its lines
     * and keeps the puck.
     */
    public final void setRoute(RouteGeometry geometry) {
        synchronized (this) {
            route = geometry;
            step = 0;
            shapeIndex = geometry == null ? 0 : geometry.points.size() - 1;
            lastCoveredMeters = 0.0d;
        }
        RouteLines lines = getRoute();
        for (Object listener : listeners) {
            ((RouteModelListener) listener).setRouteState(lines, navPuck, false);
        }
    }

    /** Sets the insets in dp that the maps keep clear, and tells every map. */
    public final void setPadding(Insets insets) {
        padding = insets;
        for (Object listener : listeners) {
            ((RouteModelListener) listener).onPaddingChanged(insets);
        }
    }

    /**
     * The travelled and remaining lines, split at the puck. Without a route both are empty.
     */
    public final synchronized RouteLines getRoute() {
        RouteGeometry geometry = route;
        if (geometry == null || geometry.geometry.size() < 2) {
            return RouteLines.EMPTY;
        }
        List positions = geometry.geometry;
        int end = Math.min(shapeIndex, positions.size() - 1);
        int from = Math.min(step, end);
        String split = navPuck != null ? NavSupportKt.coordinateOf(navPuck.position) : null;
        String travelled = NavSupportKt.lineStringFeature(positions.subList(0, from + 1), null, split, Collections.emptyMap());
        String remaining = NavSupportKt.lineStringFeature(positions.subList(from + 1, end + 1), split, null, Collections.emptyMap());
        return new RouteLines(NavSupportKt.keyframeDocument(Collections.singletonList(travelled)),
                NavSupportKt.keyframeDocument(Collections.singletonList(remaining)));
    }

    /** The bounds of the part not yet travelled, or null without a route. */
    public final synchronized GeoBounds routeBounds() {
        RouteGeometry geometry = route;
        if (geometry == null || geometry.points.isEmpty()) {
            return null;
        }
        List points = geometry.points;
        int end = Math.min(shapeIndex, points.size() - 1);
        List remaining = new ArrayList(points.subList(Math.min(step, end), end + 1));
        if (navPuck != null) {
            remaining.add(navPuck.position);
        }
        double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (Object item : remaining) {
            GeoPoint point = (GeoPoint) item;
            minLat = Math.min(minLat, point.lat);
            maxLat = Math.max(maxLat, point.lat);
            minLng = Math.min(minLng, point.lng);
            maxLng = Math.max(maxLng, point.lng);
        }
        return new GeoBounds(minLat, minLng, maxLat, maxLng);
    }
}
