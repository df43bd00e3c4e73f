// Stand-in for the Car App Library's AlertCallback (the library is not served)
package androidx.car.app.model;

/** Told when an alert is cancelled or dismissed. */
public interface AlertCallback {
    int REASON_TIMEOUT = 1;
    int REASON_USER_ACTION = 2;
    int REASON_NOT_SUPPORTED = 3;

    void onCancel(int reason);

    void onDismiss();
}
