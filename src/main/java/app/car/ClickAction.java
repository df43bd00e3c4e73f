/*
 * Turns a car-app click into a call of a stored Function0, casting it to a type chosen by index.
 */
package app.car;

import androidx.car.app.model.OnClickListener;

import app.nav.NavActionFunction;
import kotlin.jvm.functions.Function0;

public final class ClickAction implements OnClickListener {
    public final Function0 action;
    public final int index;

    public ClickAction(Function0 action, int i) {
        this.index = i;
        this.action = action;
    }

    @Override
    public final void onClick() {
        // Index 2 needs a NavActionFunction; 0, 1 and any other index need a NavigationCallback,
        // otherwise the cast throws ClassCastException.
        switch (this.index) {
            case 0:
            case 1:
                ((NavigationCallback) this.action).invoke();
                break;
            case 2:
                ((NavActionFunction) this.action).invoke();
                break;
            default:
                ((NavigationCallback) this.action).invoke();
                break;
        }
    }
}
