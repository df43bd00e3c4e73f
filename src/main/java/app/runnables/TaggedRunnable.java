package app.runnables;

import app.core.CameraTaskSupplier;
import app.nav.NavPuck;
import app.nav.RouteMapView;

/**
 * A posted task, picked by kind: 27 runs a CameraTaskSupplier (the corridor download's debounce);
 * 29 is a route map's deferred near-route refresh, drawn from the map's last puck.
 */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaggedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 27) {
            ((CameraTaskSupplier) target).invoke();
            return;
        }
        RouteMapView view = (RouteMapView) target;
        NavPuck last = view.lastProgress;
        if (last != null && !view.isDisposed) {
            view.updateNearRoute(last.position, last.bearing);
        }
    }
}
