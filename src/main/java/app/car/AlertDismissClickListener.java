/*
 * Click handler that dismisses one car alert through the host's AppManager, using the alert id
 * fixed at construction.
 */
package app.car;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.car.app.model.OnClickListener;

import app.bridge.BridgeHolder;

import kotlin.ResultKt;

public final class AlertDismissClickListener implements OnClickListener {
    public final int alertId;
    public final BridgeHolder host;

    public AlertDismissClickListener(BridgeHolder host, int alertId) {
        this.host = host;
        this.alertId = alertId;
    }

    @Override
    public void onClick() {
        BridgeHolder host = this.host;
        int alertId = this.alertId;
        try {
            ((AppManager) ((CarContext) host.primary).getCarService(AppManager.class)).dismissAlert(alertId);
            return;
        } catch (Throwable th) {
            ResultKt.createFailure(th);
            return;
        }
    }
}
