// Stand-in for the Car App Library's PanModeDelegate (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.OnDoneCallback;

/** What a template holds in place of its {@link PanModeListener}; the host calls it. */
public interface PanModeDelegate {
    void sendPanModeChanged(boolean isInPanMode, OnDoneCallback callback);
}
