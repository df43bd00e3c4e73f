/*
 * One Function0 class whose id picks the action NavigationScreen wires to a button or change
 * listener. Id 0 redraws the screen only when its inputs changed. Ids 1, 2, 3 and 5 push the
 * Search, Places, PoiList and Nav screens, each sharing the owner's CarNavController. Id 4 sends
 * the toggleMute command. Any other id, including the 6 used while navigating, pushes
 * PoiListScreen just as id 3 does.
 */
package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.ScreenManager;

import app.encoding.ChannelBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationCallback implements Function0 {
    public final int id;
    public final NavigationScreen owner;

    public NavigationCallback(NavigationScreen navigationScreen, int id) {
        this.id = id;
        this.owner = navigationScreen;
    }

    @Override
    public final Object invoke() {
        // Id 0 is the one passed to ChannelBinder.bind in the NavigationScreen constructor.
        switch (this.id) {
            case 0:
                NavigationScreen navigationScreen = this.owner;
                // Compares a fresh buildSearchArgs list with the one stored by the last
                // onGetTemplate. If no template has been built yet, actions is null, the lists
                // differ and the screen invalidates.
                if (!navigationScreen.buildSearchArgs().equals(navigationScreen.actions)) {
                    navigationScreen.invalidate();
                }
                return Unit.INSTANCE;
            case 1:
                ScreenManager screenManager = ChannelBinder.screenManager(this.owner);
                CarContext context = this.owner.getCarContext();
                Intrinsics.checkNotNullExpressionValue(context, "getCarContext(...)");
                // An empty query makes SearchScreen skip its initial search, so it opens with no
                // results, not loading, and the keyboard shown.
                screenManager.push(new SearchScreen(context, this.owner.carSession, ""));
                return Unit.INSTANCE;
            case 2:
                ScreenManager screenManager2 = ChannelBinder.screenManager(this.owner);
                CarContext context2 = this.owner.getCarContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getCarContext(...)");
                screenManager2.push(new PlacesScreen(context2, this.owner.carSession));
                return Unit.INSTANCE;
            case 3:
                ScreenManager screenManager3 = ChannelBinder.screenManager(this.owner);
                CarContext context3 = this.owner.getCarContext();
                Intrinsics.checkNotNullExpressionValue(context3, "getCarContext(...)");
                screenManager3.push(new PoiListScreen(context3, this.owner.carSession));
                return Unit.INSTANCE;
            case 4:
                CarNavController carSession = this.owner.carSession;
                carSession.getClass();
                // The command goes through CarBridge with a 10000 timeout, and ReplyHandler with
                // tag 7 receives the reply. This case does not change any mute state itself.
                CarBridge.sendCarCommand("toggleMute", null, 10000L, new ReplyHandler(carSession, 7));
                return Unit.INSTANCE;
            case 5:
                ScreenManager screenManager4 = ChannelBinder.screenManager(this.owner);
                CarContext context4 = this.owner.getCarContext();
                Intrinsics.checkNotNullExpressionValue(context4, "getCarContext(...)");
                screenManager4.push(new NavScreen(context4, this.owner.carSession));
                return Unit.INSTANCE;
            default:
                ScreenManager screenManager5 = ChannelBinder.screenManager(this.owner);
                CarContext context5 = this.owner.getCarContext();
                Intrinsics.checkNotNullExpressionValue(context5, "getCarContext(...)");
                screenManager5.push(new PoiListScreen(context5, this.owner.carSession));
                return Unit.INSTANCE;
        }
    }
}
