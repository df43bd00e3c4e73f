package app.nav;

/**
 * Why guidance has no usable position: what keeps location from the app (permission, reduced
 * accuracy, location services off), or what the GPS watchdog found (no first fix yet, fixes
 * stopped). wireName is the reason as sent to Dart in "gpsLost".
 */
public enum GpsLossReason {
    LOCATION_DENIED("location_denied"),
    REDUCED_ACCURACY("reduced_accuracy"),
    LOCATION_SERVICES_OFF("location_services_off"),
    WAITING_FOR_FIRST_FIX("waiting_for_first_fix"),
    SIGNAL_LOST("signal_lost");

    public final String wireName;

    GpsLossReason(String wireName) {
        this.wireName = wireName;
    }
}
