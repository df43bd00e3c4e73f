/*
 * Bundles a route with its polyline, steps, alerts and a length, and converts distance travelled
 * along the route into distance remaining on the polyline.
 */
package app.nav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import uniffi.ferrostar.Route;

public final class RouteProgress {
    public final List alerts;
    public final double routeLength;
    public final Route route;
    public final RoutePolyline speedProfile;
    public final ArrayList steps;

    public RouteProgress(Route route2, RoutePolyline routePolyline, ArrayList arrayList, List list, double d) {
        this.route = route2;
        this.speedProfile = routePolyline;
        this.steps = arrayList;
        this.alerts = list;
        this.routeLength = d;
    }

    /**
     * Each step's endM, in step order.
     */
    public final ArrayList getStepEndDistances() {
        ArrayList arrayList = this.steps;
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(Double.valueOf(((RouteStep2) it.next()).endM));
        }
        return arrayList2;
    }

    /**
     * Remaining route distance, clamped at 0, is rescaled to the polyline's length and capped
     * there; when the route or polyline length is not positive it is returned unscaled. With a
     * 1000 m route, a 1200 m polyline and 250 m travelled, the result is 750 * 1200 / 1000 = 900.
     */
    public final double remainingDistance(double traveledMeters) {
        double distance = this.route.getDistance();
        double max = Math.max(distance - traveledMeters, 0.0d);
        return (distance <= 0.0d || this.speedProfile.totalLength() <= 0.0d) ? max : Math.min((max * this.speedProfile.totalLength()) / distance, this.speedProfile.totalLength());
    }
}
