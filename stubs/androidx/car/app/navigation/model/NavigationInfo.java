// Stand-in for the Car App Library's NavigationInfo (the library is not served)
package androidx.car.app.navigation.model;

/** What a {@link NavigationTemplate} shows in its info panel: routing info or a message. */
public interface NavigationInfo {
}
