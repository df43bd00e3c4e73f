/*
 * Completion callback for a map camera animation. Finishing and cancelling take the same path: the
 * owner's animating flag is cleared and the last stored progress is replayed through
 * updateNearRoute. This happens only while no newer animation is tagged and the view is not
 * disposed.
 */
package app.nav;

import org.maplibre.android.maps.MapLibreMap;

public final class CameraCallback implements MapLibreMap.CancelableCallback {
    public final int generation;
    public final RouteMapView owner;

    public CameraCallback(int generation, RouteMapView owner) {
        this.generation = generation;
        this.owner = owner;
    }

    // Once the latest camera animation ends, applies the last known progress.
    public final void applyPending() {
        int currentId;
        currentId = this.owner.cameraAnimationId;
        // A mismatch means the owner's cameraAnimationId was set for another animation since this
        // one started, so returning here leaves that animation's isAnimating flag alone.
        if (this.generation != currentId || this.owner.isDisposed) {
            return;
        }
        this.owner.isAnimating = false;
        NavPuck navPuck = this.owner.lastProgress;
        // lastProgress stays null until some progress has been stored, and then there is nothing
        // to replay.
        if (navPuck != null) {
            this.owner.updateNearRoute(navPuck.position, navPuck.bearing);
        }
    }

    @Override // org.maplibre.android.maps.MapLibreMap.CancelableCallback
    public final void onCancel() {
        applyPending();
    }

    @Override // org.maplibre.android.maps.MapLibreMap.CancelableCallback
    public final void onFinish() {
        applyPending();
    }
}
