/*
 * Function bound to a PoiScreen that chooses its behaviour by action code: 0 clears loading, 1 and
 * any code above 2 pop the screen, and 2 either opens a place preview or sends an add-stop
 * request. For code 2 the choice follows the controller's navigating state at the moment invoke
 * runs, not when the task was created. Every path returns Unit.
 */
package app.car;

import app.nav.callback.CallbackFunction1;
import kotlin.Pair;
import kotlin.Unit;
import java.util.Map;
import app.renvalix.MapCallbacks;
import kotlin.collections.MapsKt;
import app.encoding.ChannelBinder;
import kotlin.jvm.functions.Function0;

public final class PoiActionTask implements Function0 {
    // Selects which of the screen's actions invoke() runs.
    public final int action;
    public final PoiScreen screen;

    public PoiActionTask(PoiScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override public final Object invoke() {
        PoiItem poi = screen.poi;
        CarNavController car = screen.car;
        // PoiScreen uses 0 for its lifecycle task, 1 for OK, 2 for the primary action and 3 for
        // Cancel; 3 reaches the default branch.
        switch (action) {
            case 0 -> screen.loading = false;
            case 1 -> ChannelBinder.screenManager(screen).pop();
            case 2 -> {
                // When not navigating, the POI opens in a preview screen; during navigation it is
                // sent as an extra stop instead.
                PlaceAction placeAction = car.isNavigating() ? PlaceAction.ADD_STOP : PlaceAction.NAVIGATE;
                switch (placeAction) {
                    case NAVIGATE -> ChannelBinder.screenManager(screen).push(new PlacePreviewScreen(screen.getCarContext(), car, new Place(
                            poi.id,
                            poi.name,
                            poi.lat,
                            poi.lng,
                            96
                    )));
                    case ADD_STOP -> {
                        // The flag is set and the screen invalidated before the command goes out,
                        // so the rebuilt template drops its action buttons at once and the primary
                        // action can't be tapped again while the request is pending.
                        screen.stopAdded = true;
                        screen.invalidate();
                        CallbackFunction1 callback = new CallbackFunction1(19, screen);
                        // The payload carries the POI fields under fixed keys; category goes under
                        // "kind", and amenities is left out rather than sent as null when absent.
                        Map builder = MapsKt.createMapBuilder();
                        builder.put("id", poi.id);
                        builder.put("name", poi.name);
                        builder.put("kind", poi.category);
                        builder.put("lat", poi.lat);
                        builder.put("lng", poi.lng);
                        builder.put("detail", poi.detail);
                        String amenities = poi.amenities;
                        if (amenities != null)
                            builder.put("amenities", amenities);
                        Map built = MapsKt.build(builder);
                        // The map is wrapped under the "poi" key of a "poiStop" command, and the
                        // reply is routed to MapCallbacks together with the screen callback and
                        // the controller.
                        CarBridge.sendCarCommand(
                                "poiStop",
                                MapsKt.mapOf(new Pair("poi", built)),
                                45000L,
                                new MapCallbacks(12, callback, car)
                        );
                    }
                }
            }
            default -> ChannelBinder.screenManager(screen).pop();
        }
        return Unit.INSTANCE;
    }
}
