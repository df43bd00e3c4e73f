package app.offline;

/**
 * A guidance session's hold on the route-corridor downloader (a CorridorRegions) that it shares
 * with the sessions before and after it. The downloader's own owner field names the session that
 * may move it on or tear it down.
 */
public final class OfflineSession {
    public final Object owner;

    public OfflineSession(Object owner) {
        this.owner = owner;
    }
}
