/*
 * Groups the route, map and listener objects fixed at construction with a locator that is assigned
 * later and stays null until then.
 */
package app.nav;

import app.core.ActionDispatcher;
import app.nav.LocationProvider;

public final class NavComponents {

    public final DelayedPoster route;

    public final ActionDispatcher map;

    public final PluginSupplier listener;

    public LocationProvider locator;

    public NavComponents(DelayedPoster route, ActionDispatcher map, PluginSupplier listener) {
        this.route = route;
        this.map = map;
        this.listener = listener;
    }

}
