/*
 * Relays session output to the plug-in: message maps go to its dispatcher, and positions and
 * routes go to its route model.
 */
package app.nav;

import com.dradevo.nav.RenvaLixPlugin;

import java.util.Map;

public final class PluginMessageForwarder implements MessageSink, MessageListener {
    public final RenvaLixPlugin plugin;

    public PluginMessageForwarder(RenvaLixPlugin plugin) {
        this.plugin = plugin;
    }

    public void dispatch(Map message) {
        RenvaLixPlugin.dispatchMessage(this.plugin, message);
    }

    /** Moves the puck of the plug-in's route model, which every route map draws. */
    public void onPosition(GeoPoint snapped, Double snappedHeading, Double rawHeading, Double speed,
            Double nextManeuverDistance, double distanceTraveled, boolean snapToRoute, GeoPoint raw,
            boolean highlightManeuver) {
        this.plugin.routeModel.sendPosition(snapped, snappedHeading, rawHeading, speed, nextManeuverDistance,
                distanceTraveled, snapToRoute, raw, highlightManeuver);
    }

    /** Gives the plug-in's route model the session's route, on the main thread. */
    @Override
    public void onRoute(RoutePolyline line) {
        // A null line reaches setRoute as null geometry. Otherwise the geometry is built on the
        // calling thread before any hand-off.
        RouteGeometry geometry = line == null ? null : new RouteGeometry(line);
        // On the main thread the route is set before onRoute returns. From any other thread it is
        // posted through plugin.main and set later.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            this.plugin.routeModel.setRoute(geometry);
        } else {
            this.plugin.main.post(() -> this.plugin.routeModel.setRoute(geometry));
        }
    }
}
