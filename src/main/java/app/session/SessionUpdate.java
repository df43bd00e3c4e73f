package app.session;

/**
 * A route replacement asked for by Dart: the request id, which becomes the new route's
 * generation, the OSRM response of the route, and the voice settings that come with it (a voice
 * pack when hasSession is set, and the clips by instruction text).
 */
public final class SessionUpdate {
    public final int requestId;
    public final byte[] osrmBytes;
    public final boolean hasSession;
    public final Object sessionId;
    public final Object params;

    public SessionUpdate(int requestId, byte[] osrmBytes, boolean hasSession, Object sessionId, Object params) {
        this.requestId = requestId;
        this.osrmBytes = osrmBytes;
        this.hasSession = hasSession;
        this.sessionId = sessionId;
        this.params = params;
    }
}
