// Stand-in for the Car App Library's PanModeListener (the library is not served)
package androidx.car.app.navigation.model;

/** Told when the user enters or leaves pan mode on the map. */
public interface PanModeListener {
    void onPanModeChanged(boolean isInPanMode);
}
