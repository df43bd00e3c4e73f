/*
 * Callback for PlacesScreen chosen by index: index 0 receives a selected Place and opens its
 * preview screen, any other index receives loaded PlaceLists and stores them on the screen. A null
 * list result is treated as a failed load.
 */
package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.ScreenManager;

import kotlin.jvm.internal.Intrinsics;
import app.encoding.ChannelBinder;
import kotlin.collections.EmptyList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaceResultHandler implements Function1 {
    public final int index;
    public final PlacesScreen host;

    public PlaceResultHandler(PlacesScreen placesScreen, int i) {
        this.index = i;
        this.host = placesScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                // A null place fails the null check with an exception before any screen is pushed.
                Place place = (Place) obj;
                Intrinsics.checkNotNullParameter(place, "place");
                PlacesScreen placesScreen = this.host;
                ScreenManager screenManager = ChannelBinder.screenManager(placesScreen);
                Object executor = PlacePreviewScreen.executor;
                CarContext carContext = placesScreen.getCarContext();
                Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
                CarNavController carApp = placesScreen.carApp;
                // The preview gets the host's car context and the same CarNavController as the
                // places screen.
                screenManager.push(new PlacePreviewScreen(carContext, carApp, place));
                return Unit.INSTANCE;
            default:
                PlaceLists placeLists = (PlaceLists) obj;
                PlaceLists shown;
                // A null result is replaced by two empty lists so the screen always holds non-null
                // results, and the "unavailable" text is shown as a toast through the controller's
                // bridge.
                if (placeLists == null) {
                    EmptyList emptyList = EmptyList.INSTANCE;
                    shown = new PlaceLists(emptyList, emptyList);
                } else {
                    shown = placeLists;
                }
                PlacesScreen placesScreen2 = this.host;
                placesScreen2.results = shown;
                if (placeLists == null) {
                    placesScreen2.carApp.bridge.showToast(placesScreen2.carApp.strings.localize("unavailable"));
                }
                // invalidate() runs on both success and failure, after the results are stored.
                placesScreen2.invalidate();
                return Unit.INSTANCE;
        }
    }
}
