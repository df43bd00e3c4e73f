/*
 * Car-screen click listener that hands its stored state to its listener, with $id picking the
 * casts: 0 for a category, 1 for a POI item, and any other id for a place.
 */
package app.car;

import androidx.car.app.model.OnClickListener;

import app.nav.callback.CallbackFunction1;
import kotlin.jvm.functions.Function1;

public final class ClickAction2 implements OnClickListener {
    public final int $id;
    public final Function1 listener;
    public final Object state;

    public ClickAction2(int id, Function1 listener, Object obj) {
        this.$id = id;
        this.listener = listener;
        this.state = obj;
    }

    @Override
    public final void onClick() {
        // For ids 0 and 1 the listener must be a CategoryClickHandler or a CallbackFunction1, and
        // the state must be of the matching type, or the click throws ClassCastException.
        switch (this.$id) {
            case 0:
                ((CategoryClickHandler) this.listener).invoke((PoiCategory) this.state);
                break;
            case 1:
                ((CallbackFunction1) this.listener).invoke((PoiItem) this.state);
                break;
            default:
                this.listener.invoke((Place) this.state);
                break;
        }
    }
}
