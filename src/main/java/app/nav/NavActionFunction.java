/*
 * Bound function reference whose invoke runs one action chosen by actionIndex on the inherited
 * receiver, whose type must match that branch or the cast throws. Branches tear down map views,
 * read a flag or the plugin's host lifecycle, or work out why location may be unavailable. Others
 * send car commands through CarBridge for POI categories, for POIs near the current position, or
 * to start the chosen route. Indexes 4 and 5 behave alike, and any index other than 0 to 7 falls
 * to the route start.
 */
package app.nav;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import app.car.CarBridge;
import app.car.CarFix;
import app.car.CarNavController;
import app.car.CategoryClickHandler;
import app.car.PlacePreviewScreen;
import app.car.PoiListScreen;
import app.car.PoiListScreen2;
import app.car.ReplyForwarder;
import app.car.ResultHandler;
import app.car.RouteAlternative;
import kotlin.ResultKt;
import app.renvalix.MapCallbacks;
import app.nav.callback.CallbackFunction1;

import com.dradevo.nav.RenvaLixPlugin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class NavActionFunction extends FunctionReferenceImpl implements Function0 {
    public final int actionIndex;

    /**
     * The first six arguments go to FunctionReferenceImpl; actionIndex alone picks the branch in
     * invoke.
     */
    public NavActionFunction(int actionId, Object obj, Class cls, String string, String string2, int i, int i2, int actionIndex) {
        super(actionId, obj, cls, string, string2, i);
        this.actionIndex = actionIndex;
    }

    @Override
    public final Object invoke() {
        switch (actionIndex) {
            case 0:
                ((BrowseMapView) receiver).dispose();
                return Unit.INSTANCE;
            case 1:
                ((RouteMapView) receiver).release();
                return Unit.INSTANCE;
            case 2: {
                LocationProvider provider = (LocationProvider) receiver;
                Context context = provider.appContext;
                // checkSelfPermission returns 0 for PackageManager.PERMISSION_GRANTED.
                boolean hasFine = context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
                boolean hasCoarse = context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
                LocationManager manager = provider.locationManager;
                boolean enabled;
                Object result;
                try {
                    // LocationManager.isLocationEnabled exists from API 28; before that, location
                    // counts as on when either the gps or the network provider is enabled.
                    if (Build.VERSION.SDK_INT >= 28) {
                        enabled = manager.isLocationEnabled();
                    } else {
                        enabled = manager.isProviderEnabled("gps") || manager.isProviderEnabled("network");
                    }
                    result = enabled;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                // If the check throws, services are taken as on, so a failed check can never
                // produce LOCATION_SERVICES_OFF.
                if (result instanceof Result.Failure) {
                    result = true;
                }
                boolean servicesEnabled = (boolean) result;
                // Permission outranks services: with coarse but not fine permission and services
                // off, the result is REDUCED_ACCURACY; null means no reason was found.
                return !hasFine && !hasCoarse ? GpsLossReason.LOCATION_DENIED :
                        !hasFine ? GpsLossReason.REDUCED_ACCURACY :
                                !servicesEnabled ? GpsLossReason.LOCATION_SERVICES_OFF :
                                        null;
            }
            case 3:
                return ((AtomicBoolean) receiver).get();
            case 4:
            case 5:
                return ((RenvaLixPlugin) receiver).hostLifecycle();
            case 6: {
                PoiListScreen category = (PoiListScreen) receiver;
                CategoryClickHandler result = new CategoryClickHandler(category, 1);
                // Asks for categories with no arguments and a 10 s timeout.
                CarBridge.sendCarCommand("poiCategories", null, 10000L, new CallbackFunction1(16, result));
                return Unit.INSTANCE;
            }
            case 7: {
                PoiListScreen2 poi = (PoiListScreen2) receiver;
                CarNavController car = poi.car;
                String kind = poi.category.kind;
                ActionHandler invoke2 = new ActionHandler(4, poi);
                Map<String, Object> put = MapsKt.createMapBuilder();
                put.put("kind", kind);
                // Position falls back from the car's last fix to the nav puck of CarBridge.carApi;
                // with neither, the request carries only the kind.
                CarFix lastFix = car.lastFix;
                GeoPoint location;
                if (lastFix != null) {
                    location = lastFix.at;
                } else {
                    CarApi carApi = CarBridge.carApi;
                    if (carApi != null) {
                        NavPuck puck = carApi.navPuck;
                        if (puck != null) {
                            location = puck.position;
                        } else {
                            location = null;
                        }
                    } else {
                        location = null;
                    }
                }
                if (location != null) {
                    put.put("lat", Double.valueOf(location.lat));
                    put.put("lng", Double.valueOf(location.lng));
                }
                // The request waits up to 15 s; its reply goes to MapCallbacks together with the
                // handler and the controller.
                CarBridge.sendCarCommand("pois", MapsKt.build(put), 15000L, new MapCallbacks(11, invoke2, car));
                return Unit.INSTANCE;
            }
            default: {
                PlacePreviewScreen preview = (PlacePreviewScreen) receiver;
                String previewId = preview.previewId;
                // Starting needs a preview id, an alternatives list and a selectedIndex inside it
                // (getOrNull yields null when out of range); otherwise nothing is sent.
                if (previewId != null) {
                    List list = preview.alternatives;
                    if (list != null) {
                        RouteAlternative picked = (RouteAlternative) CollectionsKt.getOrNull(list, preview.selectedIndex);
                        if (picked != null) {
                            // fetching is set and the screen invalidated before the command goes
                            // out, so it redraws in its fetching state while the 45 s request
                            // runs; the alternative's own index, not selectedIndex, is sent.
                            preview.fetching = true;
                            preview.invalidate();
                            CarNavController car2 = preview.car;
                            ResultHandler callback = new ResultHandler(preview, 1);
                            CarBridge.sendCarCommand("start", MapsKt.mapOf(new Pair("previewId", previewId), new Pair("index", picked.index)), 45000L, new ReplyForwarder(callback, car2, CarBridge.sending));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
