package app.nav;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * What a route map serves. The phone's map (STANDARD) sizes its padding to the view and reports
 * follow mode to the route model's listener. A car screen's map uses its padding as given and
 * reports follow mode to trackingCallback; styleCallback gets each loaded style and the theme.
 */
public final class RouteRole {
    /** The phone's route map. */
    public static final RouteRole STANDARD = new RouteRole(false, null, null);

    public final boolean isCarScreen;
    /** Called with the loaded Style and a Boolean dark flag, or null. */
    public final Function2 styleCallback;
    /** Called with a Boolean: whether the camera follows the puck, or null. */
    public final Function1 trackingCallback;

    public RouteRole(boolean isCarScreen, Function2 styleCallback, Function1 trackingCallback) {
        this.isCarScreen = isCarScreen;
        this.styleCallback = styleCallback;
        this.trackingCallback = trackingCallback;
    }
}
