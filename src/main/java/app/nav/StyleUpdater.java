/*
 * Applies one finished result to its target, chosen by kind: 0 sets the browse map's live-traffic
 * JSON, 1 sets its prepared routes, and any other value starts or discards an offline pack. Each
 * result carries the request number it was made for in index. It takes effect only while that
 * number equals the target's current counter, and the two map cases also skip a disposed view.
 */
package app.nav;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.GeoJsonSource;

/**
 * Delivers a background result to the browse map or the offline downloader, unless the target is
 * disposed or a newer request has replaced the one it answers.
 */
public final class StyleUpdater implements Function1 {
    public final int kind;
    public final Object target;
    /**
     * Request number captured when the work began, compared with liveRequestSeq, routeRequestSeq
     * or requestCount.
     */
    public final int index;

    public StyleUpdater(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                BrowseMapView browseMapView = (BrowseMapView) this.target;
                String json = (String) obj;
                Intrinsics.checkNotNullParameter(json, "json");
                // liveJson is stored before the style check, so it is kept even when no style is
                // loaded or the source is missing.
                if (!browseMapView._disposed && this.index == browseMapView.liveRequestSeq) {
                    browseMapView.liveJson = json;
                    Style styleLoadedStyle = browseMapView.loadedStyle();
                    if (styleLoadedStyle != null) {
                        // Only an existing source with this id is updated; if it is absent,
                        // nothing is pushed.
                        GeoJsonSource geoJsonSource = (GeoJsonSource) styleLoadedStyle.getSourceAs("tafi-browse-live");
                        if (geoJsonSource != null) {
                            geoJsonSource.setGeoJson(browseMapView.liveJson);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                BrowseMapView browseMapView2 = (BrowseMapView) this.target;
                MapFeatureSet prepared = (MapFeatureSet) obj;
                Intrinsics.checkNotNullParameter(prepared, "prepared");
                if (!browseMapView2._disposed && this.index == browseMapView2.routeRequestSeq) {
                    browseMapView2.routes = prepared.features;
                    browseMapView2.routeSet = prepared;
                    // An empty feature set clears routesPending; a non-empty one leaves the flag
                    // as it is.
                    if (prepared.features.isEmpty()) {
                        browseMapView2.routesPending = false;
                    }
                    browseMapView2.updateRoutesAndLabels();
                }
                return Unit.INSTANCE;
            default:
                CorridorRegions offlineRegionDownloader = (CorridorRegions) this.target;
                OfflinePack pack = (OfflinePack) obj;
                Intrinsics.checkNotNullParameter(pack, "pack");
                int i = offlineRegionDownloader.requestCount;
                int i2 = this.index;
                OfflinePack valueHolder = pack;
                // A pack for the current request gets a progress observer and state 1, which is
                // active. A stale pack is set to state 0 and deleted with a NoOpDeleteCallback.
                if (i == i2) {
                    valueHolder.region.setObserver(new PackProgressObserver(valueHolder));
                    valueHolder.region.setDownloadState(1);
                } else {
                    valueHolder.region.setDownloadState(0);
                    valueHolder.region.delete(new NoOpDeleteCallback());
                }
                return Unit.INSTANCE;
        }
    }
}
