// Stand-in for the Car App Library's OnClickDelegateImpl (the library is not served)
package androidx.car.app.model;

import androidx.car.app.OnDoneCallback;
import java.util.Objects;

/** Wraps an {@link OnClickListener}; a click runs the listener and reports back. */
public final class OnClickDelegateImpl implements OnClickDelegate {
    private final OnClickListener listener;
    private final boolean parkedOnly;

    private OnClickDelegateImpl(OnClickListener listener, boolean parkedOnly) {
        this.listener = listener;
        this.parkedOnly = parkedOnly;
    }

    public static OnClickDelegate create(OnClickListener listener) {
        return new OnClickDelegateImpl(Objects.requireNonNull(listener), false);
    }

    @Override
    public boolean isParkedOnly() {
        return parkedOnly;
    }

    @Override
    public void sendClick(OnDoneCallback callback) {
        try {
            listener.onClick();
            if (callback != null) callback.onSuccess(null);
        } catch (RuntimeException e) {
            if (callback != null) callback.onFailure(e);
            throw e;
        }
    }
}
