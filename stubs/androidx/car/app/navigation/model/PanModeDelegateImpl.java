// Stand-in for the Car App Library's PanModeDelegateImpl (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.OnDoneCallback;
import java.util.Objects;

/** Wraps a {@link PanModeListener}. */
public final class PanModeDelegateImpl implements PanModeDelegate {
    private final PanModeListener listener;

    private PanModeDelegateImpl(PanModeListener listener) {
        this.listener = listener;
    }

    public static PanModeDelegate create(PanModeListener listener) {
        return new PanModeDelegateImpl(Objects.requireNonNull(listener));
    }

    @Override
    public void sendPanModeChanged(boolean isInPanMode, OnDoneCallback done) {
        listener.onPanModeChanged(isInPanMode);
        if (done != null) done.onSuccess(null);
    }
}
