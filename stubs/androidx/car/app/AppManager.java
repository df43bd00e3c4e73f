// Stand-in for the Car App Library's AppManager (the library is not served): toasts, alerts, the map
// surface callback and template invalidation, which the stand-in's host keeps where it can read them back.
package androidx.car.app;

import androidx.car.app.model.Alert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppManager {
    private final CarContext carContext;
    private final List<CharSequence> toasts = new ArrayList<>();
    private final List<Alert> alertsShown = new ArrayList<>();
    private Alert alert;
    private SurfaceCallback surfaceCallback;
    private int invalidations;

    AppManager(CarContext carContext) {
        this.carContext = carContext;
    }

    /** duration: CarToast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public void showToast(CharSequence text, int duration) {
        if (text == null) {
            throw new NullPointerException("text");
        }
        toasts.add(text);
    }

    /** Shows the alert, replacing one already shown. */
    public void showAlert(Alert alert) {
        if (alert == null) {
            throw new NullPointerException("alert");
        }
        this.alert = alert;
        alertsShown.add(alert);
    }

    /** Dismisses the alert with this id if it is the one shown. */
    public void dismissAlert(int alertId) {
        if (alert != null && alert.getId() == alertId) {
            alert = null;
        }
    }

    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    /** Asks the host to read the top screen's template again. */
    public void invalidate() {
        invalidations++;
    }

    // Host side (stand-in only): what the app showed.

    public List<CharSequence> getToastsShown() {
        return Collections.unmodifiableList(toasts);
    }

    public List<Alert> getAlertsShown() {
        return Collections.unmodifiableList(alertsShown);
    }

    /** The alert on screen now, or null. */
    public Alert getAlert() {
        return alert;
    }

    public SurfaceCallback getSurfaceCallback() {
        return surfaceCallback;
    }

    public int getInvalidateCount() {
        return invalidations;
    }
}
