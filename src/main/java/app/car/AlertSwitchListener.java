/*
 * Adapts a car-app pan-mode listener to a ShareRequest: each pan-mode change is forwarded as a
 * boolean to the request's handler.
 */
package app.car;

import app.share.ShareRequest;

import androidx.car.app.navigation.model.PanModeListener;

import app.core.ResultCallback;

public final class AlertSwitchListener implements PanModeListener {
    public final int index;
    public final ShareRequest navigation;

    public AlertSwitchListener(ShareRequest shareRequest, int i) {
        this.index = i;
        this.navigation = shareRequest;
    }

    @Override
    public final void onPanModeChanged(boolean z) {
        // Every index, including ones other than 0 and 1, takes the same path; the handler must be
        // a ResultCallback or the cast throws ClassCastException.
        switch (this.index) {
            case 0:
                ((ResultCallback) this.navigation.handler).onResult(z);
                break;
            case 1:
                ((ResultCallback) this.navigation.handler).onResult(z);
                break;
            default:
                ((ResultCallback) this.navigation.handler).onResult(z);
                break;
        }
    }
}
