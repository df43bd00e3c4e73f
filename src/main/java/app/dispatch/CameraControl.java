package app.dispatch;

import camera.CameraUpdate;
import fixes.AcceptedFix;
import geometry.Alternative;

/**
 * The controls of an open camera (zoom, focus and metering, torch, capture mode), as the forwarding
 * wrappers pass them on.
 */
public interface CameraControl {
    void setSource(Response response);

    void close();

    Place getState();

    AcceptedFix zoomBy(float ratio);

    void setState(Place place);

    AcceptedFix animateTo(CameraUpdate update);

    void reset();

    AcceptedFix animateZoomTo(float linearZoom);

    void setMode(int mode);

    void setListener(Alternative alternative);

    AcceptedFix animateEnabled(boolean enabled);
}
