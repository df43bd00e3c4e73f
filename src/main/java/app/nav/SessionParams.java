package app.nav;

/** A navigation start request: the route, its options and the notification's title and text. */
public final class SessionParams {
    public final byte[] osrmBytes;
    public final int routeVersion;
    public final NavSessionOptions options;
    public final String notificationTitle;
    public final String notificationText;

    public SessionParams(byte[] osrmBytes, int routeVersion, NavSessionOptions options,
                         String notificationTitle, String notificationText) {
        this.osrmBytes = osrmBytes;
        this.routeVersion = routeVersion;
        this.options = options;
        this.notificationTitle = notificationTitle;
        this.notificationText = notificationText;
    }
}
