package app.nav;

import org.maplibre.android.offline.OfflineRegion;

/** A route corridor's offline region, as created for one download request. */
public final class OfflinePack {
    public final OfflineRegion region;

    public OfflinePack(OfflineRegion region) {
        this.region = region;
    }
}
