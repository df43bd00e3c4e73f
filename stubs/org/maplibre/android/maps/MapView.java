// Stand-in for MapLibre's MapView (its renderer is native code for Android alone): a plain view that
// owns a MapLibreMap with real camera and style state, and draws nothing. The map is made on the main
// looper after onCreate; getMapAsync callbacks come after that, and none after onDestroy.
package org.maplibre.android.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    public interface OnDidFailLoadingMapListener {
        void onDidFailLoadingMap(String errorMessage);
    }

    public interface OnStyleImageMissingListener {
        void onStyleImageMissing(String id);
    }

    final Handler main = new Handler(Looper.getMainLooper());
    private final MapLibreMapOptions options;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final List<OnDidFailLoadingMapListener> failListeners = new ArrayList<>();
    private final List<OnStyleImageMissingListener> imageMissingListeners = new ArrayList<>();
    private MapLibreMap map;
    private boolean created;
    private boolean destroyed;
    private int maximumFps = -1;

    public MapView(Context context, MapLibreMapOptions options) {
        super(context);
        this.options = options;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (created) {
            return;
        }
        created = true;
        main.post(() -> {
            if (destroyed || map != null) {
                return;
            }
            map = new MapLibreMap(this, options);
            List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
            waiting.clear();
            for (OnMapReadyCallback callback : ready) {
                callback.onMapReady(map);
            }
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (destroyed) {
            return;
        }
        if (map == null) {
            waiting.add(callback);
            return;
        }
        MapLibreMap ready = map;
        main.post(() -> {
            if (!destroyed) {
                callback.onMapReady(ready);
            }
        });
    }

    /**
     * The lifecycle calls from onStart to onStop are empty here, while MapLibre's MapView starts,
     * resumes, pauses and stops its renderer in them.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        waiting.clear();
        if (map != null) {
            map.onDestroy();
        }
    }

    public void setMaximumFps(int maximumFps) {
        // Only stored here, as nothing renders; in MapLibre this caps the frame rate of the map's
        // renderer.
        this.maximumFps = maximumFps;
    }

    public void addOnDidFailLoadingMapListener(OnDidFailLoadingMapListener listener) {
        failListeners.add(listener);
    }

    public void removeOnDidFailLoadingMapListener(OnDidFailLoadingMapListener listener) {
        failListeners.remove(listener);
    }

    /**
     * These listeners are kept but never called in this stub, as nothing is drawn; MapLibre calls
     * them when a layer needs an image the style lacks.
     */
    public void addOnStyleImageMissingListener(OnStyleImageMissingListener listener) {
        imageMissingListeners.add(listener);
    }

    public void removeOnStyleImageMissingListener(OnStyleImageMissingListener listener) {
        imageMissingListeners.remove(listener);
    }

    void didFailLoadingMap(String message) {
        for (OnDidFailLoadingMapListener listener : new ArrayList<>(failListeners)) {
            listener.onDidFailLoadingMap(message);
        }
    }

    float pixelRatio() {
        return options.pixelRatio > 0 ? options.pixelRatio : getResources().getDisplayMetrics().density;
    }
}
