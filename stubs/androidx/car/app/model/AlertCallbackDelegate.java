// Stand-in for the Car App Library's AlertCallbackDelegate (the library is not served)
package androidx.car.app.model;

import androidx.car.app.OnDoneCallback;

/** What an {@link Alert} holds in place of its {@link AlertCallback}. */
public interface AlertCallbackDelegate {
    void sendCancel(int reason, OnDoneCallback callback);

    void sendDismiss(OnDoneCallback callback);
}
