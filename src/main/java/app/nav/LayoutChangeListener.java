package app.nav;

import android.view.View;

/**
 * Runs the camera work that waits for the browse map to have a size: the initial overview, and a
 * route fit asked for before the view was measured.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final BrowseMapView owner;

    public LayoutChangeListener(BrowseMapView owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A layout that keeps the size changes nothing for the camera.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        BrowseMapView view = this.owner;
        if (view._disposed) {
            return;
        }
        view.fitInitialBounds();
        if (view.routesPending) {
            view.fitRoutes();
        }
    }
}
