/*
 * Handles a failed map style load for the browse view (kind 0) or the route view (any other kind).
 * The fallback runs when the map exists, no style is loaded, the view is not disposed and
 * styleReady is still false. It marks the style ready, clears the stored style, and loads the
 * OpenFreeMap dark or liberty style according to the view's theme. The browse view also sends a
 * "style" call with general set to true over its channel. When a style is already loaded, the
 * failure is only logged and that style stays.
 */
package app.nav;

import android.util.Log;

import app.util.HashCombiner;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;

public final class StyleFailureListener implements MapView.OnDidFailLoadingMapListener {
    public final int kind;
    public final Object owner;

    public StyleFailureListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    // Falls back once to an OpenFreeMap style when no style has loaded yet.
    @Override
    public void onDidFailLoadingMap(String errorMessage) {
        String OFFLINE_FALLBACK_STYLE = "https://tiles.openfreemap.org/styles/liberty";
        String message = errorMessage;
        switch (this.kind) {
            case 0:
                BrowseMapView view = (BrowseMapView) this.owner;
                MapLibreMap map = view.map;
                if (map != null) {
                    boolean navigatorRecovering = view.mapStyle != null;
                    boolean styleAlreadyReady = view.styleReady;
                    // styleReady is set before setStyle, so a failure of the fallback itself
                    // arrives here with styleReady true and is not retried.
                    if ((navigatorRecovering | view._disposed | styleAlreadyReady) == false) {
                        Log.w("RenvaLix", HashCombiner.concat("browse style ", view.styleUrl, " failed (", message, "): OpenFreeMap fallback"));
                        view.styleReady = true;
                        view.mapStyle = null;
                        String followingUser = view.darkTheme ? "https://tiles.openfreemap.org/styles/dark" : OFFLINE_FALLBACK_STYLE;
                        map.setStyle(new Style.Builder().fromUri(followingUser), new StyleLoadedListener(view, 1));
                        // This call goes out as soon as setStyle is requested, before the fallback
                        // style has finished loading.
                        view.channel.invokeMethod("style", MapsKt.mapOf(new Pair("general", Boolean.TRUE)), null);
                        return;
                    }
                }
                // With no map, a disposed view or styleReady already true, and no loaded style,
                // the failure passes silently.
                if (view.mapStyle != null) {
                    Log.i("RenvaLix", "browse style refresh failed (" + message + "): the loaded style stays");
                    return;
                }
                return;
            default:
                RouteMapView host = (RouteMapView) this.owner;
                MapLibreMap hostMap = host.mapLibreMap;
                if (hostMap != null) {
                    boolean navigatorRecovering2 = host.style != null;
                    boolean styleAlreadyReady2 = host.styleReady;
                    if ((navigatorRecovering2 | host.isDisposed | styleAlreadyReady2) == false) {
                        Log.w("RenvaLix", HashCombiner.concat("map style ", host.styleUrl, " failed (", message, "): OpenFreeMap fallback"));
                        host.styleReady = true;
                        host.style = null;
                        String isDarkMode = host.isDarkMode ? "https://tiles.openfreemap.org/styles/dark" : OFFLINE_FALLBACK_STYLE;
                        // Unlike the browse branch, no channel message is sent here; the loaded
                        // fallback is passed to StyleLoader with tag 1.
                        hostMap.setStyle(new Style.Builder().fromUri(isDarkMode), new StyleLoader(1, host));
                        return;
                    }
                }
                if (host.style != null) {
                    Log.i("RenvaLix", "map style refresh failed (" + message + "): the loaded style stays");
                    return;
                }
                return;
        }
    }
}
