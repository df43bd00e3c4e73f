// Stand-in for the Car App Library's CarToast (the library is not served): the toast durations.
package androidx.car.app;

/** How long a car toast stays up. */
public final class CarToast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    private CarToast() {
    }
}
