// Stand-in for the Car App Library's NavigationManagerCallback (the library is not served): what the car
// host asks of a navigation app that is guiding.
package androidx.car.app.navigation;

public interface NavigationManagerCallback {
    /** The host (or the driver from another app) stops the guidance. */
    default void onStopNavigation() {}

    /** The host asks the app to simulate driving the route. */
    default void onAutoDriveEnabled() {}
}
