package app.zoom;

import android.graphics.Rect;

import app.camerapipe.RequestControl;

import kotlinx.coroutines.Deferred;

/**
 * Zoom of a camera: the ratios it allows, the crop region a ratio gives, and setting or resetting
 * the ratio through a request control.
 */
public interface ZoomControl {
    float getMinZoom();

    float getMaxZoom();

    Deferred setZoomRatio(float ratio, RequestControl requestControl);

    Rect getCropRegion();

    Deferred resetZoom(RequestControl requestControl);
}
