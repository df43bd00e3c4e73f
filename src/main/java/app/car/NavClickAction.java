/*
 * Holds the three actions of NavScreen as one Function0 selected by index: 0 stops navigation and
 * returns to the root screen, 1 closes only this screen, and any other index returns to the root
 * only when the controller is not navigating.
 */
package app.car;

import androidx.car.app.ScreenManager;

import app.encoding.ChannelBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavClickAction implements Function0 {
    public final int index;
    public final NavScreen screen;

    public NavClickAction(NavScreen navScreen, int i) {
        this.index = i;
        this.screen = navScreen;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            // The stop command is sent before the screen stack is popped; its reply goes to a
            // ReplyHandler bound to the controller, not to this screen.
            case 0:
                NavScreen navScreen = this.screen;
                CarNavController carNavController = navScreen.state;
                CarBridge.sendCarCommand("stop", null, 10000L, new ReplyHandler(carNavController, 3));
                ChannelBinder.screenManager(navScreen).popToRoot();
                return Unit.INSTANCE;
            case 1:
                ChannelBinder.screenManager(this.screen).pop();
                return Unit.INSTANCE;
            default:
                NavScreen navScreen2 = this.screen;
                // popToRoot() is called only when the controller no longer reports navigation data.
                if (!navScreen2.state.isNavigating()) {
                    ScreenManager screenManager = ChannelBinder.screenManager(navScreen2);
                    screenManager.popToRoot();
                }
                return Unit.INSTANCE;
        }
    }
}
