/*
 * Supplies images the map style asks for but lacks, for one of two map views picked by kind: 0 for
 * BrowseMapView, any other value for RouteMapView. When the view has a map with a fully loaded
 * style and is not disposed, RestrictionLayers.createRingBitmap draws a bitmap for the requested
 * name, and that bitmap is added to the style under the same name. A null bitmap is dropped
 * silently, and a throw is logged as a warning.
 */
package app.nav;

import android.graphics.Bitmap;
import android.util.Log;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;

public final class StyleImageMissingListener implements MapView.OnStyleImageMissingListener {
    public final int kind;
    public final Object target;

    public StyleImageMissingListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onStyleImageMissing(String str) {
        // Stays Unit on success, becomes null when no bitmap is drawn and becomes a Result.Failure
        // on a throw; only the failure is logged.
        Object result = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                BrowseMapView browseMapView = (BrowseMapView) this.target;
                Intrinsics.checkNotNullParameter(str, "name");
                MapLibreMap mapLibreMap = browseMapView.map;
                if (mapLibreMap != null) {
                    Style style = mapLibreMap.getStyle();
                    if (style != null) {
                        // A disposed view or a style still loading gets no image, and the request
                        // is not retried here.
                        if (browseMapView._disposed || !style.isFullyLoaded()) {
                            style = null;
                        }
                        if (style != null) {
                            try {
                                TruckRestrictionLayers restrictionLayers = RestrictionLayers.payload;
                                // Scale is 2.0 for any density above 1 and 1.0 otherwise, so
                                // density 1.5 gives 2.0 and density 1.0 gives 1.0; the view's dark
                                // flag also goes in.
                                Bitmap createRingBitmap = RestrictionLayers.createRingBitmap(str, style, browseMapView.darkTheme, browseMapView.density > 1.0f ? 2.0f : 1.0f);
                                if (createRingBitmap != null) {
                                    // The image is registered under the exact name the style asked
                                    // for.
                                    style.addImage(str, createRingBitmap);
                                } else {
                                    result = null;
                                }
                            } catch (Throwable th) {
                                result = ResultKt.createFailure(th);
                            }
                            Throwable imageMissingError = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                            if (imageMissingError != null) {
                                // The name and the exception go to a warning log, and the map
                                // keeps running without the image.
                                Log.w("RenvaLix", "ring image " + str + " not composed: " + imageMissingError);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Same steps as the browse branch, reading the route view's map, isDisposed,
                // isDarkMode and density instead.
                RouteMapView routeMapView = (RouteMapView) this.target;
                Intrinsics.checkNotNullParameter(str, "name");
                MapLibreMap mapLibreMap2 = routeMapView.mapLibreMap;
                if (mapLibreMap2 != null) {
                    Style style2 = mapLibreMap2.getStyle();
                    if (style2 != null) {
                        if (routeMapView.isDisposed || !style2.isFullyLoaded()) {
                            style2 = null;
                        }
                        if (style2 != null) {
                            try {
                                TruckRestrictionLayers restrictionLayers2 = RestrictionLayers.payload;
                                Bitmap createRingBitmap2 = RestrictionLayers.createRingBitmap(str, style2, routeMapView.isDarkMode, routeMapView.density > 1.0f ? 2.0f : 1.0f);
                                if (createRingBitmap2 != null) {
                                    style2.addImage(str, createRingBitmap2);
                                } else {
                                    result = null;
                                }
                            } catch (Throwable th2) {
                                result = ResultKt.createFailure(th2);
                            }
                            // Only a caught throw is logged; a null bitmap returns without a
                            // message.
                            Throwable imageMissingError2 = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                            if (imageMissingError2 != null) {
                                Log.w("RenvaLix", "ring image " + str + " not composed: " + imageMissingError2);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
