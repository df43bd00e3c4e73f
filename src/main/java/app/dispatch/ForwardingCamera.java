/*
 * Base CameraControl that passes each call unchanged to the camera given at construction. Source,
 * state, listener, mode, reset and close are final and always forward. zoomBy, animateTo,
 * animateZoomTo and animateEnabled stay overridable so that a subclass such as CameraWrapper can
 * redirect them.
 */
package app.dispatch;

import camera.CameraUpdate;
import fixes.AcceptedFix;
import geometry.Alternative;

public abstract class ForwardingCamera implements CameraControl {

    /**
     * Receives every forwarded call; if it is null, each call fails with NullPointerException.
     */
    public final CameraControl delegate;

    public ForwardingCamera(CameraControl cameraControl) {
        this.delegate = cameraControl;
    }

    @Override // CameraControl
    public final void setSource(Response response) {
        this.delegate.setSource(response);
    }

    @Override // CameraControl
    public final void close() {
        this.delegate.close();
    }

    @Override // CameraControl
    public final Place getState() {
        return this.delegate.getState();
    }

    /**
     * Overridable; by default it returns the delegate's result unchanged.
     */
    @Override // CameraControl
    public AcceptedFix zoomBy(float f) {
        return this.delegate.zoomBy(f);
    }

    @Override // CameraControl
    public final void setState(Place place) {
        this.delegate.setState(place);
    }

    @Override // CameraControl
    public AcceptedFix animateTo(CameraUpdate update) {
        return this.delegate.animateTo(update);
    }

    @Override // CameraControl
    public final void reset() {
        this.delegate.reset();
    }

    @Override // CameraControl
    public AcceptedFix animateZoomTo(float f) {
        return this.delegate.animateZoomTo(f);
    }

    @Override // CameraControl
    public final void setMode(int i) {
        this.delegate.setMode(i);
    }

    @Override // CameraControl
    public final void setListener(Alternative alternative) {
        this.delegate.setListener(alternative);
    }

    @Override // CameraControl
    public AcceptedFix animateEnabled(boolean z) {
        return this.delegate.animateEnabled(z);
    }
}
