package app.nav;

/**
 * A view listed in the route model's listeners. It takes the model's padding and route state when
 * it registers, and again whenever they change.
 */
public interface RouteModelListener {
    /** The route lines (null keeps the previous ones) and the puck (null clears it). */
    void setRouteState(RouteLines state, NavPuck progress, boolean animate);

    /** The insets in dp that the view keeps clear. */
    void onPaddingChanged(Insets insets);
}
