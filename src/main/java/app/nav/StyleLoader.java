/*
 * Style-loaded callback that passes the loaded map style on to RouteMapView.onStyleLoaded. Before
 * handing it over, it checks that the style is non-null.
 */
package app.nav;

import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.maps.Style;

public final class StyleLoader implements Style.OnStyleLoaded {
    // Selects the variant; both variants hand the style to the same map view method.
    public final int kind;
    public final RouteMapView mapView;

    public StyleLoader(int kind, RouteMapView mapView) {
        this.kind = kind;
        this.mapView = mapView;
    }

    @Override // org.maplibre.android.maps.Style.OnStyleLoaded
    public final void onStyleLoaded(Style style) {
        switch (this.kind) {
            case 0:
                // The check names the parameter "it", and a null style fails here before reaching
                // the map view.
                Intrinsics.checkNotNullParameter(style, "it");
                this.mapView.onStyleLoaded(style);
                return;
            default:
                Intrinsics.checkNotNullParameter(style, "it");
                this.mapView.onStyleLoaded(style);
                return;
        }
    }
}
