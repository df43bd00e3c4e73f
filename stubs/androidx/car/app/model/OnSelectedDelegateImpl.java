// Stand-in for the Car App Library's OnSelectedDelegateImpl (the library is not served)
package androidx.car.app.model;

import androidx.car.app.OnDoneCallback;
import java.util.Objects;

/** Wraps an {@link ItemList.OnSelectedListener}. */
public final class OnSelectedDelegateImpl implements OnSelectedDelegate {
    private final ItemList.OnSelectedListener listener;

    private OnSelectedDelegateImpl(ItemList.OnSelectedListener listener) {
        this.listener = listener;
    }

    public static OnSelectedDelegate create(ItemList.OnSelectedListener listener) {
        return new OnSelectedDelegateImpl(Objects.requireNonNull(listener));
    }

    @Override
    public void sendSelected(int selectedIndex, OnDoneCallback callback) {
        // Calls the listener on the caller's thread, whereas the library posts it to the main
        // thread.
        try {
            listener.onSelected(selectedIndex);
            if (callback != null) callback.onSuccess(null);
        } catch (RuntimeException e) {
            if (callback != null) callback.onFailure(e);
            throw e;
        }
    }
}
