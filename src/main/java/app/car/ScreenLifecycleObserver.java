/*
 * Lifecycle observer serving two screens, chosen by the kind number: kind 0 casts to PlacesScreen,
 * and any other kind to PlacePreviewScreen. For places, create registers the change listener and
 * sends a places command, and destroy unregisters the listener. For a preview, create requests it,
 * and destroy clears the preview lines, resets the map and may send cancelPreview.
 */
package app.car;

import app.core.CameraTaskSupplier;
import app.core.ResultCallback;
import app.nav.RouteMapView;
import app.nav.callback.CallbackFunction1;
import app.surface.CarHolder;
import app.widget.ProviderHolder;

import androidx.car.app.Screen;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedHashSet;

import org.maplibre.android.maps.Style;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenLifecycleObserver implements DefaultLifecycleObserver {
    public final int kind;
    public final Screen screen;

    public ScreenLifecycleObserver(Screen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        switch (this.kind) {
            case 0:
                PlacesScreen placesScreen = (PlacesScreen) this.screen;
                CarNavController car = placesScreen.carApp;
                CameraTaskSupplier changeListener = placesScreen.changeListener;
                // Calling getClass throws if the controller is null, before anything is
                // registered.
                car.getClass();
                Intrinsics.checkNotNullParameter(changeListener, "l");
                car.screenListeners.add(changeListener);
                PlaceResultHandler listener = new PlaceResultHandler(placesScreen, 1);
                car.getClass();
                // Sent with a null payload and a 10000 timeout value. The reply callback wraps a
                // kind 1 PlaceResultHandler for this screen.
                CarBridge.sendCarCommand("places", null, 10000L, new CallbackFunction1(17, listener));
                return;
            default:
                ((PlacePreviewScreen) this.screen).requestPreview();
                return;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        int kind = this.kind;
        Screen current = this.screen;
        switch (kind) {
            case 0:
                PlacesScreen placesScreen = (PlacesScreen) current;
                CarNavController car = placesScreen.carApp;
                CameraTaskSupplier changeListener = placesScreen.changeListener;
                car.getClass();
                Intrinsics.checkNotNullParameter(changeListener, "l");
                // This removes the exact instance added in onCreate, so the screen stops receiving
                // changes after destruction.
                car.screenListeners.remove(changeListener);
                return;
            default:
                PlacePreviewScreen screen = (PlacePreviewScreen) current;
                screen.active = false;
                CarNavController car2 = screen.car;
                CarHolder holder = car2.carHolder;
                ProviderHolder providerHolder = (ProviderHolder) holder.provider;
                // The preview lines are cleared unconditionally, but the map is reset only when
                // some were set. Restyling needs an undisposed map with a loaded style, while
                // following resumes whenever a map object exists.
                boolean hadPreview = ((CarPreviewLines) providerHolder.value) != null;
                providerHolder.value = null;
                if (hadPreview) {
                    RouteMapView map = (RouteMapView) holder.mapView;
                    if (map != null && !map.isDisposed) {
                        Style style = map.getLoadedStyle();
                        if (style != null) {
                            holder.applyStyle(style);
                        }
                    }
                    RouteMapView map2 = (RouteMapView) holder.mapView;
                    if (map2 != null) {
                        map2.resumeFollowing();
                    }
                }
                // The panel flag is cleared and the controller refreshed with false, whatever the
                // preview state was.
                car2.panelFlag = false;
                car2.refresh(false);
                String previewId = screen.previewId;
                // Cancel is sent only for a known preview id when the screen is neither closed nor
                // still fetching. Example: id set, closed false and fetching false sends
                // cancelPreview with that id. If fetching is true, nothing is sent.
                if (previewId != null && !screen.closed && !screen.fetching) {
                    car2.getClass();
                    LinkedHashSet pending = CarBridge.listeners;
                    CarBridge.sendCarCommand("cancelPreview", MapsKt.mapOf(new Pair("previewId", previewId)), 10000L, new ResultCallback(23));
                    return;
                }
                return;
        }
    }
}
