// Stand-in for MapLibre's MapLibreMap: the camera (moved, eased and fitted by Web Mercator math, with
// its listeners told on the main looper), the style loaded from the URL or JSON it is given, and the
// map's UI settings. Nothing is drawn.
package org.maplibre.android.maps;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.storage.FileSource;

public final class MapLibreMap {
    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 2;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }

    static final double MAX_ZOOM = 25.5;
    static final double MAX_TILT = 60.0;

    final float pixelRatio;
    private final MapView view;
    private final UiSettings uiSettings;
    private final Projection projection = new Projection(this);
    private final List<OnCameraMoveStartedListener> moveStartedListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> longClickListeners = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0, new double[4]);
    private Style style;
    private int styleRequest;
    private Runnable animationEnd;
    private CancelableCallback animationCallback;
    private boolean destroyed;

    MapLibreMap(MapView view, MapLibreMapOptions options) {
        this.view = view;
        this.pixelRatio = view.pixelRatio();
        this.uiSettings = new UiSettings(options);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    public void moveCamera(CameraUpdate update, CancelableCallback callback) {
        apply(update.getCameraPosition(this), OnCameraMoveStartedListener.REASON_API_ANIMATION, 0, callback);
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        easeCamera(update, durationMs, null);
    }

    /** Moves to the update's position once durationMs has passed; a later camera change cancels it. */
    public void easeCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) {
            throw new IllegalArgumentException("Null duration passed into easeCamera");
        }
        apply(update.getCameraPosition(this), OnCameraMoveStartedListener.REASON_API_ANIMATION, durationMs, callback);
    }

    /** As the three-argument easeCamera; the easing curve (easingInterpolator) is not drawn here. */
    public void easeCamera(CameraUpdate update, int durationMs, boolean easingInterpolator, CancelableCallback callback) {
        easeCamera(update, durationMs, callback);
    }

    /** Shifts the content by (x, y) pixels, so the point that was there minus the offset becomes the centre. */
    public void scrollBy(float x, float y) {
        PointF center = projection.focalPoint(camera);
        LatLng target = projection.fromScreenLocation(new PointF(center.x - x, center.y - y));
        apply(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing, camera.padding),
                OnCameraMoveStartedListener.REASON_API_ANIMATION, 0, null);
    }

    /** The camera that shows bounds within the view less padding (left, top, right, bottom pixels). */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding, double bearing, double tilt) {
        // Bearing and tilt are only passed into the result here, while MapLibre fits the bounds as
        // rotated by the bearing, so a rotated fit can get a different zoom and centre there.
        double west = Projection.mercatorX(bounds.getLonWest());
        double east = Projection.mercatorX(bounds.getLonEast());
        if (east < west) {
            east += 1;
        }
        double north = Projection.mercatorY(bounds.getLatNorth());
        double south = Projection.mercatorY(bounds.getLatSouth());
        double width = widthPixels() - padding[0] - padding[2];
        double height = heightPixels() - padding[1] - padding[3];
        double scale = Math.min(width / ((east - west) * 512 * pixelRatio), height / ((south - north) * 512 * pixelRatio));
        double zoom = Math.log(scale) / Math.log(2);
        LatLng center = new LatLng(Projection.latitude((north + south) / 2), Projection.wrap(((west + east) / 2) * 360 - 180));
        return new CameraPosition(center, Double.isNaN(zoom) ? 0 : zoom, tilt, bearing,
                new double[] {padding[0], padding[1], padding[2], padding[3]});
    }

    public Style getStyle() {
        return style;
    }

    /**
     * Loads the builder's style (its JSON, or the resource at its URI) away from the main thread and
     * hands it to the callback on the main looper; a failure goes to the view's failure listeners. A
     * newer setStyle supersedes one still loading, and the style it replaces stops being loaded.
     */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        int request = ++styleRequest;
        if (style != null) {
            style.clear();
        }
        Style pending = new Style();
        style = pending;
        FileSource.EXECUTOR.execute(() -> {
            String json = builder.getJson();
            String error = null;
            try {
                if (json == null) {
                    json = new String(FileSource.getInstance(view.getContext()).read(builder.getUri()).data, "UTF-8");
                }
                pending.parse(json);
            } catch (Exception e) {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            String failure = error;
            view.main.post(() -> {
                if (destroyed || request != styleRequest) {
                    return;
                }
                if (failure != null) {
                    view.didFailLoadingMap(failure);
                    return;
                }
                pending.loaded();
                if (callback != null) {
                    callback.onStyleLoaded(pending);
                }
            });
        });
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
    }

    public void removeOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.remove(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    public void removeOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.remove(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.remove(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.remove(listener);
    }

    float widthPixels() {
        return view.getWidth();
    }

    float heightPixels() {
        return view.getHeight();
    }

    void onDestroy() {
        destroyed = true;
        cancelAnimation();
        if (style != null) {
            style.clear();
        }
    }

    private void apply(CameraPosition position, int reason, int durationMs, CancelableCallback callback) {
        cancelAnimation();
        CameraPosition next = constrain(position);
        for (OnCameraMoveStartedListener listener : new ArrayList<>(moveStartedListeners)) {
            listener.onCameraMoveStarted(reason);
        }
        Runnable end = () -> {
            animationEnd = null;
            animationCallback = null;
            camera = next;
            for (OnCameraMoveListener listener : new ArrayList<>(moveListeners)) {
                listener.onCameraMove();
            }
            for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) {
                listener.onCameraIdle();
            }
            if (callback != null) {
                callback.onFinish();
            }
        };
        if (durationMs <= 0) {
            end.run();
            return;
        }
        // MapLibre moves the camera frame by frame and calls onCameraMove at each step; here
        // getCameraPosition keeps the old position until this delayed run jumps to the new one,
        // with one onCameraMove.
        animationEnd = end;
        animationCallback = callback;
        view.main.postDelayed(end, durationMs);
    }

    private void cancelAnimation() {
        if (animationEnd == null) {
            return;
        }
        view.main.removeCallbacks(animationEnd);
        CancelableCallback cancelled = animationCallback;
        animationEnd = null;
        animationCallback = null;
        if (cancelled != null) {
            cancelled.onCancel();
        }
    }

    private static CameraPosition constrain(CameraPosition position) {
        LatLng target = new LatLng(
                Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, position.target.getLatitude())),
                Projection.wrap(position.target.getLongitude()));
        double bearing = ((position.bearing % 360) + 360) % 360;
        return new CameraPosition(target, Math.max(0, Math.min(MAX_ZOOM, position.zoom)),
                Math.max(0, Math.min(MAX_TILT, position.tilt)), bearing,
                position.padding != null ? position.padding.clone() : new double[4]);
    }
}
