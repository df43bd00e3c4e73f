// Stand-in for the Car App Library's Template (the library is not served)
package androidx.car.app.model;

/** A template the app hands to the host for a screen. */
public interface Template {
}
