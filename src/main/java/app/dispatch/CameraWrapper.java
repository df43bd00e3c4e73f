/*
 * Camera control wrapper that overrides zoomBy, animateTo, animateZoomTo and animateEnabled to
 * call its own camera field. Every other CameraControl call still goes through ForwardingCamera's
 * delegate.
 */
package app.dispatch;

import camera.CameraUpdate;
import fixes.AcceptedFix;

public final class CameraWrapper extends ForwardingCamera {
    /**
     * Set to the same object the superclass stores as delegate, so the overrides reach the same
     * camera as the inherited calls.
     */
    public final CameraControl camera;

    public CameraWrapper(CameraControl cameraControl) {
        super(cameraControl);
        this.camera = cameraControl;
    }

    @Override
    public final AcceptedFix zoomBy(float f) {
        return this.camera.zoomBy(f);
    }

    @Override
    public final AcceptedFix animateTo(CameraUpdate update) {
        return this.camera.animateTo(update);
    }

    @Override
    public final AcceptedFix animateZoomTo(float f) {
        return this.camera.animateZoomTo(f);
    }

    @Override
    public final AcceptedFix animateEnabled(boolean z) {
        return this.camera.animateEnabled(z);
    }


}
