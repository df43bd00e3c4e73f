// Stand-in for the Car App Library's OnDoneCallback (the library is not served): how the app answers a
// host call (a click, a selection, an alert's cancel). The stand-in has no Bundleable serialization, so
// the answer is the plain value, or the error thrown.
package androidx.car.app;

public interface OnDoneCallback {
    default void onSuccess(Object response) {}

    default void onFailure(Throwable error) {}
}
