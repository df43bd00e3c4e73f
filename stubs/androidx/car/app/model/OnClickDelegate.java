// Stand-in for the Car App Library's OnClickDelegate (the library is not served)
package androidx.car.app.model;

import androidx.car.app.OnDoneCallback;

/** What a template holds in place of an {@link OnClickListener}; the host calls sendClick. */
public interface OnClickDelegate {
    boolean isParkedOnly();

    void sendClick(OnDoneCallback callback);
}
