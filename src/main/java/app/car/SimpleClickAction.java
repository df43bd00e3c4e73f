package app.car;

import androidx.car.app.model.C_2;

public final class SimpleClickAction implements C_2 {
    public final f4.a_2 action;
    public final int index;

    public SimpleClickAction(f4.a_2 action, int i) {
        this.index = i;
        this.action = action;
    }

    @Override
    public final void onClick() {
        // Both branches run the same action; the index only tells instances apart.
        switch (this.index) {
            case 0:
                this.action.a();
                break;
            default:
                this.action.a();
                break;
        }
    }
}
