package uniffi.ferrostar;

/**
 * Told of each navigation event of a session. A Java implementation crosses to the core as an odd
 * handle in FfiConverterTypeNavigationObserver's map; NavigationObserverImpl wraps one kept in the
 * core.
 */
public interface NavigationObserver {
    void onGetInitialState(NavState state);

    void onUserLocationUpdate(UserLocation location, NavState state);

    void onAdvanceToNextStep(NavState state);

    void onRouteAvailable(Route route);
}
