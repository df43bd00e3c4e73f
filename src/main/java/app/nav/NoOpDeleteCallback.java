package app.nav;

import org.maplibre.android.offline.OfflineRegion;

/** A region delete whose outcome nobody waits for. */
public final class NoOpDeleteCallback implements OfflineRegion.OfflineRegionDeleteCallback {
    @Override
    public void onDelete() {
    }

    @Override
    public void onError(String error) {
    }
}
