/*
 * Style-loaded listener that passes the loaded style on to its BrowseMapView.
 */
package app.nav;

import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.maps.Style;

public final class StyleLoadedListener implements Style.OnStyleLoaded {
    /**
     * Both values take the same path in onStyleLoaded, so kind does not change the outcome.
     */
    public final int kind;
    public final BrowseMapView owner;

    public StyleLoadedListener(BrowseMapView browseMapView, int i) {
        this.kind = i;
        this.owner = browseMapView;
    }

    @Override
    public final void onStyleLoaded(Style style) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(style, "it");
                // All handling of the loaded style happens in BrowseMapView.onStyleLoaded.
                this.owner.onStyleLoaded(style);
                return;
            default:
                Intrinsics.checkNotNullParameter(style, "it");
                this.owner.onStyleLoaded(style);
                return;
        }
    }
}
