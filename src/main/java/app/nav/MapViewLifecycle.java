/*
 * Drives a MapLibre MapView through create, start, resume, pause, stop and destroy. It follows a
 * host Lifecycle it observes, or, when none is given, starts and resumes at once in the
 * constructor. The started, resumed and destroyed flags make each MapView transition happen once
 * and keep pause before stop before destroy, whichever events arrive. onResume and onPause fire
 * right after the matching MapView call, and onDestroy fires just before MapView.onDestroy.
 */
package app.nav;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.maplibre.android.maps.MapView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MapViewLifecycle implements LifecycleEventObserver {
    /**
     * Set by start and cleared by stop or destroy, so onStart is not called twice in a row.
     */
    public boolean started;
    public boolean destroyed;
    public final MapView mapView;
    public final Lifecycle lifecycle;
    public final Function0 onResume;
    public final Function0 onPause;
    public final FunctionReferenceImpl onDestroy;
    /**
     * True between onResume and onPause; each pause path checks it, so onPause never runs twice.
     */
    public boolean resumed;

    public MapViewLifecycle(MapView mapView, Lifecycle lifecycle, Function0 onResume, Function0 onPause, Function0 onDestroy) {
        this.mapView = mapView;
        this.lifecycle = lifecycle;
        this.onResume = onResume;
        this.onPause = onPause;
        // The cast requires the destroy callback to be a FunctionReferenceImpl; any other
        // Function0 throws ClassCastException here.
        this.onDestroy = (FunctionReferenceImpl) onDestroy;
        // Called once, before any observer is added, with no saved state.
        mapView.onCreate(null);
        if (lifecycle != null) {
            lifecycle.addObserver(this);
            return;
        }
        // Without a lifecycle the map is started and resumed at once.
        start();
        // The start above has already set started, so the start below returns at once and only the
        // resume steps take effect.
        if (this.destroyed || this.resumed) {
            return;
        }
        start();
        this.resumed = true;
        mapView.onResume();
        onResume.invoke();
    }

    public final void destroy() {
        if (this.destroyed) {
            return;
        }
        Lifecycle lifecycle = this.lifecycle;
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
        MapView mapView = this.mapView;
        if (this.resumed) {
            this.resumed = false;
            mapView.onPause();
            this.onPause.invoke();
        }
        if (this.started) {
            this.started = false;
            mapView.onStop();
        }
        // The flag is set before the callbacks run, so a destroy reached again from onDestroy
        // returns at the top.
        this.destroyed = true;
        ((Function0) this.onDestroy).invoke();
        mapView.onDestroy();
    }

    public final void start() {
        if (this.destroyed || this.started) {
            return;
        }
        this.started = true;
        this.mapView.onStart();
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // ON_CREATE and ON_ANY map to 0 and match no case.
        switch (LifecycleSwitchMap.$SwitchMap$androidx$lifecycle$Lifecycle$Event[event.ordinal()]) {
            case 1:
                start();
                break;
            case 2:
                MapView mapView = this.mapView;
                if (!this.destroyed && !this.resumed) {
                    start();
                    this.resumed = true;
                    mapView.onResume();
                    this.onResume.invoke();
                }
                break;
            case 3:
                if (this.resumed) {
                    this.resumed = false;
                    this.mapView.onPause();
                    this.onPause.invoke();
                }
                break;
            case 4:
                // A stop while still resumed pauses first, keeping pause before stop even if
                // ON_PAUSE never came.
                MapView mapView2 = this.mapView;
                if (this.resumed) {
                    this.resumed = false;
                    mapView2.onPause();
                    this.onPause.invoke();
                }
                if (this.started) {
                    this.started = false;
                    mapView2.onStop();
                }
                break;
            case 5:
                // ON_DESTROY also removes this observer from the lifecycle, through destroy.
                destroy();
                break;
        }
    }
}
