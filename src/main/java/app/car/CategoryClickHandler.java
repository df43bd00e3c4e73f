/*
 * One Function1 whose behaviour is chosen by the kind number. Kind 0 pushes a PoiListScreen2 built
 * for the tapped category. Any other kind posts the received PoiCategories to the screen's
 * main-looper handler as a PostedTask. Both paths return Unit.
 */
package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.ScreenManager;

import app.encoding.ChannelBinder;
import app.task.PostedTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryClickHandler implements Function1 {
    public final int kind;
    public final PoiListScreen screen;

    public CategoryClickHandler(PoiListScreen poiListScreen, int kind) {
        this.kind = kind;
        this.screen = poiListScreen;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects a PoiCategory argument: any other type fails the cast, and null
                // fails the not-null check.
                PoiCategory category = (PoiCategory) obj;
                Intrinsics.checkNotNullParameter(category, "category");
                PoiListScreen poiListScreen = this.screen;
                ScreenManager screenManager = ChannelBinder.screenManager(poiListScreen);
                CarContext carContext = poiListScreen.getCarContext();
                Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
                CarNavController c = poiListScreen.carApp;
                screenManager.push(new PoiListScreen2(carContext, c, category));
                break;
            default:
                PoiCategories list = (PoiCategories) obj;
                PoiListScreen poiListScreen2 = this.screen;
                // The list travels inside a posted task, so it is handled later on the main looper
                // rather than inside this call.
                poiListScreen2.handler.post(new PostedTask(26, poiListScreen2, list));
                break;
        }
        return Unit.INSTANCE;
    }
}
