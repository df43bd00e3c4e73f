/*
 * Click listener that invokes its stored Function0 on each click; both branches make the same
 * call, so every index behaves alike.
 */
package app.car;

import androidx.car.app.model.OnClickListener;
import kotlin.jvm.functions.Function0;

public final class SimpleClickAction implements OnClickListener {
    public final Function0 action;
    public final int index;

    public SimpleClickAction(Function0 action, int i) {
        this.index = i;
        this.action = action;
    }

    @Override
    public final void onClick() {
        switch (this.index) {
            case 0:
                this.action.invoke();
                break;
            default:
                this.action.invoke();
                break;
        }
    }
}
