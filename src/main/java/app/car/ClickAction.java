package app.car;

import androidx.car.app.model.C_2;

import app.nav.NavActionFunction;

public final class ClickAction implements C_2 {
    public final f4.a_2 action;
    public final int index;

    public ClickAction(f4.a_2 action, int i) {
        this.index = i;
        this.action = action;
    }

    @Override
    public final void onClick() {
        // Index 2 needs a NavActionFunction and every other index needs a NavigationCallback. A
        // mismatched action throws ClassCastException on click.
        switch (this.index) {
            case 0:
            case 1:
                ((NavigationCallback) this.action).a();
                break;
            case 2:
                ((NavActionFunction) this.action).a();
                break;
            default:
                ((NavigationCallback) this.action).a();
                break;
        }
    }
}
