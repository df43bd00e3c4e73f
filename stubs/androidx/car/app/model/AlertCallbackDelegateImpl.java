// Stand-in for the Car App Library's AlertCallbackDelegateImpl (the library is not served)
package androidx.car.app.model;

import androidx.car.app.OnDoneCallback;
import java.util.Objects;

/** Wraps an {@link AlertCallback}. */
public final class AlertCallbackDelegateImpl implements AlertCallbackDelegate {
    private final AlertCallback callback;

    private AlertCallbackDelegateImpl(AlertCallback callback) {
        this.callback = callback;
    }

    public static AlertCallbackDelegate create(AlertCallback callback) {
        return new AlertCallbackDelegateImpl(Objects.requireNonNull(callback));
    }

    @Override
    public void sendCancel(int reason, OnDoneCallback done) {
        // Calls back at once on this thread, while the library dispatches the call through a
        // binder.
        callback.onCancel(reason);
        if (done != null) done.onSuccess(null);
    }

    @Override
    public void sendDismiss(OnDoneCallback done) {
        callback.onDismiss();
        if (done != null) done.onSuccess(null);
    }
}
